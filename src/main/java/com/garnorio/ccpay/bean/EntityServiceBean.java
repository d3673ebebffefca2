/*
 * Holds the service contact details, read from a JSON object (EntityOrderInfoBean passes the
 * ccplay object inside service_info) and passed through Parcels.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 充值服务信息
 * 
 */
public class EntityServiceBean implements Parcelable {

	// 标题
	public String title;

	// 邮箱
	public String email;

	// 手机
	public String mobile;

	public EntityServiceBean() {
	}

	/**
	 * Missing keys become empty strings through optString rather than null or an exception.
	 */
	public EntityServiceBean(JSONObject object) {
		title = object.optString("title");
		email = object.optString("email");
		mobile = object.optString("mobile");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order must match createFromParcel, which reads title, email and mobile in this sequence.
		parcel.writeString(title);
		parcel.writeString(email);
		parcel.writeString(mobile);
	}

	public static final Creator<EntityServiceBean> CREATOR = new Creator<EntityServiceBean>() {
		@Override
		public EntityServiceBean createFromParcel(Parcel parcel) {
			EntityServiceBean bean = new EntityServiceBean();
			bean.title = parcel.readString();
			bean.email = parcel.readString();
			bean.mobile = parcel.readString();
			return bean;
		}

		@Override
		public EntityServiceBean[] newArray(int size) {
			return new EntityServiceBean[size];
		}
	};

}
