/*
 * Requests an image upload token from the server and caches it, along with a key prefix, in a
 * private SharedPreferences file so that other code can read both later through the static
 * readers. setupKeyValues sends no parameters. parseResult unwraps the object keyed by the action
 * name. On success it writes the token and prefix, then returns code 200 with the results value;
 * on failure it returns -1 with the server message. Because the writes happen during parsing,
 * readCDNToken and readImgDir give the values from the last successful parse, or an empty string
 * if there was none.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取上传图片TOKEN
 */
public class ProtocolCdnGetImageUploadToken extends ProtocolBase {

    /**
     * Preferences file name shared by all four static accessors; changing it leaves previously
     * stored values unreachable.
     */
    private final static String FILE_NAME = "ProtocolCdnGetImageUploadToken";

    private final static String TOKEN = "token";
    private final static String PATH = "path";

    public ProtocolCdnGetImageUploadToken(Context context, IProtocolListener iProtocolListener) {
        super(context, iProtocolListener);
        mActionName = "v3.cdn.getImageUploadToken";
    }

    /**
     * Returns an empty string when no token has been stored yet.
     */
    public static final String readCDNToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(TOKEN, "");
    }

    public static final String readImgDir(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(PATH, "");
    }

    public static final void writeCDNToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is on disk before this method returns.
        sp.edit().putString(TOKEN, token).commit();
    }

    public static final void writeImgDir(Context context, String path) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(PATH, path).commit();
    }

    /**
     * This action sends no request parameters.
     */
    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            String msg = responseJO.getString("msg");
            // Read with getString, so the 200 result carries results as a string, not as a
            // JSONObject.
            String results = responseJO.getString("results");
            if (responseJO.getBoolean("isSuccess")) {
                // optJSONObject returns null when results is not an object; nothing is cached
                // then, but 200 is still returned.
                JSONObject resultChildJO = responseJO.optJSONObject("results");
                if (resultChildJO != null) {
                    // getString throws if uploadToken or keyPrefix is missing, which sends control
                    // to the catch; the token is written before keyPrefix is read, so a missing
                    // prefix leaves the new token stored beside the old prefix.
                    writeCDNToken(mContext, resultChildJO.getString("uploadToken"));
                    writeImgDir(mContext, resultChildJO.getString("keyPrefix"));
                }
                result = new KeyValuePair<Integer, Object>(
                        200, results);
            } else {
                result = new KeyValuePair<Integer, Object>(
                        -1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }
}
