/*
 * A single shared watcher turns each battery broadcast into a percentage and a charging flag. It
 * caches both in fields and passes them to the one listener it holds. begin() and
 * unregisterListener() check mRegistered, so calling either twice does nothing more. getLevel()
 * and isCharging() return the last cached values, which keep their old values after unregistering.
 */
package cn.mengcui.newyear.switchmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Keeps the battery level and charging state from the system's battery broadcasts between
 * begin() and unregisterListener(), and tells its listener of each change.
 */
public class MyBatteryInfoWatch {
    private static final String TAG = "MyBatteryInfoWatch::";

    private static MyBatteryInfoWatch sInstance;

    public interface OnBatteryChangeListener {
        void onBatteryChange(int level, boolean charging);
    }

    private final Context mContext;
    private OnBatteryChangeListener mListener;
    private boolean mRegistered;
    /**
     * -1 until the first broadcast arrives.
     */
    private int mLevel = -1;
    private boolean mCharging;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Scales the level to 0..100. Level 40 of scale 50 gives 40*100/50 = 80. A missing
            // level or a scale of zero or less yields -1 instead of a division by zero.
            mLevel = scale > 0 && level >= 0 ? level * 100 / scale : -1;
            // A full battery counts as charging, just like one that is still filling.
            mCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            Log.d(TAG, "onReceive: level: " + mLevel + ", charging: " + mCharging);
            if (mListener != null) {
                mListener.onBatteryChange(mLevel, mCharging);
            }
        }
    };

    private MyBatteryInfoWatch(Context context) {
        // Keeping only the application context means the singleton never holds on to the activity
        // or fragment that first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized MyBatteryInfoWatch getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyBatteryInfoWatch(context);
        }
        return sInstance;
    }

    public void begin() {
        if (!mRegistered) {
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last broadcast
            // straight away and fills mLevel.
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mRegistered = true;
        }
    }

    public void unregisterListener() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public void setOnBatteryChangeListener(OnBatteryChangeListener listener) {
        mListener = listener;
    }

    public int getLevel() {
        return mLevel;
    }

    public boolean isCharging() {
        return mCharging;
    }
}
