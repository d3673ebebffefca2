/*
 * Holds one recharge order parsed from a server JSON response and carries it between Android
 * components as a Parcelable. The JSON constructor builds the nested service bean and the channel
 * list through those classes' own JSON constructors, then copies the order fields. The Parcel
 * constructor and writeToParcel move the same fields in one fixed order, so the two must change
 * together.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值产品信息实体
 * 
 */
public class EntityOrderInfoBean implements Parcelable {

	public EntityServiceBean entityServiceBean;

	/**
	 * Starts empty so the JSON constructor can append to it; the Parcel constructor replaces it
	 * with a newly created list.
	 */
	public List<EntityRechargeChannelBean> channelBeans = new ArrayList<>();

	public String tn;

	public String orderPrice;

	public String productId;

	public String remark;

	public String num;

	public boolean isCoupon;

	public String displayUserName;

	public String rebateCoupon;

	public double discountPrice;
	// 折扣率，几折
	public int discountRate;
	// 是否有充值券
	public boolean hasCoupon;
	// 是否有折扣
	public boolean hasDiscount;

	public EntityOrderInfoBean() {
	}

	/**
	 * Required keys go through getJSONObject, getJSONArray and getString, which throw
	 * JSONException when a key is missing. productId, discountRate and discountPrice use opt calls
	 * and fall back to an empty string, 0 and NaN.
	 */
	public EntityOrderInfoBean(JSONObject object) throws JSONException {
		hasCoupon = object.optBoolean("has_coupon");
		JSONObject serviceInfo = object.getJSONObject("service_info");
		JSONObject ccInfo = serviceInfo.getJSONObject("ccplay");
		entityServiceBean = new EntityServiceBean(ccInfo);

		JSONArray channels;
		// pay_channels wins when both arrays are present; if neither exists, the getJSONArray call
		// below throws.
		if (object.has("pay_channels")) {
			channels = object.getJSONArray("pay_channels");
		} else {
			channels = object.getJSONArray("recharge_channels");
		}
		for (int i = 0; i < channels.length(); i++) {
			channelBeans.add(new EntityRechargeChannelBean(channels.getJSONObject(i)));
		}
		JSONObject orderInfo = object.getJSONObject("order_info");
		tn = orderInfo.getString("transactionNo");
		orderPrice = orderInfo.getString("payPrice");
		remark = orderInfo.getString("remark");
		num = orderInfo.getString("quantity");
		displayUserName = orderInfo.getString("displayUserName");
		rebateCoupon = orderInfo.getString("rebateCoupon");
		productId = orderInfo.optString("productId");
		discountRate = orderInfo.optInt("discountRate");
		discountPrice = orderInfo.optDouble("discountPrice");
		// A missing discountPrice comes back as NaN, and NaN > 0 is false, so hasDiscount is
		// false; 8.5 gives true and 0 gives false.
		hasDiscount = discountPrice > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor field for field,
		// including the three booleans, each packed as one byte.
		dest.writeParcelable(this.entityServiceBean, flags);
		dest.writeTypedList(this.channelBeans);
		dest.writeString(this.tn);
		dest.writeString(this.orderPrice);
		dest.writeString(this.productId);
		dest.writeString(this.remark);
		dest.writeString(this.num);
		dest.writeByte(isCoupon ? (byte) 1 : (byte) 0);
		dest.writeString(this.displayUserName);
		dest.writeString(this.rebateCoupon);
		dest.writeDouble(this.discountPrice);
		dest.writeInt(this.discountRate);
		dest.writeByte(this.hasCoupon ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasDiscount ? (byte) 1 : (byte) 0);
	}

	protected EntityOrderInfoBean(Parcel in) {
		this.entityServiceBean = in.readParcelable(EntityServiceBean.class.getClassLoader());
		this.channelBeans = in.createTypedArrayList(EntityRechargeChannelBean.CREATOR);
		this.tn = in.readString();
		this.orderPrice = in.readString();
		this.productId = in.readString();
		this.remark = in.readString();
		this.num = in.readString();
		this.isCoupon = in.readByte() != 0;
		this.displayUserName = in.readString();
		this.rebateCoupon = in.readString();
		this.discountPrice = in.readDouble();
		this.discountRate = in.readInt();
		this.hasCoupon = in.readByte() != 0;
		this.hasDiscount = in.readByte() != 0;
	}

	public static final Creator<EntityOrderInfoBean> CREATOR = new Creator<EntityOrderInfoBean>() {
		@Override
		public EntityOrderInfoBean createFromParcel(Parcel source) {
			return new EntityOrderInfoBean(source);
		}

		@Override
		public EntityOrderInfoBean[] newArray(int size) {
			return new EntityOrderInfoBean[size];
		}
	};
}
