/*
 * Builds the paged request for the user's wallet change log and turns the server reply into a
 * result pair. The constructor fixes the paging and filter fields and the action name.
 * setupKeyValues copies those fields into the request parameters. parseResult reads the reply
 * section keyed by that same action name.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.bean.EntityUserWalletBean;
import com.garnorio.ccpay.bean.EntityUserWalletChangeLogBean;
import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolUserWalletChangeLog extends ProtocolBase {

	private int mPageSize;
	private int mPage;
	private String mTimeType;
	private String mOrderType;

	public ProtocolUserWalletChangeLog(Context context, String orderType, String timeType, int page, int pageSize, IProtocolListener iProtocolListener) {
		super(context, iProtocolListener);
		mPage = page;
		mPageSize = pageSize;
		mOrderType = orderType;
		mTimeType = timeType;
		mActionName = "v3.sdk.orderList";
	}

	@Override
	public void setupKeyValues(TreeMap<String, Object> params) {
		// The TreeMap keeps parameters sorted by key, so the order of these puts does not matter.
		params.put("page", mPage);
	    params.put("page_size", mPageSize);
	    params.put("order_type", mOrderType);
	    params.put("time_type", mTimeType);
	}

	@Override
	public Object parseResult(JSONObject response) {
		// One of the branches below always assigns this. Callers get 200 with an
		// EntityUserWalletBean, -1 with the server message, or the inherited ERROR pair.
		KeyValuePair<Integer, Object> pair = null;
		try {
        	JSONObject result = response.getJSONObject(this.mActionName);
        	// optInt gives 0 when count is absent. getBoolean below throws on a missing isSuccess,
        	// which lands in the ERROR branch.
        	int count = result.optInt("count");
        	boolean isSuccess = result.getBoolean("isSuccess");
        	if (isSuccess) {
				EntityUserWalletBean bean = new EntityUserWalletBean();
				List<EntityUserWalletChangeLogBean> list = new ArrayList<>();
				// get throws when results is missing, which also yields ERROR. A present but
				// non-array value still succeeds, with an empty list.
				Object resultsObj = result.get("results");
				if(resultsObj instanceof JSONArray){
        			JSONArray jsonArray = result.getJSONArray("results");
        			for (int i = 0; i < jsonArray.length(); i++) {
        				JSONObject object = jsonArray.getJSONObject(i);
        				EntityUserWalletChangeLogBean changeLogBean = new EntityUserWalletChangeLogBean(object);
        				list.add(changeLogBean);
        			}
				}
				bean.logBeanList.addAll(list);
				bean.count = count;
	            pair = new KeyValuePair<Integer, Object>(200, bean);
        	}else{
        		String msg = result.getString("msg");
        		pair = new KeyValuePair<Integer, Object>(-1, msg);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	pair = ERROR;
        }
		return pair;

	}

}
