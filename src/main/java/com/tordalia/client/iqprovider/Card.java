/*
 * Holds a user's card and converts it to and from vCard XML. create reads the XML with a pull
 * parser and toXML writes the same tags, so text written by toXML reads back through create.
 * Photos and cars are gathered per PHOTO or VEHICLE element and are added to their lists only when
 * that element closes. getAvatar then takes the first photo of the album.
 */
package com.tordalia.client.iqprovider;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import android.text.TextUtils;

/**
 * A chat user's card (vCard): nickname, gender, signature, photo album (the first photo is the
 * avatar), the cars shown on the card and whether friend requests need confirming.
 * <p>
 * The chat server sends it as XML:
 * 
 * <pre>
 * &lt;vCard xmlns="vcard-temp"&gt;
 *   &lt;NICKNAME&gt;..&lt;/NICKNAME&gt;&lt;GENDER&gt;1&lt;/GENDER&gt;&lt;SIGNATURE&gt;..&lt;/SIGNATURE&gt;
 *   &lt;SUBSCRIBEAUTH&gt;1&lt;/SUBSCRIBEAUTH&gt;
 *   &lt;ALBUM&gt;&lt;PHOTO&gt;&lt;URL&gt;..&lt;/URL&gt;&lt;THUMBNAIL&gt;..&lt;/THUMBNAIL&gt;&lt;/PHOTO&gt;..&lt;/ALBUM&gt;
 *   &lt;VEHICLES&gt;&lt;VEHICLE&gt;&lt;ID&gt;..&lt;/ID&gt;&lt;LPNO&gt;..&lt;/LPNO&gt;&lt;ICONURL&gt;..&lt;/ICONURL&gt;&lt;/VEHICLE&gt;..&lt;/VEHICLES&gt;
 * &lt;/vCard&gt;
 * </pre>
 */
public class Card implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "vCard";
	public static final String NAMESPACE = "vcard-temp";

	/** One album picture: the full image and its thumbnail. */
	public static class Photo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String url;
		public String thumbnail;
	}

	/** A car shown on the card. */
	public static class Vehicle implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String lpno;
		private String iconUrl;

		public Vehicle() {
		}

		public Vehicle(String id, String lpno, String iconUrl) {
			this.id = id;
			this.lpno = lpno;
			this.iconUrl = iconUrl;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getLpno() {
			return lpno;
		}

		public void setLpno(String lpno) {
			this.lpno = lpno;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
	}

	private String nickName;
	/** 1 male, 2 female, null unknown. */
	private Integer gender;
	private String signature;
	/** "0": anyone may add this user; otherwise requests need confirming. */
	private String subsceribeAuth;
	/**
	 * Both lists stay null until a PHOTO or VEHICLE is parsed or a list is set, and toXML writes
	 * no ALBUM or VEHICLES element while they are null.
	 */
	private List<Photo> album;
	private List<Vehicle> vehicleList;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSubsceribeAuth() {
		return subsceribeAuth;
	}

	public void setSubsceribeAuth(String subsceribeAuth) {
		this.subsceribeAuth = subsceribeAuth;
	}

	public List<Photo> getAlbum() {
		return album;
	}

	public void setAlbum(List<Photo> album) {
		this.album = album;
	}

	public List<Vehicle> getVehicleList() {
		return vehicleList;
	}

	public void setVehicleList(List<Vehicle> vehicleList) {
		this.vehicleList = vehicleList;
	}

	/** The avatar is the album's first photo; null with an empty album. */
	public Photo getAvatar() {
		if (album == null || album.isEmpty()) {
			return null;
		}
		return album.get(0);
	}

	/**
	 * Parses a vCard as the chat server sends it. Returns null for an empty or unreadable text.
	 */
	public static Card create(String vCard) {
		// Null or "" returns null here, before any parser is made.
		if (TextUtils.isEmpty(vCard)) {
			return null;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(vCard));
			Card card = new Card();
			Photo photo = null;
			Vehicle vehicle = null;
			// tag names the element whose text may come next. It is cleared on every end tag, so
			// whitespace between elements, or text directly inside a container such as ALBUM,
			// matches no branch and is dropped.
			String tag = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("PHOTO".equals(tag)) {
						photo = new Photo();
					} else if ("VEHICLE".equals(tag)) {
						vehicle = new Vehicle();
					}
				} else if (event == XmlPullParser.TEXT && tag != null) {
					String text = parser.getText();
					// While a PHOTO or VEHICLE is open, its text goes only to that item's own
					// tags, so a NICKNAME nested inside one would be ignored.
					if (photo != null) {
						if ("URL".equals(tag)) {
							photo.url = text;
						} else if ("THUMBNAIL".equals(tag)) {
							photo.thumbnail = text;
						}
					} else if (vehicle != null) {
						if ("ID".equals(tag)) {
							vehicle.id = text;
						} else if ("LPNO".equals(tag)) {
							vehicle.lpno = text;
						} else if ("ICONURL".equals(tag)) {
							vehicle.iconUrl = text;
						}
					} else if ("NICKNAME".equals(tag)) {
						card.nickName = text;
					} else if ("GENDER".equals(tag)) {
						try {
							// The GENDER text is trimmed before parsing, so " 1 " gives 1. Text
							// such as "x" leaves gender null instead of failing the whole card.
							card.gender = Integer.valueOf(text.trim());
						} catch (NumberFormatException e) {
							card.gender = null;
						}
					} else if ("SIGNATURE".equals(tag)) {
						card.signature = text;
					} else if ("SUBSCRIBEAUTH".equals(tag)) {
						card.subsceribeAuth = text;
					}
				} else if (event == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// On the closing tag the item joins its list in document order, so the first
					// PHOTO in the XML becomes the avatar. The list is created the first time it
					// is needed.
					if ("PHOTO".equals(name) && photo != null) {
						if (card.album == null) {
							card.album = new ArrayList<Photo>();
						}
						card.album.add(photo);
						photo = null;
					} else if ("VEHICLE".equals(name) && vehicle != null) {
						if (card.vehicleList == null) {
							card.vehicleList = new ArrayList<Vehicle>();
						}
						card.vehicleList.add(vehicle);
						vehicle = null;
					}
					tag = null;
				}
				event = parser.next();
			}
			return card;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The card as the vCard XML that {@link #create(String)} reads. */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		// The namespace is written on the root only; create matches elements by name alone.
		sb.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
		append(sb, "NICKNAME", nickName);
		// A null field writes no element, and create then leaves it null, so null survives a round
		// trip.
		append(sb, "GENDER", gender == null ? null : String.valueOf(gender));
		append(sb, "SIGNATURE", signature);
		append(sb, "SUBSCRIBEAUTH", subsceribeAuth);
		// An album set to an empty list writes "<ALBUM></ALBUM>", which create reads back with
		// album still null; getAvatar gives null in both cases.
		if (album != null) {
			sb.append("<ALBUM>");
			for (Photo p : album) {
				sb.append("<PHOTO>");
				append(sb, "URL", p.url);
				append(sb, "THUMBNAIL", p.thumbnail);
				sb.append("</PHOTO>");
			}
			sb.append("</ALBUM>");
		}
		if (vehicleList != null) {
			sb.append("<VEHICLES>");
			for (Vehicle v : vehicleList) {
				sb.append("<VEHICLE>");
				append(sb, "ID", v.id);
				append(sb, "LPNO", v.lpno);
				append(sb, "ICONURL", v.iconUrl);
				sb.append("</VEHICLE>");
			}
			sb.append("</VEHICLES>");
		}
		sb.append("</").append(ELEMENT).append(">");
		return sb.toString();
	}

	/**
	 * Null writes nothing. "" writes an empty element such as "<SIGNATURE></SIGNATURE>", which
	 * produces no text for create, so "" reads back as null.
	 */
	private static void append(StringBuilder sb, String tag, String value) {
		if (value == null) {
			return;
		}
		sb.append('<').append(tag).append('>');
		// Escapes the characters that would break the markup, so "A&B <x>" is written as "A&amp;B
		// &lt;x&gt;" and the parser returns the original text.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		sb.append("</").append(tag).append('>');
	}
}
