/*
 * Wraps CCPaySdk as a lazily created singleton that a Cocos2d-x Lua game calls to initialise the
 * SDK, register a device-derived user id, start payments and exit the app. initSDK must run first:
 * it stores the activity that RunGLJavaCallLua casts to Cocos2dxActivity when a successful payment
 * is reported back to Lua on the GL thread. Payment results other than codes 200 to 203 are only
 * logged.
 */
package com.example.zenranex_cc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;
import com.cyletec.sdk.SDKBase;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenranexCC extends SDKBase {
	
	private Activity act = null;
	private static ZenranexCC instance = null;
	private boolean isFirstLogin = true;
	 private int luaFuncTemp;
	public static ZenranexCC getInstance(){
		if (instance == null){
			instance = new ZenranexCC();
		}
		return instance;
	}
	
	public void initSDK(Activity activity) {
		this.act = activity;
		// CCPaySdk init runs once per instance, while onCreate and the user id registration run on
		// every call.
		if (isFirstLogin) {
			CCPaySdk.getInstance().init(activity);
			isFirstLogin = false;
		}
		CCPaySdk.getInstance().onCreate(activity);
		
        //设置横竖屏
		CCPaySdk.getInstance().setRequestOrientation(1);
		// The user id is "zenranex" plus the IMEI, or plus the ANDROID_ID when no IMEI is
		// available.
		setGameUserId(activity,"zenranex"+getIMEI(activity));
		Log.d("====onRandom", "======onRandom+"+getIMEI(activity));
	}
	
	public String getUUID() {
		// Gives a 32-character hex string, since the four dashes of the UUID text are removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	public void CCSdkExit(Activity act1){
		CCPaySdk.getInstance().exitApp(act1, true, new SdkExitAppListener() {				
            @Override
            public void onExitApp() {
                //CC退出界面的退出选项被点击                      
                CCPaySdk.getInstance().killApp(act1);
            }
		});	
	}
	
	public void setGameUserId(Activity act1,String ccRandomName) {
        this.act = act1;
		CCPaySdk.getInstance().setGameUserId(act,ccRandomName, new SdkLoginListener() {
	
			@Override
			public void onLoginSuccess(SdkUser user) {
				// 玩家登录成功!
				Log.d("====onLoginSucess", "======sucess");
			}
	
			@Override
			public void onLoginFail(String msg) {
				// 玩家登录失败!
				Log.d("====onLoginSucess", "======fail");
			}
	
			@Override
			public void onLoginCancel() {
				// 玩家取消了登录!
				Log.d("====onLoginSucess", "======cancel");
			}
	
		});
	}
	
	
	public String getIMEI(Context context){
		String imei = null;
		try {
			// Throws SecurityException when the phone permission is missing; the exception is
			// caught and the code falls through to ANDROID_ID.
			imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imei != null ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	//调用CCPay
	public void DoPay(final Activity act1, final String productId, final String productName, final String costName,final int lunFuncJ){
		Log.d("====onLoginSucess","====onPayproductId123="+productId);
		// The order id is the current time in milliseconds as text; productId is only echoed back
		// to Lua.
		CCPaySdk.getInstance().pay4SingleGame(act1, System.currentTimeMillis() + "",null, costName, productName, "", new SdkPayListener() {
			@Override
			public void onPayResult(int i, String orderid, String result) {
				String text = "";
				switch (i) {
					case 200:
					case 201:
					case 202:
					case 203:
					// Any of these four codes sends {"status":"0","product_id":productId} to the
					// Lua callback.
					text = "支付成功" + "\n";
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("status", "0");
						jsonobj.put("product_id", productId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					RunGLJavaCallLua(jsonobj.toString(),lunFuncJ);

					break;
					
				default:
					break;
			}
		Log.d("====onLoginSucess","====onPay"+text);
		}
	});
	
	}
	
	public void RunGLJavaCallLua(final String param,final int luaFunc){
		// Only positive Lua function handles are called. Each handle is released right after its
		// call, so a handle can be used only once.
		if (luaFunc > 0) {
			((Cocos2dxActivity) act).runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,
							param);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				}
			});
		}
	}
	
	public int getLuaFunc(){
		return luaFuncTemp;
	}
	
	public void doPay(Bundle param) {
		Log.d("====loginSucess", "88888888888开始支付");
	}
	
	private ZenranexCC(){
		
	}
}
