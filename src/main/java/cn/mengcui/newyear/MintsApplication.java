/*
 * Sets up process-wide libraries once in onCreate and keeps the instance in a static field. The
 * static initAd() then reads that field to configure AdManager.
 */
package cn.mengcui.newyear;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.power.R;
import com.tencent.mmkv.MMKV;

public class MintsApplication extends Application {

    private static MintsApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // initAd() reads sApplication, so it may only run after onCreate has stored it here.
        sApplication = this;
        MMKV.initialize(this);
        Utils.init(this);
    }

    /**
     * Sets up the ad library. SplashActivity calls it only after the user has agreed.
     */
    public static void initAd() {
        AdManager.getInstance()
                .init(sApplication, "YOUR_APP_ID", sApplication.getString(R.string.app_name), "YOUR_APP_KEY")
                .setSplashId("YOUR_SPLASH_AD_ID")
                .setInterstitialId("YOUR_INTERSTITIAL_AD_ID")
                .setNativeId("YOUR_NATIVE_AD_ID")
                .setRewardId("YOUR_REWARD_AD_ID");
    }
}
