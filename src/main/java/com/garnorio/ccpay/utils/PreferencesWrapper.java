/*
 * Reads and writes string and int values in one private SharedPreferences file, and each setter
 * commits its single change before returning.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的配置文件
 */
public class PreferencesWrapper {

    public static final String FILE_NAME = "ccpay_preferences";

    private SharedPreferences mPreferences;

    public PreferencesWrapper(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setStringValueAndCommit(String key, String value) {
        // commit blocks the calling thread until the value is written and its result is ignored;
        // each setter makes its own separate write.
        mPreferences.edit().putString(key, value).commit();
    }

    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setIntValueAndCommit(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }
}
