/*
 * Carries the four text fields of a trip segment across an Intent or Bundle as a Parcelable, built
 * empty and filled through setters.
 */
package com.tordalia.client.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trip segment handed to the chat screen to be sent as a message: its start and end time, the
 * segment's record id and the car it belongs to.
 */
public class MessageWrapper implements Parcelable {

	private String startTime;
	private String endTime;
	private String recUid;
	private String vechileObjId;

	/**
	 * Fields stay null until set; null strings survive the parcel round trip.
	 */
	public MessageWrapper() {
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRecUid() {
		return recUid;
	}

	public void setRecUid(String recUid) {
		this.recUid = recUid;
	}

	public String getVechileObjId() {
		return vechileObjId;
	}

	public void setVechileObjId(String vechileObjId) {
		this.vechileObjId = vechileObjId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor; swapping two lines
		// would hand values to the wrong fields.
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(recUid);
		dest.writeString(vechileObjId);
	}

	private MessageWrapper(Parcel in) {
		startTime = in.readString();
		endTime = in.readString();
		recUid = in.readString();
		vechileObjId = in.readString();
	}

	/**
	 * Required by Parcelable: Android uses it to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<MessageWrapper> CREATOR = new Parcelable.Creator<MessageWrapper>() {
		@Override
		public MessageWrapper createFromParcel(Parcel in) {
			return new MessageWrapper(in);
		}

		@Override
		public MessageWrapper[] newArray(int size) {
			return new MessageWrapper[size];
		}
	};
}
