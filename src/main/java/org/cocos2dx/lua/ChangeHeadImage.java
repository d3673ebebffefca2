/*
 * Lets Lua pick a photo and get its path back: OpenPhoto stores the Lua callback handle, and
 * AppActivity forwards each activity result here so the path can be sent to that handle. A second
 * OpenPhoto before a result arrives replaces the first handle.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;

import com.garnorio.ccpay.utils.startactivity.ActivityUtils;
import com.zenranex.util.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换头像：打开选图界面，把选中图片的路径交给Lua
 */
public class ChangeHeadImage {
    /** ActivityUtils.startChoicePhotoActivity 的请求码 */
    public static final int REQUEST_CODE_CHOICE_PHOTO = 1300;
    private static ChangeHeadImage instance = null;
    private int luaFunction;

    private ChangeHeadImage() {
    }

    public static ChangeHeadImage getInstance() {
        if (instance == null) {
            instance = new ChangeHeadImage();
        }
        return instance;
    }

    public void OpenPhoto(String info, int luaFunction) {
        this.luaFunction = luaFunction;
        ActivityUtils.startChoicePhotoActivity(SDKUtil.getInstance().getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancellations and results without data return early and keep the
        // handle, so a later successful pick still reaches it.
        if (requestCode != REQUEST_CODE_CHOICE_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A missing extra gives null, which JSONObject.put treats as removing the key, so Lua
            // receives {}.
            json.put("path", data.getStringExtra("path"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKUtil.getInstance().RunGLJavaCallLua(json.toString(), luaFunction);
        // RunGLJavaCallLua releases the function after the call
        luaFunction = 0;
    }
}
