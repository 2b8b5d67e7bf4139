package com.quaravia.sipua.entity;

/**
 * A video codec of the SIP stack, as SipUa.EnumVideoCodec lists them. The type is
 * SipUa.CODEC_TYPE_VIDEO_H264 or SipUa.CODEC_TYPE_VIDEO_VP8, as SipUa.SetVideoCodecPriority
 * takes it.
 */
public class VideoCodec {
	private int type;
	private String name;
	private int priority;

	public VideoCodec() {
	}

	public VideoCodec(int type, String name, int priority) {
		this.type = type;
		this.name = name;
		this.priority = priority;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		return name + " (type " + type + ", priority " + priority + ")";
	}
}
