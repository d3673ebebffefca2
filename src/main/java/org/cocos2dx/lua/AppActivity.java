/*
 * Starts the engine's main activity: on creation it initialises SDKUtil and then ZenranexCC, it
 * forwards every activity result to ChangeHeadImage, and it routes the back key into ZenranexCC's
 * exit call without calling super, so back never finishes the activity directly.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.example.zenranex_cc.ZenranexCC;
import com.zenranex.util.SDKUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面（引擎启动的Activity）
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKUtil.getInstance().InitSDK(this);
        ZenranexCC.getInstance().initSDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChangeHeadImage.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ZenranexCC.getInstance().CCSdkExit(this);
    }
}
