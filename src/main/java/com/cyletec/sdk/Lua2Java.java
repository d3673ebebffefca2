/*
 * Bridges Lua and Java: Lua calls callJavaCommand with a JSON string that Lua2JavaHandler routes
 * to an SDK, and Java answers through the one Lua function registered by registerScriptHandler.
 */
package com.cyletec.sdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

public class Lua2Java {
	/**
	 * -1 means no Lua callback is registered, and callLuaCommand then only logs the message.
	 */
	public static int curLuaFunId = -1;
	
	public static String callJavaCommand(String strMsg) throws JSONException{
		return Lua2JavaHandler.getInstance().handlerMsg(strMsg);
	}
	
	public static void callLuaCommand(String strMsg){
		Log.d(Lua2JavaHandler.TAG, String.format("调用Lua回调方法:%d-%s", curLuaFunId, strMsg));
		if(curLuaFunId != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(curLuaFunId, strMsg);
		}
	}
	
	public static void registerScriptHandler(int luaFunId){
		// Releases the earlier handle first, so only one Lua function is retained at a time.
		if(curLuaFunId != -1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(curLuaFunId);
		}
		curLuaFunId = luaFunId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(curLuaFunId);
		Log.d(Lua2JavaHandler.TAG, String.format("注册Lua回调方法:%d", curLuaFunId));
	}
}
