/*
 * Describes one payment channel, built either from a JSON object or back from a Parcel through
 * CREATOR.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 充值渠道实体
 * 
 */
public class EntityRechargeChannelBean implements Parcelable {

	// 支付渠道ID
	public String id;
	// 支付渠道名字
	public String name;
	// 支付代码
	public String code;
	// 支付图标
	public String icon;

	public EntityRechargeChannelBean() {
	}

	/**
	 * Each key uses optString, so a missing key yields an empty string instead of throwing.
	 */
	public EntityRechargeChannelBean(JSONObject object) {
		id = object.optString("id");
		name = object.optString("name");
		code = object.optString("code");
		icon = object.optString("icon");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// CREATOR reads these four strings back in this same order; reordering either side
		// silently swaps the values.
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(code);
		parcel.writeString(icon);
	}

	public static final Creator<EntityRechargeChannelBean> CREATOR = new Creator<EntityRechargeChannelBean>() {
		@Override
		public EntityRechargeChannelBean createFromParcel(Parcel parcel) {
			EntityRechargeChannelBean bean = new EntityRechargeChannelBean();
			bean.id = parcel.readString();
			bean.name = parcel.readString();
			bean.code = parcel.readString();
			bean.icon = parcel.readString();
			return bean;
		}

		@Override
		public EntityRechargeChannelBean[] newArray(int size) {
			return new EntityRechargeChannelBean[size];
		}
	};

}
