/*
 * Records one wallet change entry parsed from a JSON log item and carries it through Parcels. The
 * JSON constructor routes three text fields through StrUtils.changeNullStr and reads the rest
 * directly with opt calls. writeToParcel and the CREATOR move every field in one matching order.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.ccpay.utils.StrUtils;

import org.json.JSONObject;

/**
 * 用户账单变更记录
 * 
 */
public class EntityUserWalletChangeLogBean implements Parcelable {
	// 账户变更内容
	public String orderItem;
	// 账户变更金额
	public String payPrice;
	// 账户变更时间
	public long time;
	// 支付方式
	public String payWay;
	// 交易流水号
	public String tn;
	// 订单金额
	public String orderPrice;
	// 充值券金额
	public double couponMoney;
	// 第三方数值
	public String realMoney;
	// 下单来源
	public String fromApp;

	public EntityUserWalletChangeLogBean() {
	}

	public EntityUserWalletChangeLogBean(JSONObject jsonObject) {
		orderItem = StrUtils.changeNullStr(jsonObject.optString("order_item"));
		payPrice = StrUtils.changeNullStr(jsonObject.optString("pay_price"));
		// optLong returns 0 when create_datetime is missing or not numeric.
		time = jsonObject.optLong("create_datetime");
		payWay = StrUtils.changeNullStr(jsonObject.optString("pay_way"));
		tn = jsonObject.optString("transaction_no");
		orderPrice = jsonObject.optString("order_money");
		// optDouble returns NaN, not 0, when coupon_money is absent or not numeric, so any
		// comparison against a missing value is false.
		couponMoney = jsonObject.optDouble("coupon_money");
		realMoney = jsonObject.optString("real_money");
		fromApp = jsonObject.optString("from_app");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(orderItem);
		parcel.writeString(payPrice);
		parcel.writeLong(time);
		parcel.writeString(payWay);
		parcel.writeString(tn);
		parcel.writeString(orderPrice);
		parcel.writeDouble(couponMoney);
		// fromApp is written before realMoney, the reverse of their declaration order;
		// createFromParcel reads them in this same order, so both sides must be edited together.
		parcel.writeString(fromApp);
		parcel.writeString(realMoney);
	}

	public static final Creator<EntityUserWalletChangeLogBean> CREATOR = new Creator<EntityUserWalletChangeLogBean>() {
		@Override
		public EntityUserWalletChangeLogBean createFromParcel(Parcel parcel) {
			EntityUserWalletChangeLogBean bean = new EntityUserWalletChangeLogBean();
			bean.orderItem = parcel.readString();
			bean.payPrice = parcel.readString();
			bean.time = parcel.readLong();
			bean.payWay = parcel.readString();
			bean.tn = parcel.readString();
			bean.orderPrice = parcel.readString();
			bean.couponMoney = parcel.readDouble();
			bean.fromApp = parcel.readString();
			bean.realMoney = parcel.readString();
			return bean;
		}

		@Override
		public EntityUserWalletChangeLogBean[] newArray(int size) {
			return new EntityUserWalletChangeLogBean[size];
		}
	};

}
