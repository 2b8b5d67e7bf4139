package com.tordalia.client.loader;

/**
 * One conversation in the recent chats list: the other party, its name, the last message, its
 * time and how many received messages are unread.
 */
public class TimeMessage {

	private String jid;
	private String name;
	private String message;
	private long date;
	private boolean fromMe;
	private int unreadCount;

	public TimeMessage(String jid, String name, String message, long date, boolean fromMe) {
		this.jid = jid;
		this.name = name;
		this.message = message;
		this.date = date;
		this.fromMe = fromMe;
	}

	public String getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public long getDate() {
		return date;
	}

	public boolean isFromMe() {
		return fromMe;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
