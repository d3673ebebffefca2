package com.brarador.hxzm2.cc;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: fresh singletons, the server stand-in, the game's start, waiting. */
public final class TestSupport {

    public static final String IMEI = "860000000000001";

    /** The process-wide singletons of the program; Robolectric keeps static state between tests. */
    private static final String[][] SINGLETONS = {
            {"com.garnorio.ccpay.sdk.CCPaySdk", "mIns"}, {"com.garnorio.ccpay.sdk.SDK", "mIns"},
            {"com.garnorio.ccpay.network.HttpClientInst", "mIns"}, {"com.example.zenranex_cc.ZenranexCC", "instance"},
            {"com.zenranex.util.SDKUtil", "instance"}, {"com.zenranex.util.PaymentHandle", "instance"},
            {"com.zenranex.util.LocoPayUtil", "instance"}, {"org.cocos2dx.lua.ChangeHeadImage", "instance"},
            {"com.garnorio.ccpay.observers.OnPayObserver", "mInst"}, {"com.garnorio.ccpay.observers.OnUserAuthObserver", "mInst"},
            {"com.garnorio.ccpay.observers.ExitActivityObserver", "mInst"},
            {"com.garnorio.ccpay.observers.OnActivityCreateAndExitObserver", "mInst"},
            {"com.garnorio.ccpay.utils.CameraPhotoUtils", "mInst"}, {"com.garnorio.ccpay.utils.ChannelManage", "mChannelManage"},
            {"com.garnorio.ccpay.utils.UserFatigueLimitUtils", "mIns"}, {"com.garnorio.ccpay.utils.MachineInfoUtil", "mIns"},
            {"com.cyletec.sdk.Lua2JavaHandler", "curInstance"},
    };

    private TestSupport() {
    }

    /** Clears the singletons and the server's request log, and starts the server stand-in once. */
    public static void reset() {
        try {
            for (String[] s : SINGLETONS) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CCPayServerStub.start();
        CCPayServerStub.clearRequests();
        ShadowLog.clear();
    }

    /** Starts the game as the engine does and waits until the quick login is done. */
    public static AppActivity launchGame() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        waitFor(() -> SDK.getInstance().isLogin());
        return game;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            pause(20);
        }
    }

    /** Lets other threads (HTTP, pay threads) run for a while, keeping the main looper going. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Lua side received: "id value" for each callLuaFunctionWithString. */
    public static List<String> luaCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            if (item.msg.startsWith("callLuaFunctionWithString ")) {
                calls.add(item.msg.substring("callLuaFunctionWithString ".length()));
            }
        }
        return calls;
    }

    /** The requests the server stand-in received for one action, oldest first. */
    public static List<CCPayServerStub.Received> requests(String action) {
        List<CCPayServerStub.Received> list = new ArrayList<>();
        for (CCPayServerStub.Received r : CCPayServerStub.REQUESTS) {
            if (r.action.equals(action)) {
                list.add(r);
            }
        }
        return list;
    }
}
