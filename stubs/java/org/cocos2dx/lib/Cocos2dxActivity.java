/*
 * Stand-in for the Cocos2d-x engine's activity (the host that loads this game's Java side). It is
 * not the engine: there is no GL surface, so runOnGLThread runs the task on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        Log.i("Cocos2dxActivity", "runOnGLThread");
        runOnUiThread(runnable);
    }
}
