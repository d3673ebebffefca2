/*
 * Bridge contract: InitSDK binds an activity, and Handler runs a JSON command with a Lua callback
 * id.
 */
package com.zenranex.util;

import android.app.Activity;

import org.json.JSONException;

public interface SDKInterface {
	public void InitSDK(Activity context);

	public void Handler(String data, int luaFunc) throws JSONException;
}
