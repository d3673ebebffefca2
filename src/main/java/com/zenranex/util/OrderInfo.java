/*
 * Record of one payment attempt kept by PaymentHandle. toString turns the four fields into a JSON
 * object string, which is the form that is stored and later parsed back by key.
 */
package com.zenranex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
	public String resultInfo;

	public String out_trade_no;

	public String productId;

	public int pay_type;

	public OrderInfo() {
		this.resultInfo = "";
		this.out_trade_no = "";
		this.productId = "";
		// pay_type defaults to 1, the value LocoPayUtil names WEIXIN.
		this.pay_type = 1;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resultInfo", this.resultInfo);
			jsonObject.put("out_trade_no", this.out_trade_no);
			jsonObject.put("productId", this.productId);
			jsonObject.put("pay_type", this.pay_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
