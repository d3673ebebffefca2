/*
 * Routes JSON messages from Lua to SDKBase instances through a lazily created singleton, keyed by
 * the name each SDK gives in its init. handlerMsg reads "id" to pick the SDK and passes the whole
 * original string to that SDK's handlerMessage.
 */
package com.cyletec.sdk;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Lua2JavaHandler {
	private boolean isDebug = false;
	private static Lua2JavaHandler curInstance = null;
	/**
	 * Maps SDK name to handler; the first handler registered under a name is kept and later ones
	 * are ignored.
	 */
	private HashMap<String, SDKBase> curSDKList;
	public final static String TAG = "----MrC----";
	
	private Lua2JavaHandler(){
		curSDKList = new HashMap<String, SDKBase>();
	}
	
	public static Lua2JavaHandler getInstance(){
		if(curInstance == null){
			curInstance = new Lua2JavaHandler();
		}
		return curInstance;
	}
	
	public void SetDebug(boolean isDebug){
		this.isDebug = isDebug;
	}
	
	/**
	 * Returns the SDK's reply, or "" for an unknown id, an empty id or cmd, a missing key or
	 * unparsable JSON. For {"id":"pay","cmd":1} the unchanged text goes to the SDK registered as
	 * "pay".
	 */
	public String handlerMsg(String strMsg){
		String result = "";
		
		try {
			if(isDebug)
				Log.d(TAG, strMsg);
			
			JSONObject jStr = new JSONObject(strMsg);
			if(jStr != null){
				String id = jStr.getString("id");
				String cmd = jStr.getString("cmd");
				if(!id.isEmpty() && !cmd.isEmpty()){
					if(curSDKList.get(id) != null){
						result = curSDKList.get(id).handlerMessage(strMsg);
					}
				}
				else{
					Log.d(TAG, "Lua端发送的数据有误,必须同时包含id和cmd的值！");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void registerLua2Java(SDKBase sdkHandler){
		if(!curSDKList.containsKey(sdkHandler.getSDKName())){
			curSDKList.put(sdkHandler.getSDKName(), sdkHandler);
		}
	}
}
