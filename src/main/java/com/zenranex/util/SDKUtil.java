/*
 * Process-wide singleton that holds the game activity and one shared ProgressDialog. It gives the
 * rest of the code UI helpers, device identifiers and a way back into Lua. InitSDK must be called
 * first, because every UI method dereferences that activity and posts to its UI thread. Handler
 * parses a JSON command and, by its type, logs, shows a toast or opens a dialog. RunGLJavaCallLua
 * hands a JSON string to a Lua function on the Cocos2d-x GL thread and then releases that function
 * reference.
 */
package com.zenranex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil implements SDKInterface {
	public static SDKUtil instance = null;
	private Activity activity = null;
	private ProgressDialog progressDialog = null;

	private SDKUtil() {

	}

	public static SDKUtil getInstance() {
		if (instance == null) {
			instance = new SDKUtil();
		}
		return instance;
	}

	/**
	 * The low byte becomes the first octet, which matches the byte order of WifiInfo.getIpAddress.
	 * For example, 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF keeps each octet in 0-255 even
	 * when the int is negative.
	 */
	public static String intToIpv4(int pAddr) {
		return ((pAddr >> 0) & 0xFF) + "." + ((pAddr >> 8) & 0xFF) + "." + ((pAddr >> 16) & 0xFF) + "." + ((pAddr >> 24) & 0xFF);
	}

	public void InitSDK(Activity activity) {
		this.activity = activity;
		// One dialog is created here and reused by every later show and close call.
		progressDialog = new ProgressDialog(activity);

	}

	/**
	 * Expects data such as {"message": "...", "type": 2}. A missing key throws JSONException to
	 * the caller.
	 */
	public void Handler(String data, final int luaFunc) throws JSONException {
		JSONObject jsonObject = new JSONObject(data);
		final String message = jsonObject.getString("message");
		int type = jsonObject.getInt("type");
		// Type 1 writes to the log, 2 shows a short toast, 3 shows a dialog with an OK button, and
		// any other type does nothing.
		switch (type) {
		case 1:
			Log.d("PaySDK:", message);
			break;
		case 2:
			activity.runOnUiThread(new Runnable() {
				// This field initializer runs when the Runnable is built, on the calling thread,
				// so the application context is fetched before posting.
				final Context context = SDKUtil.getInstance().getActivity().getApplicationContext();

				@Override
				public void run() {
					Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
			break;
		case 3:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(message);
					builder.setNeutralButton("OK", null);
					builder.show();
				}
			});
			break;
		default:
			break;
		}
	}

	public void CloseProgressDialog() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The check runs on the UI thread, so calling this with no dialog open does
				// nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public String getHostIpAddress() {

		String hostIP = "0.0.0.0";

		// The do-while(false) lets the Wi-Fi branch break out early and skip the interface scan.
		do {

			WifiManager mWifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

			// An address of 0 means Wi-Fi is on but not connected, so that case falls through to
			// the interface scan.
			if (mWifiManager.isWifiEnabled() && mWifiManager.getConnectionInfo().getIpAddress() != 0) {

				WifiInfo mConnectionInfo = mWifiManager.getConnectionInfo();

				int ipAddress = mConnectionInfo.getIpAddress();

				hostIP = intToIpv4(ipAddress);

				break;

			}

			try {

				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {

					NetworkInterface intf = en.nextElement();

					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {

						InetAddress inetAddress = enumIpAddr.nextElement();

						// hostIP is overwritten on every match, so the last non-loopback IPv4
						// address across all interfaces wins. If none is found, the result stays
						// 0.0.0.0.
						if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {

							hostIP = inetAddress.getHostAddress();

						}

					}

				}

			} catch (SocketException ex) {

				ex.printStackTrace();

			}

		} while (false);

		return hostIP;

	}

	public String generateId() {
		// A random UUID with the hyphens removed, which leaves 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	public void RunGLJavaCallLua(final String paramJSON, final int luaFunc) {

		// An id of 0 or below is treated as no callback, and nothing is posted.
		if (luaFunc > 0) {
			((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, paramJSON);
					// The reference is released right after the single call, so each id is called
					// once through this method.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				}
			});
		}
	}

	public void ShowMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			final Context context = SDKUtil.getInstance().getActivity().getApplicationContext();

			public void run() {
				Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public void ShowProgressDialog(final String title) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Reuses the dialog from InitSDK, so a second call before dismissal retitles the
				// same dialog instead of stacking a new one.
				progressDialog.setTitle(title);
				progressDialog.setMessage("loading...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				// Each show starts its own Timer. The timer dismisses the dialog from its own
				// thread after 10 seconds, even if the work is still running, and then cancels
				// itself.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						progressDialog.dismiss();
						timer.cancel();
					}
				}, 10000);
			}
		});
	}

}
