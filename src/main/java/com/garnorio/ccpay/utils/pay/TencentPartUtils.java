/*
 * Wraps the QQ wallet open API in a singleton. isSupportQQPay checks the installed app, and pay
 * builds and sends a PayApi request. handlePayIntent turns the returned intent into a code for
 * OnPayObserver, so a payment's outcome arrives there and not from pay.
 */
package com.garnorio.ccpay.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.MachineInfoUtil;
import com.garnorio.ccpay.utils.ToastUtils;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/** QQ部分的工具类 */
public class TencentPartUtils {

	/** QQ的appId */
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	
	private static TencentPartUtils mInst = null;
	
	private TencentPartUtils() {}
	
	public static TencentPartUtils getInst(){
		synchronized (TencentPartUtils.class) {
			if(mInst == null){
				mInst = new TencentPartUtils();
			}
		}
		
		return mInst;
	}
	
	/**
	 * 处理支付返回的结果
	 */
	public void handlePayIntent(Context context,Intent intent){
		OpenApiFactory.getInstance(context, APP_ID).handleIntent(intent, new IOpenApiListener() {
			
			@Override
			public void onOpenResponse(BaseResponse resp) {
				// Success gives 200, retCode -1 gives 203, and any other failure gives 201; a null
				// or non-PayResponse response never reaches the observer.
				int dataCode = 201;
				if (resp != null && resp instanceof PayResponse) {
					PayResponse response = (PayResponse) resp;
					if (response.isSuccess()) {
						dataCode = 200;
					} else {
						if (-1 == response.retCode) {
							dataCode = 203;
						} else {
							dataCode = 201;
						}
					}
					OnPayObserver.getInst().onPayResult(dataCode);
				}
			}
		});
	}
	
	/**
	 * 是否支持QQ支付功能
	 */
	public boolean isSupportQQPay(Context context){
		boolean isSupport = false;
		
		// The installed app must support the "pay" API; otherwise a toast is shown and false is
		// returned.
		if(OpenApiFactory.getInstance(context, APP_ID).isMobileQQSupportApi("pay")){
			isSupport = true;
		}else {
			ToastUtils.showShortToast(context, "当前手Q不支持 QQ钱包支付，请下载最版本手Q");
		}
		
		return isSupport;
	}
	
	/**
	 * QQ支付调用
	 * @param appId 应用的APPID
	 * @param serialNumber 交易的订单号
	 * @param pubAcc 公众账号ID
	 * @param pubAccHint 公众账号ID的提示文本
	 * @param nonce 随机串
	 * @param timeStamp 交易时间戳
	 * @param tokenId QQ钱包Token ID
	 * @param bargainorId 商户号
	 * @param sig 签名串
	 * @param sigType 签名方式
	 */
	public boolean pay(Activity activity,
			String appId,
			String serialNumber,
			String pubAcc,
			String pubAccHint,
			String nonce,
			long timeStamp,
			String tokenId,
			String bargainorId,
			String sig,
			String sigType){
		PayApi api = new PayApi();
		api.appId = appId;
		// Built from "qqPay" plus the manifest meta-data value "app_id".
		api.callbackScheme = "qqPay" + MachineInfoUtil.getMetaData(activity, "app_id");
		api.tokenId = tokenId;
		api.serialNumber = serialNumber;
		api.pubAcc = pubAcc;
		api.pubAccHint = pubAccHint;
		api.nonce = nonce;
		api.timeStamp = timeStamp;
		api.bargainorId = bargainorId;
		api.sig = sig;
		api.sigType = sigType;
		
		boolean isSucceed = false;
		// If checkParams rejects the fields, false is returned without calling the API; true only
		// means execApi accepted the request.
		if(api.checkParams()){
			// api.appId comes from the caller, while the factory is keyed by APP_ID.
			isSucceed = OpenApiFactory.getInstance(activity, APP_ID).execApi(api);
		}
		
		return isSucceed;
	}
}
