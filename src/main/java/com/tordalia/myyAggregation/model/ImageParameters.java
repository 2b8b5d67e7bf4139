package com.tordalia.myyAggregation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the phone-camera screen that survives a re-creation: orientation, the rotation of the
 * device in quarter turns (0, 90, 180, 270), and the size of the covers around the square
 * preview.
 */
public class ImageParameters implements Parcelable {

	public boolean	mIsPortrait;
	/** Device rotation in degrees, one of 0, 90, 180, 270. */
	public int		RoateDegress;
	public int		mDisplayOrientation;
	public int		mLayoutOrientation;
	public int		mCoverHeight;
	public int		mCoverWidth;

	public ImageParameters() {
	}

	protected ImageParameters(Parcel in) {
		mIsPortrait = in.readByte() != 0;
		RoateDegress = in.readInt();
		mDisplayOrientation = in.readInt();
		mLayoutOrientation = in.readInt();
		mCoverHeight = in.readInt();
		mCoverWidth = in.readInt();
	}

	public boolean isPortrait() {
		return mIsPortrait;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (mIsPortrait ? 1 : 0));
		dest.writeInt(RoateDegress);
		dest.writeInt(mDisplayOrientation);
		dest.writeInt(mLayoutOrientation);
		dest.writeInt(mCoverHeight);
		dest.writeInt(mCoverWidth);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ImageParameters> CREATOR = new Creator<ImageParameters>() {
		@Override
		public ImageParameters createFromParcel(Parcel in) {
			return new ImageParameters(in);
		}

		@Override
		public ImageParameters[] newArray(int size) {
			return new ImageParameters[size];
		}
	};
}
