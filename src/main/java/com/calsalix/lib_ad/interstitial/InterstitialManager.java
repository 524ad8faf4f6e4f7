/*
 * Keeps one full-screen interstitial ad per slot id and drives its load, show and finish cycle as
 * an app-wide singleton. preload and show check the enable switch and the per-id status. They then
 * reuse a ready cached ad, mark a running load to show on arrival, or go through loadCheckConfig,
 * which waits for the SDK config before load. The load listener moves the status to LOADED or back
 * to INIT, and the ad listener reports show, click and close to the registered callbacks. finish
 * destroys the ad, resets the status, notifies callbacks, may preload again and clears the shared
 * AdManager shown flag.
 */
package com.calsalix.lib_ad.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.AdStatus;
import com.calsalix.lib_ad.manager.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialManager {

    private static final String TAG = "TO-InterstitialManager";

    /**
     * Listeners told of show, click and finish; addCallback keeps nulls and duplicates out.
     */
    private final List<OnInterstitialCallback> mCallback = new ArrayList<>();
    /**
     * Per-id state of INIT, LOADING or LOADED. An id never seen has no entry, so get returns null,
     * which preload and show handle like INIT.
     */
    private final HashMap<String, AdStatus> mStatusMap = new HashMap<>();
    /**
     * Latest ad object per id, stored as soon as its load starts, so it may not be ready yet;
     * finish leaves a null value behind.
     */
    private final HashMap<String, GMInterstitialFullAd> mAdMap = new HashMap<>();
    /**
     * Last ad passed to showInternal; finish does not clear it, so after a close it still holds
     * the ad that was shown.
     */
    private Object mCurrentAdInfo;

    /**
     * Holder idiom: the JVM builds sInstance on the first getInstance call, under
     * class-initialization locking.
     */
    private static class InterstitialManagerHolder {
        private final static InterstitialManager sInstance = new InterstitialManager();
    }

    public static InterstitialManager getInstance() {
        return InterstitialManagerHolder.sInstance;
    }

    /**
     * Seeds INIT for each id in AdManager's mRewardIds on first getInstance; any other id gets its
     * entry on its first load.
     */
    private InterstitialManager() {
        List<String> rewardIds = AdManager.getInstance().mRewardIds;
        if (rewardIds != null && !rewardIds.isEmpty()) {
            for (String id : rewardIds) {
                mStatusMap.put(id, AdStatus.INIT);
            }
        }
    }

    public void preload(Activity activity, String id) {
        Log.d(TAG, "preload: id: " + id);
        if (!AdManager.getInstance().isInterstitialEnable()) {
            Log.d(TAG, "preload: interstitial 开关未开");
            return;
        }
        // A LOADING status is checked before the cached ad, so no second request starts for the
        // same id.
        AdStatus status = mStatusMap.get(id);
        GMInterstitialFullAd cacheAd = mAdMap.get(id);
        if (status == AdStatus.LOADING) {
            Log.d(TAG, "preload: 当前正在请求");
        } else if (cacheAd != null && cacheAd.isReady()) {
            Log.d(TAG, "preload: 广告已经预加载成功！！");
        } else {
            // needShow false: the ad is only cached, and a later show picks it up through isReady.
            loadCheckConfig(activity, id, false);
        }
    }

    public void show(Activity activity, String id) {
        // The shown flag is checked first, so a call made while an ad is up returns without
        // sending any finish.
        if (AdManager.isAdShow()) {
            Log.d(TAG, "show: 已经有广告展示了，就不需要再进行展示了！！");
            return;
        }
        if (!AdManager.getInstance().isInterstitialEnable()) {
            Log.d(TAG, "preload: interstitial 开关未开");
            // With the switch off, callers waiting on onInterstitialFinish still get SUCCESS and
            // carry on; the preload inside finish stops at the same switch.
            finish(activity, id, AdResultStatus.SUCCESS);
            return;
        }
        AdStatus status = mStatusMap.get(id);
        GMInterstitialFullAd cacheAd = mAdMap.get(id);
        // While a load is running, this asks that id's load listener to show the ad once it
        // loads. If no listener exists yet, the request is dropped.
        if (status == AdStatus.LOADING) {
            Log.d(TAG, "preload: 当前正在请求");
            InnerLoadListener loadListener = mLoadListeners.get(id);
            if (loadListener != null) {
                loadListener.needShow = true;
            }
        } else if (cacheAd != null && cacheAd.isReady()) {
            showInternal(activity, cacheAd, id);
        } else {
            // No ready ad, so a load starts that shows the ad on arrival; if it fails, callbacks
            // get ERROR.
            loadCheckConfig(activity, id, true);
        }
    }

    private void showInternal(Activity activity, GMInterstitialFullAd ad, String id) {
        Log.d(TAG, "showInternal: " + ad);
        if (ad != null) {
            // A new listener for each show, so isJump starts false for every display.
            ad.setAdInterstitialFullListener(new InnerAdListener(activity, id, ad));
            ad.showAd(activity);
            mCurrentAdInfo = ad;
        }
    }

    private void loadCheckConfig(Activity activity, String id, boolean needShow) {
        Log.d(TAG, "loadCheckConfig: configLoadSuccess: " + GMMediationAdSdk.configLoadSuccess());
        // With the config already loaded, load runs at once; otherwise one config callback is
        // registered.
        if (GMMediationAdSdk.configLoadSuccess()) {
            load(activity, id, needShow);
        } else if (mSettingConfigCallback == null) {
            mSettingConfigCallback = new InnerConfigCallback(activity, id, needShow);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }


    private void load(Activity activity, String id, boolean needShow) {
        AdStatus status = mStatusMap.get(id);
        GMInterstitialFullAd cacheAd = mAdMap.get(id);
        Log.d(TAG, "load: status: " + status + ", cacheAd: " + cacheAd);
        // Set to LOADING before the request, so preload and show called during the load wait
        // instead of starting another.
        mStatusMap.put(id, AdStatus.LOADING);
        GMInterstitialFullAd interstitialAd = new GMInterstitialFullAd(activity, id);
        int width = 300;
        // Height is 1.5 times the width: 300 * 3.0 / 2 = 450.0, cast to 450.
        int height = (int) (width * 3.0 / 2);
        Log.d(TAG, "loadAd: width: " + width + ", height: " + height);
        GMAdSlotInterstitialFull.Builder builder = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setImageAdSize(width, height)
                .setOrientation(1);

        // Replaces the id's earlier listener, so a later show() flips needShow on this id's latest
        // load.
        InnerLoadListener loadListener = new InnerLoadListener(id, needShow, activity, interstitialAd);
        mLoadListeners.put(id, loadListener);
        interstitialAd.loadAd(builder.build(), loadListener);
        // Stored after loadAd starts; while the status is LOADING, preload and show do not use it.
        mAdMap.put(id, interstitialAd);
    }

    public void addCallback(OnInterstitialCallback callback) {
        if (callback != null) {
            if (!mCallback.contains(callback)) {
                mCallback.add(callback);
            }
        }
    }

    public void removeCallback(OnInterstitialCallback callback) {
        mCallback.remove(callback);
    }

    public void destroy() {
        // Entries left null by finish are skipped by the null check below.
        for (String adId : mAdMap.keySet()) {
            GMInterstitialFullAd ad = mAdMap.get(adId);
            if (ad != null) {
                ad.destroy();
            }
        }
        mAdMap.clear();
        // mStatusMap, mLoadListeners and mSettingConfigCallback are left as they are.
        mCallback.clear();
    }


    /**
     * The id's ad is destroyed and its entry set to null rather than removed, and its status goes
     * back to INIT. Callbacks are then notified, and a new preload starts unless the result was
     * ERROR or the activity is gone. The shown flag is cleared last.
     */
    private void finish(Activity activity, String id, AdResultStatus status) {
        // put returns the previous value, so the ad is taken out and destroyed in one step.
        GMInterstitialFullAd ad = mAdMap.put(id, null);
        if (ad != null) {
            ad.destroy();
        }
        mStatusMap.put(id, AdStatus.INIT);
        if (!mCallback.isEmpty()) {
            for (OnInterstitialCallback callback : mCallback) {
                callback.onInterstitialFinish(id, status);
            }
        }
        // A null activity from a cleared WeakReference, or an ERROR result, skips the preload even
        // with mPreloadInterstitialAd on.
        if (AdManager.getInstance().mPreloadInterstitialAd && (activity != null && status != AdResultStatus.ERROR)) {
            preload(activity, id);
        }
        // Set back to false only here; onInterstitialFullShow is what sets it to true.
        AdManager.IS_INTERSTITIAL_SHOW = false;
    }

    public Object getCurrentAdInfo() {
        return mCurrentAdInfo;
    }

    /**
     * Latest load listener per id, read by show to flip needShow during LOADING; entries are
     * replaced, never removed.
     */
    private final HashMap<String, InnerLoadListener> mLoadListeners = new HashMap<>();
    private InnerConfigCallback mSettingConfigCallback;

    class InnerLoadListener implements GMInterstitialFullAdLoadCallback {

        private String id;
        private boolean needShow;
        /**
         * Weak, so a pending load does not keep a closed activity alive; if the activity is
         * collected, the loaded ad is cached but not shown.
         */
        private WeakReference<Activity> activity;
        private GMInterstitialFullAd ad;

        public InnerLoadListener(String id, boolean needShow, Activity activity, GMInterstitialFullAd ad) {
            this.id = id;
            this.needShow = needShow;
            this.activity = new WeakReference<>(activity);
            this.ad = ad;
        }

        @Override
        public void onInterstitialFullCached() {
            Log.d(TAG, "onInterstitialFullCached: ");
        }

        /**
         * Only a load that was meant to be shown reports the failure; a failed preload goes back
         * to INIT. ERROR also stops finish from preloading again.
         */
        @Override
        public void onInterstitialFullLoadFail(AdError error) {
            Log.d(TAG, "onInterstitialFullLoadFail: " + error);
            if (needShow) {
                finish(activity.get(), id, AdResultStatus.ERROR);
            } else {
                mStatusMap.put(id, AdStatus.INIT);
            }
        }

        @Override
        public void onInterstitialFullAdLoad() {
            Log.d(TAG, "onInterstitialFullAdLoad: needShow: " + needShow);
            // LOADED is stored even when the ad is not shown, so a later preload or show finds the
            // cached ad ready.
            mStatusMap.put(id, AdStatus.LOADED);
            Activity activity1 = activity.get();
            if (needShow && activity1 != null) {
                showInternal(activity1, ad, id);
            }
        }
    }

    class InnerAdListener implements GMInterstitialFullAdListener {

        private WeakReference<Activity> activity;
        private String id;
        private GMInterstitialFullAd ad;
        /**
         * Set true by onSkippedVideo and false by onVideoComplete; read on close to choose JUMP or
         * SUCCESS.
         */
        private boolean isJump = false;

        public InnerAdListener(Activity activity, String id, GMInterstitialFullAd ad) {
            this.activity = new WeakReference<>(activity);
            this.id = id;
            this.ad = ad;
        }

        @Override
        public void onInterstitialFullShow() {
            Log.d(TAG, "onInterstitialFullShow: ");
            if (!mCallback.isEmpty()) {
                for (OnInterstitialCallback callback : mCallback) {
                    callback.onInterstitialShow(id);
                }
            }
            // Set after the callbacks run and held until finish clears it.
            AdManager.IS_INTERSTITIAL_SHOW = true;
        }

        @Override
        public void onInterstitialFullShowFail(AdError error) {
            Log.d(TAG, "onInterstitialFullShowFail: " + error);
            // ERROR here also stops finish from starting another preload.
            finish(activity.get(), id, AdResultStatus.ERROR);
        }

        @Override
        public void onInterstitialFullClick() {
            Log.d(TAG, "onInterstitialFullClick: ");
            if (!mCallback.isEmpty()) {
                for (OnInterstitialCallback callback : mCallback) {
                    callback.onInterstitialClick();
                }
            }
        }

        @Override
        public void onInterstitialFullClosed() {
            Log.d(TAG, "onInterstitialFullClosed: isJump: " + isJump);
            if (isJump) {
                // A skipped video is reported as JUMP; either result lets finish preload the next
                // ad.
                finish(activity.get(), id, AdResultStatus.JUMP);
            } else {
                finish(activity.get(), id, AdResultStatus.SUCCESS);
            }
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication: ");
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened: ");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete: ");
            isJump = false;
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError: ");
        }

        @Override
        public void onRewardVerify(RewardItem item) {
            Log.d(TAG, "onRewardVerify: ");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo: ");
            isJump = true;
        }
    }

    class InnerConfigCallback implements GMSettingConfigCallback {

        private String id;
        private boolean needShow;
        /**
         * Strong reference, held until the config loads.
         */
        private Activity activity;

        public InnerConfigCallback(Activity activity, String id, boolean needShow) {
            this.id = id;
            this.needShow = needShow;
            this.activity = activity;
        }

        @Override
        public void configLoad() {
            Log.d(TAG, "configLoad: ");
            // Loads with the id and needShow saved when this callback was created.
            load(activity, id, needShow);
        }
    }

    /**
     * Registered through addCallback; each finish sends onInterstitialFinish once with SUCCESS,
     * JUMP or ERROR.
     */
    public interface OnInterstitialCallback {
        void onInterstitialFinish(String id, AdResultStatus status);

        void onInterstitialShow(String id);

        void onInterstitialClick();
    }
}
