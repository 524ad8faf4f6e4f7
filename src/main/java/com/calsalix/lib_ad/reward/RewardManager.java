/*
 * Loads and shows rewarded video ads through GMMediationAdSdk, keeping for each unit id a status,
 * the latest GMRewardAd and the latest load callback. preload and show check the reward switch and
 * skip when a load is pending or a ready ad is cached. Otherwise they reach load through
 * loadCheckConfig, which waits for the SDK config. InnerLoadCallback receives load results and may
 * show the ad at once, and InnerAdListener forwards playback events to each registered
 * OnRewardCallback. A shown or show-requested ad ends in finish, which destroys it, resets its
 * status to INIT and clears AdManager.IS_REWARD_SHOW.
 */
package com.calsalix.lib_ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.AdStatus;
import com.calsalix.lib_ad.manager.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 激励广告
 */
public class RewardManager {
    private static final String TAG = "TO-RewardManager";

    private static class RewardManagerHolder {
        private static final RewardManager sInstance = new RewardManager();
    }

    /**
     * Runs on the first getInstance call, after the field initializers have created mStatusMap.
     * Only ids already set in AdManager are seeded with INIT, so any other id starts with a null
     * status.
     */
    private RewardManager() {
        List<String> ids = AdManager.getInstance().mRewardIds;
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids) {
                mStatusMap.put(id, AdStatus.INIT);
            }
        }
    }

    public static RewardManager getInstance() {
        return RewardManagerHolder.sInstance;
    }

    /**
     * Holds the most recent load callback of each id. show() changes needShow on the id's
     * callback while its load is in progress.
     */
    private final HashMap<String, InnerLoadCallback> mLoadListeners = new HashMap<>();
    private List<OnRewardCallback> mCallback = new ArrayList<>();
    private HashMap<String, AdStatus> mStatusMap = new HashMap<>();
    private HashMap<String, GMRewardAd> mAdMap = new HashMap<>();
    private InnerConfigCallback mSettingConfigCallback;

    //最近一次展示的广告对象
    private Object mCurrentAdInfo;

    /**
     * A LOADING status or a cached ad whose isReady is true ends the call. Otherwise a load starts
     * with show set to false, so a load failure later only resets the status.
     */
    public void preload(Activity activity, String id) {
        Log.d(TAG, "preload: id: " + id);
        if (!AdManager.getInstance().isRewardEnable()) {
            Log.d(TAG, "preload: reward 开关未开");
            return;
        }
        AdStatus status = mStatusMap.get(id);
        GMRewardAd cacheAd = mAdMap.get(id);
        if (status == AdStatus.LOADING) {
            Log.d(TAG, "preload: 当前正在请求");
            return;
        }
        if (cacheAd != null
                && cacheAd.isReady()
            ) {
            Log.d(TAG, "preload: 广告已经预加载成功！！");
            return;
        }
        loadCheckConfig(activity, id, false);
    }

    /**
     * Order of checks: an ad already on screen drops the call with no callback. A disabled switch
     * reports SUCCESS through finish, so callers go on as if the ad played. A pending load is
     * flagged to show when it arrives, a ready cached ad is shown, and anything else loads with
     * show set.
     */
    public void show(Activity activity, String id) {
        if (AdManager.isAdShow()) {
            Log.d(TAG, "show: 已经有广告展示了，就不需要再进行展示了！！");
            return;
        }
        if (!AdManager.getInstance().isRewardEnable()) {
            Log.d(TAG, "preload: reward 开关未开");
            finish(id, AdResultStatus.SUCCESS);
            return;
        }
        AdStatus status = mStatusMap.get(id);
        GMRewardAd cacheAd = mAdMap.get(id);
        if (status == AdStatus.LOADING) {
            Log.d(TAG, "preload: 当前正在请求");
            InnerLoadCallback loadListener = mLoadListeners.get(id);
            if (loadListener != null) {
                // needShow is read when the load completes, so setting it here makes
                // onRewardVideoAdLoad show the ad or onRewardVideoLoadFail report ERROR.
                loadListener.needShow = true;
            }
            return;
        }
        if (cacheAd != null
                && cacheAd.isReady()
        ) {
            showInternal(activity, cacheAd, id);
        } else {
            loadCheckConfig(activity, id, true);
        }
    }

    /**
     * With the switch off this reports LOADED whatever the map holds, matching show, which then
     * finishes at once with SUCCESS; with the switch on, an id never loaded gives null.
     */
    public AdStatus getCurrentAdStatus(String id) {
        AdStatus status = mStatusMap.get(id);
        Log.d(TAG, "getCurrentAdStatus: " + status);
        return AdManager.getInstance().isRewardEnable()
                ? status
                : AdStatus.LOADED;
    }

    /**
     * A new listener is attached for each show, so its isJump flag starts false for this playback.
     */
    private void showInternal(Activity activity, GMRewardAd ad, String id) {
        if (ad != null) {
            Log.d(TAG, "showInternal: ");
            InnerAdListener adListener = new InnerAdListener(id, ad);
            ad.setRewardAdListener(adListener);
            ad.showRewardAd(activity);
            mCurrentAdInfo = ad;
        }
    }

    /**
     * If the config is not ready, only the first waiting request registers InnerConfigCallback.
     * While that field is set, later calls for any id register nothing, and the callback loads
     * only the id and show flag it was created with.
     */
    private void loadCheckConfig(Activity context, String id, boolean show) {
        Log.d(TAG, "loadCheckConfig: configLoadSuccess: " + GMMediationAdSdk.configLoadSuccess());
        if (GMMediationAdSdk.configLoadSuccess()) {
            load(context, id, show);
        } else {
            if (mSettingConfigCallback == null) {
                mSettingConfigCallback = new InnerConfigCallback(context, id, show);
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        }

    }

    private void load(Activity context, String id, boolean show) {
        AdStatus status = mStatusMap.get(id);
        GMRewardAd cacheAd = mAdMap.get(id);
        Log.d(TAG, "load: status: " + status + ", cacheAd: " + cacheAd);
        // Marked LOADING before the request, so preload and show calls made meanwhile do not start
        // a second load for this id.
        mStatusMap.put(id, AdStatus.LOADING);
        GMRewardAd rewardAd = new GMRewardAd(context, id);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMuted(true) //设置是否静音，可选
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())//用于配置广点通adn的个性化参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //用于配置百度adn的个性化参数
                .setOrientation(1)
                .build();

        // The callback keeps the new ad, so a successful load shows exactly this object. It is
        // stored by id so show can set needShow on it.
        InnerLoadCallback loadListener = new InnerLoadCallback(context, id, show, rewardAd);
        mLoadListeners.put(id, loadListener);
        rewardAd.loadAd(adSlot, loadListener);
        // The cached entry is replaced before loading completes; preload and show check isReady
        // before using it.
        mAdMap.put(id, rewardAd);
    }

    public void addCallback(OnRewardCallback callback) {
        // Null and duplicates are ignored, so adding the same listener twice still gives one
        // onRewardFinish for each ad.
        if (callback != null && !mCallback.contains(callback)) {
            Log.w(TAG, "addCallback: ");
            mCallback.add(callback);
        }
    }

    public void removeCallback(OnRewardCallback callback) {
        mCallback.remove(callback);
    }

    /**
     * Destroys every cached ad and unregisters the config callback; mStatusMap and mLoadListeners
     * are left as they are.
     */
    public void destroy() {
        Set<String> keys = mAdMap.keySet();
        for (String key : keys) {
            GMRewardAd ad = mAdMap.get(key);
            if (ad != null) {
                ad.destroy();
            }
        }
        if (mSettingConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        mAdMap.clear();
        mCallback.clear();
    }

    /**
     * Destroys and drops the ad and resets the status to INIT, so the next show() for this id
     * loads a fresh ad. The on-screen flag is cleared only after every callback has run.
     */
    private void finish(String id, AdResultStatus result) {
        Log.d(TAG, "finish: id: " + id + ", status: " + result + ", callback size: " + mCallback.size());
        // put returns the previous ad, so one call clears the slot and hands back the object to
        // destroy.
        GMRewardAd ad = mAdMap.put(id, null);
        if (ad != null) {
            ad.destroy();
        }
        mStatusMap.put(id, AdStatus.INIT);
        if (!mCallback.isEmpty()) {
            for (OnRewardCallback callback : mCallback) {
                callback.onRewardFinish(id, result);
            }
        }

        // Because this runs last, a show made from inside onRewardFinish still sees isAdShow true
        // and is refused.
        AdManager.IS_REWARD_SHOW = false;
    }

    public Object getCurrentAdInfo() {
        return mCurrentAdInfo;
    }

    public interface OnRewardCallback {
        /**
         * 显示广告
         * @param id 广告Id
         */
        void onRewardShow(String id);

        /**
         * 点击激励视频广告
         */
        void onRewardClick();

        /**
         * 广告结束，状态
         * @param id 广告Id
         * @param result 广告播放的状态
         */
        void onRewardFinish(String id, AdResultStatus result);

        /**
         * 获取到广告奖励
         */
        void onRewardReward();
    }

    /**
     * Holds the activity weakly so a pending config wait does not keep it alive; if it has been
     * collected when configLoad fires, nothing loads.
     */
    class InnerConfigCallback implements GMSettingConfigCallback {

        private String id;
        private boolean needShow;
        private WeakReference<Activity> activity;

        public InnerConfigCallback(Activity context, String id, boolean needShow) {
            this.id = id;
            this.needShow = needShow;
            this.activity = new WeakReference<>(context);
        }

        @Override
        public void configLoad() {
            Log.d(TAG, "configLoad: ");
            Activity context = this.activity.get();
            if (context != null) {
                load(context, id, needShow);
            }
        }
    }

    class InnerLoadCallback implements GMRewardedAdLoadCallback {

        private String id;
        private boolean needShow;
        private WeakReference<Activity> activity;
        private GMRewardAd ad;

        public InnerLoadCallback(Activity context, String id,
                                 boolean needShow, GMRewardAd ad) {
            this.id = id;
            this.needShow = needShow;
            this.activity = new WeakReference<>(context);
            this.ad = ad;
        }

        /**
         * A failure reaches the callbacks only when the load was meant to show the ad. A preload
         * failure only resets the status to INIT, so the id can load again.
         */
        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            Log.d(TAG, "onRewardVideoLoadFail: ");
            if (needShow) {
                finish(id, AdResultStatus.ERROR);
            } else {
                mStatusMap.put(id, AdStatus.INIT);
            }
        }

        @Override
        public void onRewardVideoAdLoad() {
            Log.d(TAG, "onRewardVideoAdLoad: needShow: " + needShow);
            // The status becomes LOADED even if the activity is gone; the ad then stays cached,
            // and a later show uses it when isReady is true.
            mStatusMap.put(id, AdStatus.LOADED);
            Activity context = activity.get();
            if (needShow && context != null) {
                showInternal(context, ad, id);
            }
        }

        @Override
        public void onRewardVideoCached() {
            Log.d(TAG, "onRewardVideoCached: ");
        }


    }

    class InnerAdListener implements GMRewardedAdListener {
        private String id;
        private GMRewardAd ad;

        /**
         * Set by onSkippedVideo and cleared by onVideoComplete, then read on close: skip then
         * close gives JUMP, while skip followed by completion gives SUCCESS.
         */
        private boolean isJump = false;

        public InnerAdListener(String id, GMRewardAd ad) {
            this.id = id;
            this.ad = ad;
        }

        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "onRewardedAdShow: ");

            if (!mCallback.isEmpty()) {
                for (OnRewardCallback callback : mCallback) {
                    callback.onRewardShow(id);
                }
            }

            AdManager.IS_REWARD_SHOW = true;
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            Log.d(TAG, "onRewardedAdShowFail: " + adError);
            // A failed show ends like a close: ERROR reaches the callbacks, and the next show
            // loads a new ad.
            finish(id, AdResultStatus.ERROR);
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick: ");

            if (!mCallback.isEmpty()) {
                for (OnRewardCallback callback : mCallback) {
                    callback.onRewardClick();
                }
            }
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "onRewardedAdClosed: isJump: " + isJump);

            if (isJump) {
                finish(id, AdResultStatus.JUMP);
            } else {
                finish(id, AdResultStatus.SUCCESS);
            }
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
        public void onRewardVerify(RewardItem rewardItem) {
            Log.d(TAG, "onRewardVerify: ");

            if (!mCallback.isEmpty()) {
                for (OnRewardCallback callback : mCallback) {
                    callback.onRewardReward();
                }
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo: ");
            isJump = true;
        }
    }


}
