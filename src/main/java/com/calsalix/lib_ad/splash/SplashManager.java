/*
 * Shows a full-screen splash ad through the GroMore mediation SDK and reports a single outcome to
 * a SplashCallback. show() first checks whether the SDK's config has loaded; if not, it registers
 * an InnerConfigCallback that runs load() once the config arrives. load() creates the GMSplashAd,
 * attaches a show/click/skip/dismiss listener and requests the ad, showing it in the given
 * ViewGroup when loading succeeds. The mHasJump flag is shared between the skip and dismiss
 * handlers so that a skip reports JUMP and the dismiss that follows it does not also report
 * SUCCESS. setCallback() must be called before show(), since load() and the listeners call
 * mCallback without a null check.
 */
package com.calsalix.lib_ad.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.manager.AdManager;

import java.lang.ref.WeakReference;

public class SplashManager {

    private final static String TAG = "TO-SplashManager";
    private GMSplashAd mSplashAd;
    private GMSettingConfigCallback mSettingConfigCallback;
    // 当前的 广告 信息
    private Object mCurrentAdInfo;

    public interface SplashCallback {
        void finish(AdResultStatus status);

        void onClick();

        void onShow();
    }

    private SplashCallback mCallback;

    public void setCallback(SplashCallback callback) {
        mCallback = callback;
    }

    /**
     * Needs the ViewGroup to be laid out already, because load() uses its current width and height
     * as the requested ad size.
     */
    public void show(Activity activity, ViewGroup viewGroup) {
        loadCheckConfig(activity, viewGroup);
    }

    /**
     * 开屏 广告 配置是否也在
     * @param activity
     * @param viewGroup
     */
    private void loadCheckConfig(Activity activity, ViewGroup viewGroup) {
        // 配置的 对象
        if (GMMediationAdSdk.configLoadSuccess()) {
            load(activity, viewGroup);
        } else {
            // Registers at most one config callback per manager, so a second show() before the
            // config loads keeps the activity and view from the first call.
            if (mSettingConfigCallback == null) {
                mSettingConfigCallback = new InnerConfigCallback(activity, viewGroup);
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        }
    }

    /**
     * Holds the activity and container weakly so that a pending config registration does not keep
     * a closed screen alive; if either has been collected by the time the config loads, nothing is
     * loaded and no finish() is reported.
     */
    class InnerConfigCallback implements GMSettingConfigCallback {

        private WeakReference<Activity> activity;
        private WeakReference<ViewGroup> viewGroup;

        public InnerConfigCallback(Activity activity, ViewGroup viewGroup) {
            this.activity = new WeakReference<>(activity);
            this.viewGroup = new WeakReference<>(viewGroup);
        }

        @Override
        public void configLoad() {
            Activity activity = this.activity.get();
            ViewGroup viewGroup = this.viewGroup.get();
            if (activity != null && viewGroup != null) {
                load(activity, viewGroup);
            }
        }
    }

    /**
     * Set by onAdSkip and cleared by onAdShow; onAdDismiss reads it so that a skipped ad finishes
     * only once, with JUMP.
     */
    private boolean mHasJump = false;

    /**
     * 开屏 广告
     * @param activity
     */
    private void load(Activity activity, ViewGroup viewGroup) {
        Log.d(TAG, "show: id: " + AdManager.getInstance().mSplashId);
        // 单个 广告 的开关
        if (!AdManager.getInstance().isSplashEnable()) {
            mCallback.finish(AdResultStatus.SUCCESS);
            return;
        }
        // 创建 开屏 广告对象
        mSplashAd = new GMSplashAd(activity, AdManager.getInstance().mSplashId);
        // 设置 广告监听 事件
        mSplashAd.setAdSplashListener(new GMSplashAdListener() {

            // [ 开屏 广告被 点击 ]
            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked: ");
                mCurrentAdInfo = mSplashAd;
                mCallback.onClick();
            }

            // [ 开屏 广告 展示 ]
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ");
                mCurrentAdInfo = mSplashAd;
                mCallback.onShow();
                // Clearing here means a dismiss after a normal display reports SUCCESS even if an
                // earlier ad on this manager was skipped.
                mHasJump = false;
            }

            // [ 异常 ]
            @Override
            public void onAdShowFail(AdError error) {
                Log.d(TAG, "onAdShowFail: " + error);
                mCurrentAdInfo = mSplashAd;
                mCallback.finish(AdResultStatus.ERROR);
            }

            // [ [跳过] 点击跳过按钮 ]
            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip: ");
                mCurrentAdInfo = mSplashAd;
                mCallback.finish(AdResultStatus.JUMP);
                // Set after finish(JUMP) so that the onAdDismiss which follows a skip sees true
                // and sends no second finish.
                mHasJump = true;
            }

            // [ 广告 关闭 ]
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss: mHasJump: " + mHasJump);
                mCurrentAdInfo = mSplashAd;
                // 没有 手动 跳转
                if (!mHasJump) {
                    mCallback.finish(AdResultStatus.SUCCESS);
                }
            }
        });

        //开始加载开屏广告
        Log.d(TAG, "show: view width: " + viewGroup.getWidth() + ", height: " + viewGroup.getHeight());

        // 聚合 SDK 的开屏广告 封装类
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(viewGroup.getWidth(), viewGroup.getHeight())
                .setTimeOut(5000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setBidNotify(true)
                // 开屏摇一摇按钮
                .setSplashShakeButton(true)
                // 是否需要预加载
                .setSplashPreLoad(true)
                .build();

        //加载开屏广告
        // 通过 SDK 的 广告对象 拉取广告
        mSplashAd.loadAd(gmAdSlotSplash, new GMSplashAdLoadCallback() {

            // [ [加载失败] 通过加载 开屏 广告 失败 ]
            // [ [加载失败] 广告位 不展示 ]
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.d(TAG, "onSplashAdLoadFail: " + adError);
                mCurrentAdInfo = mSplashAd;
                mCallback.finish(AdResultStatus.ERROR);
            }

            // [ 加载到 广告 显示 ]
            @Override
            public void onSplashAdLoadSuccess() {
                Log.d(TAG, "onSplashAdLoadSuccess: ");
                mCurrentAdInfo = mSplashAd;
                // Shows the ad in the same container whose size was requested; the outcome then
                // arrives through the listener set above.
                mSplashAd.showAd(viewGroup);
            }

            // [ 通过加载 开屏 广告 超时 ]
            // [ 加载到 广告 不显示 ]
            @Override
            public void onAdLoadTimeout() {
                Log.d(TAG, "onAdLoadTimeout: ");
                mCurrentAdInfo = mSplashAd;
                mCallback.finish(AdResultStatus.ERROR);
            }
        });
    }



    /**
     * Releases the SDK ad, drops the caller's callback and unregisters the pending config callback
     * if one was registered.
     */
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        mCallback = null;
        if (mSettingConfigCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 当前的 广告 信息
     * @return
     */
    public Object getCurrentAdInfo() {
        return mCurrentAdInfo;
    }
}
