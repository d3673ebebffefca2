/*
 * Holds the SDKs an app registers and passes Activity lifecycle callbacks on to each of them.
 * Subclasses override initSDKs to call registerSDK for each SDK. Until one is registered the map
 * is null and every callback does nothing. The map is a HashMap, so SDKs are visited in no fixed
 * order.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKManagerBase {
	protected  HashMap<String, SDKBase> curSdkList;
	
	public SDKManagerBase(){
		curSdkList = null;
	}
	
	public void initSDKs(Activity activity){
		
	}
	
	/**
	 * Returns false when no SDK is registered or when the last SDK visited declines, so true means
	 * some SDK took the result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		boolean isOk = false;
		if(curSdkList != null){
			isOk = true;
			Iterator<Map.Entry<String, SDKBase>> iterator = curSdkList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SDKBase> entry = iterator.next();
				isOk = entry.getValue().onActivityResult(requestCode, resultCode, data);
				// stop at the first SDK that handled the result
				if(isOk){
					break;
				}
			}
		}
		
		return isOk;
	}
	
	public void onBackPressed(){
		if(curSdkList != null){
			Iterator<Map.Entry<String, SDKBase>> iterator = curSdkList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SDKBase> entry = iterator.next();
				entry.getValue().onBackPressed();
			}
		}
	}
	
	public void onDestroy(){
		if(curSdkList != null){
			Iterator<Map.Entry<String, SDKBase>> iterator = curSdkList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SDKBase> entry = iterator.next();
				entry.getValue().onDestroy();
			}
		}
	}
	
	public void onResume(){
		if(curSdkList != null){
			Iterator<Map.Entry<String, SDKBase>> iterator = curSdkList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SDKBase> entry = iterator.next();
				entry.getValue().onResume();
			}
		}
	}
	
	/**
	 * init runs first, so the SDK is registered with Lua2JavaHandler before it joins this map. A
	 * second SDK with the same name replaces the first here, while Lua2JavaHandler keeps the
	 * first.
	 */
	protected void registerSDK(Activity activity, String sdkName, SDKBase sdk, HashMap<String, Object> sdkConfigInfo){
		sdk.init(activity, sdkName, sdkConfigInfo);
		if(curSdkList == null){
			curSdkList = new HashMap<String, SDKBase>();
		}
		curSdkList.put(sdkName, sdk);
	}
}
