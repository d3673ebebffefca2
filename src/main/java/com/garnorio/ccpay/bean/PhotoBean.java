/*
 * Describes one entry in an image picker list, either an image or a camera slot as marked by type,
 * and carries its URI, type and checked state through Parcels.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片实体
 * 
 */
public class PhotoBean implements Parcelable {
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_CAMERA = 1;
	public String filePath;
	public boolean checked;
	public String uriStr;
	public int type;

	public PhotoBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof String)
			return uriStr.equals(o.toString());
		return super.equals(o);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// filePath is not written here, so a bean rebuilt by CREATOR has a null filePath; checked
		// travels as the int 1 or 0.
		parcel.writeString(uriStr);
		parcel.writeInt(type);
		parcel.writeInt(checked ? 1 : 0);
	}

	public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
		@Override
		public PhotoBean createFromParcel(Parcel parcel) {
			PhotoBean photoBean = new PhotoBean();
			photoBean.uriStr = parcel.readString();
			photoBean.type = parcel.readInt();
			photoBean.checked = parcel.readInt() == 1;
			return photoBean;
		}

		@Override
		public PhotoBean[] newArray(int size) {
			return new PhotoBean[size];
		}
	};
}
