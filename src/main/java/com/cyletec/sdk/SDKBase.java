/*
 * Base class for each native SDK. init stores the activity, name and config and registers the
 * instance with Lua2JavaHandler, so Lua messages reach handlerMessage, which subclasses override.
 * The lifecycle hooks are empty here; SDKManagerBase calls them, and the shared broadcast receiver
 * calls onBroadcastReceive. The other helpers build reply JSON, parse params, show UI on the
 * activity's UI thread, and read assets, locale and package data. The UI and asset helpers act
 * only after init.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBase {

	/**
	 * Set by init and used as the "id" in built replies, so it must match the id Lua sends.
	 */
	protected String curSDKName;
	protected boolean isDebug;
	protected boolean isTest;
	protected Activity curActivity;
	protected HashMap<String, Object> curConfigInfo;
	/**
	 * Becomes true only at the end of init; alert, toast and getImageFromAssetsFile do nothing
	 * until then.
	 */
	protected boolean isInited;
	protected BroadcastReceiver curBroadcastReceiver;
	
	protected SDKBase() {
		this.curActivity = null;
		this.isDebug = false;
		this.isTest = false;
		this.isInited = false;
	}
	
	/**
	 * Posts the dialog to the UI thread, so callers on any thread can use it.
	 */
	protected void alert(String msg) {
		if (this.isInited && this.curActivity != null) {
			this.curActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(SDKBase.this.curActivity);  
					alertDialog.setMessage(msg);  
					alertDialog.setNeutralButton("OK", null);  
					alertDialog.create().show();
				}
			});
		}
	}

	protected void debugLog(String tag, String logStr) {
		if (this.isDebug) {
			Log.d(tag, logStr);
		}
	}
	
	/**
	 * Builds a reply string with "id" set to this SDK's name and cmd as a number. With cmd 3 and
	 * param "ok", JSONObject.quote yields "ok" with its quotes, giving
	 * {"id":"<name>","cmd":3,"param":"ok"}. With an empty param the second pattern has no third
	 * slot and the extra argument is ignored.
	 */
	protected String generateParam(int cmd, String param){
		String strParams = "";
		if(!param.isEmpty())
			strParams = "{\"id\":\"%s\",\"cmd\":%d,\"param\":%s}";
		else
			strParams = "{\"id\":\"%s\",\"cmd\":%d}";
		
		return String.format(strParams, this.curSDKName, cmd, JSONObject.quote(param));
	}
	
	/**
	 * Object form of the same header, for callers that add more keys before sending it.
	 */
	protected JSONObject generateParamJsonObj(int cmd) throws JSONException{
		JSONObject result = new JSONObject();
		result.put("id", this.curSDKName);
		result.put("cmd", cmd);
		return result;
	}
	
	public HashMap<String, Object> getConfigInfo() {
		return this.curConfigInfo;
	}
	
	protected String getCurrentCountry() {
		Locale currentLocale = Locale.getDefault();
		return currentLocale.getCountry();
	}

	protected String getCurrentLanguage() {
		Locale currentLocale = Locale.getDefault();
		return currentLocale.getLanguage();
	}

	/**
	 * Returns null before init, when the asset can't be opened, or when BitmapFactory can't decode
	 * it.
	 */
	protected Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		if (this.isInited && this.curActivity != null) {
			Resources res = this.curActivity.getResources();
			AssetManager am = res.getAssets();
			try {
				InputStream is = am.open(fileName);
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return image;
	}
	
	public String getPackage() {
		return this.curActivity != null ? this.curActivity.getPackageName() : "non-package";
	}
	
	/**
	 * Returns null for an empty string or invalid JSON, so callers must check for null.
	 */
	protected JSONObject getParamObj(String strParam) {
		JSONObject paramObj = null;
		if (!strParam.isEmpty()) {
			try {
				paramObj = new JSONObject(strParam);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return paramObj;
	}
	
	public String getSDKName(){
		return this.curSDKName;
	}
	
	public String handlerMessage(String json) throws JSONException{
		return "";
	}
	
	/**
	 * Must run before any message can reach this SDK, because registration with the router happens
	 * here, keyed by sdkName.
	 */
	public void init(Activity activity, String sdkName, HashMap<String, Object> configInfo){
		this.curActivity = activity;
		this.curSDKName = sdkName;
		this.curConfigInfo = configInfo;
		Lua2JavaHandler.getInstance().registerLua2Java(this);
		this.isInited = true;
	}
	
	/**
	 * Treats any package the PackageManager can resolve as installed; NameNotFoundException gives
	 * false.
	 */
	protected boolean isAppInstalled(Activity activity, String packageName) {
		PackageManager pm = activity.getPackageManager();
		 try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
		 
		return false;
	}
	
	/**
	 * Recursively turns nested JSONObjects into nested HashMaps and stores other values, arrays
	 * included, as they are; for example {"a":{"b":1}} becomes {a={b=1}}. On a JSONException the
	 * loop stops and returns the keys copied so far.
	 */
	protected HashMap<String, Object> json2HashMap(JSONObject jsonObj) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		Iterator<String> keys = jsonObj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object obj;
			try {
				obj = jsonObj.opt(key);
				if (obj != null) {
					if (obj instanceof JSONObject) {
						result.put(key,
								this.json2HashMap((JSONObject) jsonObj.get(key)));
					} else {
						result.put(key, obj);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}

		return result;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		return false;
	}
	
	public void onBackPressed(){
		
	}
	
	public void onBroadcastReceive(Intent intent) {
		
	}
	
	public void onDestroy(){
		
	}
	
	public void onResume(){
		
	}
	
	/**
	 * Creates one receiver lazily and reuses it, forwarding each matching intent to
	 * onBroadcastReceive. Each call registers it again with a filter for one more action. Nothing
	 * happens before an activity is set or for an empty action.
	 */
	public void registerBroadcastReceiver(String action) {
		if(this.curActivity != null && !action.isEmpty()){
			if(this.curBroadcastReceiver == null)
				this.curBroadcastReceiver = new BroadcastReceiver(){

					@Override
					public void onReceive(Context context, Intent intent) {
						SDKBase.this.onBroadcastReceive(intent);
					}
				
				};
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			this.curActivity.registerReceiver(this.curBroadcastReceiver, intentFilter);
		}
	}

	protected void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	protected void setTest(boolean isTest) {
		this.isTest = isTest;
	}
	
	/**
	 * The default only logs, and only in debug mode, that no manual exists.
	 */
	public void showManuals() {
		this.debugLog("【==使用手册==】", String.format("当前SDK--%s尚未添加使用说明/手册！", this.curSDKName));
	}
	
	/**
	 * duration goes straight to Toast.makeText, so it takes Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	protected void toast(String message, int duration) {
		if (this.isInited && this.curActivity != null) {
	        this.curActivity.runOnUiThread(new Runnable(){  
	            @Override  
	            public void run() {  
	                Toast.makeText(SDKBase.this.curActivity, message, duration).show(); 
	            } 
	        });  
		}
	}
	
	public void unRegisterBroadcastReceiver() {
		if(this.curActivity != null){
			this.curActivity.unregisterReceiver(this.curBroadcastReceiver);
		}
	}
}
