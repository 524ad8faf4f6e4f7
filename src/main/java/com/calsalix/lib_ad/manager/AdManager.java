/*
 * Keeps app-wide ad settings in one lazily created instance: unit ids for each ad type, a switch
 * for each type, a master switch, and two static flags that mark a reward or interstitial ad as on
 * screen. Callers chain the setters after init, which hands the context and keys to
 * GMAdManagerHolder. Each isXxxEnable result is the master switch ANDed with that type's switch.
 * Reward code copies mRewardIds when its own instance is first created, so ids should be set
 * before then.
 */
package com.calsalix.lib_ad.manager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.calsalix.lib_ad.GMAdManagerHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdManager {
    private static final String TAG = "TO-TopOnManager:";
    /**
     * The holder class is first initialized when getInstance reads sInstance, so the instance is
     * created on first use, and JVM class-initialization locking makes it single across threads.
     */
    private static class AdManagerHolder {
        private static final AdManager sInstance = new AdManager();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return AdManagerHolder.sInstance;
    }

    /**
     * The ad managers set these while an ad is on screen; isAdShow ORs them so show calls can
     * refuse to open a second full-screen ad.
     */
    public static boolean IS_REWARD_SHOW = false;
    public static boolean IS_INTERSTITIAL_SHOW = false;

    public static boolean isAdShow() {
        return IS_REWARD_SHOW || IS_INTERSTITIAL_SHOW;
    }

    public Context mContext;

    public String mSplashId;
    public List<String> mRewardIds = new ArrayList<>();
    public List<String> mInterstitialIds = new ArrayList<>();
    public List<String> mNativeId = new ArrayList<>();
    public boolean mPreloadInterstitialAd = false;
    private boolean mSplashEnable = true;
    private boolean mRewardEnable = true;
    private boolean mInterstitialEnable = true;
    private boolean mNativeEnable = true;
    private boolean mAllAdEnable = true;

    /**
     * appName is not passed on, and the returned this lets the setters be chained.
     */
    public AdManager init(Context context, String msdkId, String appName, String appKey) {
        mContext = context;
        GMAdManagerHolder.init(context, msdkId, appKey, "111");
        return this;
    }

    public AdManager setSplashId(String splashId) {
        mSplashId = splashId;
        return this;
    }

    /**
     * Null or empty input leaves the list unchanged; otherwise the list is replaced whole, so
     * setRewardId("a","b") then setRewardId("c") leaves only "c".
     */
    public AdManager setRewardId(String... ids) {
        if (ids != null && ids.length > 0) {
            mRewardIds.clear();
            mRewardIds.addAll(Arrays.asList(ids));
        }
        return this;
    }

    public AdManager setInterstitialId(String... ids) {
        if (ids != null && ids.length > 0) {
            mInterstitialIds.clear();
            mInterstitialIds.addAll(Arrays.asList(ids));
        }
        return this;
    }

    public AdManager setNativeId(String... ids) {
        if (ids != null && ids.length > 0) {
            mNativeId.clear();
            mNativeId.addAll(Arrays.asList(ids));
        }
        return this;
    }

    public AdManager setSplashEnable(boolean splashEnable) {
        mSplashEnable = splashEnable;
        return this;
    }

    public AdManager setRewardEnable(boolean rewardEnable) {
        mRewardEnable = rewardEnable;
        return this;
    }

    public AdManager setInterstitialEnable(boolean interstitialEnable) {
        mInterstitialEnable = interstitialEnable;
        return this;
    }

    public AdManager setNativeEnable(boolean nativeEnable) {
        mNativeEnable = nativeEnable;
        return this;
    }

    public AdManager setAllAdEnable(boolean allAdEnable) {
        this.mAllAdEnable = allAdEnable;
        return this;
    }

    public AdManager setPreloadInterstitialAd(boolean preloadInterstitialAd) {
        mPreloadInterstitialAd = preloadInterstitialAd;
        return this;
    }

    /**
     * Opens the mediation test tool; its image callback shows a toast with the requested URL and
     * leaves the ImageView unchanged.
     */
    public void test(Context context) {
        TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Toast.makeText(context, "msg: " + url, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: setAllAdEnable(false) with mSplashEnable still true gives false.
     */
    public boolean isSplashEnable() {
        return mAllAdEnable && mSplashEnable;
    }

    public boolean isRewardEnable() {
        return mAllAdEnable && mRewardEnable;
    }

    public boolean isInterstitialEnable() {
        return mAllAdEnable && mInterstitialEnable;
    }

    public boolean isNativeEnable() {
        return mAllAdEnable && mNativeEnable;
    }
}
