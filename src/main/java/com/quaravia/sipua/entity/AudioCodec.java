/*
 * Plain mutable holder for one audio codec's type, name, sample rate, channel count and priority.
 */
package com.quaravia.sipua.entity;

/**
 * An audio codec of the SIP stack, as SipUa.EnumAudioCodec lists them. The type is the one
 * SipUa.SetAudioCodecPriority takes.
 */
public class AudioCodec {
	private int type;
	private String name;
	private int sampleRate;
	private int channels;
	private int priority;

	/**
	 * Leaves the numbers at 0 and the name null until the setters fill them.
	 */
	public AudioCodec() {
	}

	public AudioCodec(int type, String name, int sampleRate, int channels, int priority) {
		this.type = type;
		this.name = name;
		this.sampleRate = sampleRate;
		this.channels = channels;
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

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		// Example: type 0, name "PCMU", 8000, 1 channel, priority 2 prints "PCMU/8000/1 (type 0,
		// priority 2)". A null name prints as "null".
		return name + "/" + sampleRate + "/" + channels + " (type " + type + ", priority " + priority + ")";
	}
}
