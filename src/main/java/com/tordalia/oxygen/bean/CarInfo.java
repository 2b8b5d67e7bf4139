/*
 * Holds vehicle, binding, contract, contact and position details as public fields, and sends part
 * of them through a Parcel. writeToParcel and the private Parcel constructor handle the same nine
 * fields in one fixed order. Every other field comes back from a parcel with its default value:
 * null, 0 or 0.0. getLpnoName, isBinded and isBindedRoadlens derive a display name and two flags
 * from the fields.
 */
package com.tordalia.oxygen.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CarInfo implements Parcelable {
	public String objId;

	public String idName;

	public String lpno;

	public int isBind;

	public String brandId;

	public String brandName;

	public String picture;

	public String productId;

	public String productName;

	public String vin;
	public String engineNumber;
	public String existsContract;
	public String serviceTypeDesc;
    public String serviceTypeName;
    public String contractStartDate;
	public String contractEndDate;
	public String vspId;
	public String authId;
	public String authName;
	public int isOwner;
	public String haveAuth;
	public String designateDriverPhone;
	public String corpName;
	public String curUser;
	public String curUserPhone;
	public String objType;
	public String styleId;
	public String styleName;
	public String color;
	public String posTime;
	public String posMethod;
	public int ispublic;
	public String consultPhone;
	public String insurancePhone;
	public String rescuePhone;
	public String servicePhone;
	public String displacement;
	public String transmissionType;
	public String contractOverdue;
	public String salePhone;
	

	public String tachographDeviceId;

	public int onlineStatus;
	public String dashboardMileage;
	public int invisibleStatus;
	public String offlineTime;
	public String deviceType;
	public double longitude;
	public double latitude;
	public String policyNo;
	public int speed;
	public int direction;
	public int hasExtStatus;

	public CarInfo() {
		super();
	}


	/**
	 * Returns idName when it is non-empty, otherwise lpno, which may itself be null.
	 */
	public String getLpnoName() {
		if(TextUtils.isEmpty(idName))
			return lpno;
		else
			return idName;
	}

	/**
	 * Only isBind == 1 counts as bound; 0, 2 or -1 all give false.
	 */
	public boolean isBinded() {
		if (isBind == 1) {
			return true;
		} else{
			return false;
		}
	}

	/**
	 * True only when tachographDeviceId is neither null nor empty.
	 */
	public boolean isBindedRoadlens(){
        if (TextUtils.isEmpty(tachographDeviceId)) {
            return false;
        } else {
            return true;
        }
    }

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel values are read back by position, so this order must match CarInfo(Parcel)
		// exactly. lpno comes after picture here, not next to idName.
		dest.writeString(this.objId);
		dest.writeString(this.idName);
		dest.writeInt(this.isBind);
		dest.writeString(this.brandId);
		dest.writeString(this.brandName);
		dest.writeString(this.picture);
		dest.writeString(this.lpno);
	
		dest.writeString(this.productId);
		dest.writeString(this.productName);
	}

		/**
		 * Reads the nine values in the write order; no other field is restored.
		 */
		private CarInfo(Parcel in) {  
			this.objId = in.readString();
			this.idName = in.readString();
			this.isBind = in.readInt();
			this.brandId = in.readString();
			this.brandName = in.readString();
			this.picture = in.readString();
			this.lpno = in.readString();
		
			this.productId = in.readString();
			this.productName = in.readString();
		}  
	  
		/**
		 * The Parcelable machinery looks up this CREATOR to rebuild CarInfo objects and arrays.
		 */
		public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() 
		{  
		    @Override  
		    public CarInfo createFromParcel(Parcel in)  
		    {  
		        return new CarInfo(in);  
		    }  
		  
		    @Override  
		    public CarInfo[] newArray(int size)  
		    {  
		        return new CarInfo[size];  
		    }  
		};  
}
