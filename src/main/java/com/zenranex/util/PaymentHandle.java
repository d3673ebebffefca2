/*
 * Keeps a table of pending payment records keyed by trade number. In memory the table is one
 * JSONObject; on disk it is saved as Base64-encoded JSON in a file under the app's files
 * directory. Start loads or creates the table and must run before the other methods, because
 * adding and looking up records need paymentInfos to be set. addPaymentInfo and subPaymentInfo
 * change the table and then rewrite the whole file through Destroy. checkLostOrder scans the keys
 * for a record with a given product id.
 */
package com.zenranex.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHandle {
	public static PaymentHandle instance = null;
	private JSONObject paymentInfos = null;

	private PaymentHandle() {

	}

	public static PaymentHandle getInstance() {
		if (instance == null) {
			instance = new PaymentHandle();
		}
		return instance;
	}

	public void Destroy(Activity context) {
		// Uses the same path as Start. The file holds the Base64 text of the JSON table, not image
		// data.
		String mPath = context.getFilesDir().getPath() + "/logo.png";
		File file = new File(mPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Rewrites the file with the full table every time. If paymentInfos is still null,
			// toString throws after the stream has already truncated the file, so the file is left
			// empty and the generic catch swallows the error.
			out.write(Base64.encode(paymentInfos.toString()).getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the table from the file, or creates an empty file and an empty table when no file
	 * exists yet.
	 */
	public void Start(Activity context) {
		JSONObject jsonObject = null;

		String mPath = context.getFilesDir().getPath() + "/logo.png";

		File file = new File(mPath);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int input = 0;
				while ((input = in.read()) != -1) {
					buffer.write(input);
				}
				in.close();
				String paysInfo = buffer.toString();
				// An empty file, for example one just created, yields an empty table.
				if (paysInfo.equals("") || paysInfo.length() <= 0) {
					jsonObject = new JSONObject();
				} else {
					// If decoding or parsing fails, the catch leaves paymentInfos unchanged, which
					// is still null on a first start.
					jsonObject = new JSONObject(Base64.decode(paysInfo));
				}
				paymentInfos = jsonObject;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			jsonObject = new JSONObject();
			paymentInfos = jsonObject;
		}
	}

	/**
	 * Stores the record's JSON string, not a nested object, under out_trade_no, so a repeated
	 * trade number replaces the earlier record. Before Start the table is untouched, but Destroy
	 * still runs.
	 */
	public void addPaymentInfo(String resultInfo, String out_trade_no, String productId, int pay_type) {
		if (paymentInfos != null) {
			try {
				OrderInfo orderinfo = new OrderInfo();
				orderinfo.resultInfo = resultInfo;
				orderinfo.out_trade_no = out_trade_no;
				orderinfo.productId = productId;
				orderinfo.pay_type = pay_type;

				paymentInfos.put(out_trade_no, orderinfo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Saves right away so the record survives a process exit. This needs SDKUtil's activity to
		// be set.
		Destroy(SDKUtil.getInstance().getActivity());
	}

	/**
	 * Returns the trade number of the first record, in key iteration order, whose productId equals
	 * the argument. Returns an empty string when there is no match or when the table is empty or
	 * not loaded.
	 */
	public String checkLostOrder(String productId) {
		String key = "";
		ArrayList<String> qpay = getQueryPayment();
		if (qpay != null && qpay.size() > 0) {
			for (Iterator<String> iterator = qpay.iterator(); iterator.hasNext();) {
				key = iterator.next();
				if (productId.equals(PaymentHandle.getInstance().getValueByKey(key).productId)) {
					return key;
				}
			}
			key = "";
		}
		return key;
	}

	/**
	 * Copies the keys into a new list so callers can loop over it while the table changes. Returns
	 * null, not an empty list, before Start.
	 */
	public ArrayList<String> getQueryPayment() {
		if (paymentInfos == null) {
			return null;
		}

		ArrayList<String> result = new ArrayList<String>();
		try {
			for (Iterator<String> paymentKeys = paymentInfos.keys(); paymentKeys.hasNext();) {
				String key = paymentKeys.next();
				result.add(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Parses the stored string back into an OrderInfo. Returns null when the key is missing or any
	 * of the four fields is absent or has the wrong type.
	 */
	public OrderInfo getValueByKey(String key) {
		OrderInfo orderinfo = new OrderInfo();
		try {
			String keyInfo = paymentInfos.getString(key);
			JSONObject jsonObject = new JSONObject(keyInfo);
			orderinfo.resultInfo = jsonObject.getString("resultInfo");
			orderinfo.out_trade_no = jsonObject.getString("out_trade_no");
			orderinfo.productId = jsonObject.getString("productId");
			orderinfo.pay_type = jsonObject.getInt("pay_type");
		} catch (JSONException e) {
			e.printStackTrace();
			orderinfo = null;
		}
		return orderinfo;
	}

	/**
	 * Removes the record for orderNo if it exists. A missing key makes getString throw, which is
	 * silently ignored, and the file is rewritten in every case.
	 */
	public void subPaymentInfo(String orderNo) {
		if (paymentInfos != null) {
			try {
				String info = paymentInfos.getString(orderNo);
				if (info != null) {
					paymentInfos.remove(orderNo);
				}
			} catch (Exception e) {
			}
		}
		Destroy(SDKUtil.getInstance().getActivity());
	}
}
