/*
 * Counts a user's daily play time in one-second ticks and enforces a limit. The singleton gets its
 * context and preferences wrapper from initApplication, which must run before isTimeLeft or start.
 * isTimeLeft loads today's stored count into playTime. start then runs a timer that adds one tick
 * per second, posts warning toasts to the main thread, and saves the count and the day key under
 * the user id. At the limit it stops the timer, posts a ProtocolSdkUserSaveUserPlayGameOverDue
 * request and calls the logout listener.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnorio.ccpay.network.protocols.ProtocolSdkUserSaveUserPlayGameOverDue;
import com.garnorio.ccsdk.SdkLogoutListener;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UserFatigueLimitUtils {
    
    private static UserFatigueLimitUtils mIns;

    public static final long SECOND = 1000;
    public static final int MINUTE = 60;
    public static final int HOUR = 3600;
    protected Context mContext;
    protected PreferencesWrapper wrapper;
    /**
     * Ticks played today; isTimeLeft sets it and the timer task increments it.
     */
    protected int playTime;
    private UserFatigueLimitUtils() {
    }

    public static UserFatigueLimitUtils getIns() {
        synchronized (UserFatigueLimitUtils.class) {
            if (mIns == null) {
                mIns = new UserFatigueLimitUtils();
            }
        }

        return mIns;
    }

    protected Timer timer;
    
    protected long mLoginTime;
    public void cancel() {
        if (timer != null) {
            Logger.i("cancel");
            timer.cancel();
        }
    }
    
    protected Calendar calendar = Calendar.getInstance();
    protected int getCurrentDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Encodes the date as year*10000 + month*100 + day, so a later day always compares
        // greater; Calendar.MONTH starts at zero, hence the +1.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
    }
    
    public void initApplication(Context context) {
        mContext = context;
        wrapper = new PreferencesWrapper(context);
    }
    
    protected Handler handler = new  Handler(Looper.getMainLooper());
    public void start(final String userId, final int fatigueLimitTime, final int fatigueWarningTime, final SdkLogoutListener sdkLogoutListener) {
        // A cancelled Timer cannot schedule again, so any previous timer is stopped and a new one
        // is created below.
        cancel();
        // Holds a day key, not a timestamp; comparing it on each tick resets the count when play
        // crosses into a new day.
        mLoginTime = getCurrentDay();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                Logger.i("schedule---------------------");
                int now = getCurrentDay();
                if(mLoginTime < now){
                    //如果登陆游戏的时间和当前的时间不一致，说明是跨越了天数的
                    mLoginTime = now;//游戏进入时间跳到现在的时间
                    playTime = 0;//重置玩游戏的时间为0
                }
                playTime++;
                if (playTime < fatigueLimitTime) {
                    // Exactly five ticks before the limit, the exit notice takes the place of the
                    // periodic warning; with a limit of 7200 it shows at playTime 7195.
                    if (fatigueLimitTime - playTime == 5) {
                        HandlerUtils.post(handler, new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showLongToast(mContext, String.format("玩的太久咯~对眼睛和身体不好~游戏即将自动下线，请休息一下隔天再玩吧~"));
                            }
                        });
                    } else   if (playTime % fatigueWarningTime == 0) {
                        HandlerUtils.post(handler, new Runnable() {

                            @Override
                            public void run() {
                                // Hours come from integer division: playTime 3600 gives 3601/3600
                                // = 1.
                                ToastUtils.showLongToast(mContext, String.format("已经玩了%s小时咯 ~玩的有点久哦 ~让眼睛休息一下吧~",(playTime + 1)/HOUR));
                            }
                        });
                    }
                } else {
                    // Stops ticking before logout is posted. The final count is still saved below,
                    // so isTimeLeft returns true on the next check that day.
                    cancel();
                    // Posted to the main looper, so the request and the listener run there and not
                    // on the Timer thread.
                    HandlerUtils.post(handler, new Runnable() {
                        @Override
                        public void run() {
                            reportPlayGameOverDue();
                            if(sdkLogoutListener!=null){
                                sdkLogoutListener.onLoginOut();
                            }
                        }
                    });
                }
                // Saved on every tick: the count under userId and the day key under userId +
                // "_day", both of which isTimeLeft reads back.
                wrapper.setIntValueAndCommit(userId, playTime);
                wrapper.setIntValueAndCommit(userId + "_day", (int) mLoginTime);
            }
        }, SECOND, SECOND);
    }
    
    public boolean isTimeLeft(String userId, int fatigueLimitTime) {
        // Loads the saved count for userId (0 if none or saved on another day) into playTime, which
        // start() continues from. True means the limit is used up.
        playTime = wrapper.getIntValue(userId + "_day", 0) == getCurrentDay() ? wrapper.getIntValue(userId, 0) : 0;
        return playTime >= fatigueLimitTime ;
    }
    
    
    public void reportPlayGameOverDue() {
        new ProtocolSdkUserSaveUserPlayGameOverDue(mContext, null).postRequest();
    }
}
