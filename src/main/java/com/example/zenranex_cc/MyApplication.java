package com.example.zenranex_cc;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.garnorio.ccpay.sdk.CCPaySdk;

/**
 * Forwards each Application lifecycle callback to the CCPaySdk singleton, so the SDK sees
 * attachBaseContext, onCreate, configuration changes and onTerminate. The SDK calls come after the
 * superclass call, except in onTerminate, which only calls the SDK.
 */
public class MyApplication extends Application {
    /**
     * 在AttachBaseContext中调用初始化方法
     */
        @Override
        public void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Runs after super so the base context is attached before the SDK receives it.
            CCPaySdk.getInstance().attachBaseContext(this, base);
        }
        
        @Override
        public void onConfigurationChanged(Configuration newConfig) {             
            super.onConfigurationChanged(newConfig);
            CCPaySdk.getInstance().onConfigurationChanged(this,newConfig);
        }
            
        @Override
        public void onCreate() {  
            super.onCreate();
            CCPaySdk.getInstance().onCreate(this);
        }
        
        @Override
        public void onTerminate() {            
            CCPaySdk.getInstance().onTerminate();
        }
		
}
