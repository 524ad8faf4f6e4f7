/*
 * Loads one native express ad for a given ad unit id through the GroMore mediation SDK and hands
 * it to an OnNativeLoadCallback. loadAdWithCallback() stores the id and either loads right away or
 * registers mSettingConfigCallback to load once the SDK config is ready. loadAd() builds a
 * GMAdSlotNative with per-network options and the screen width, then requests ads with
 * mGMNativeAdLoadCallback, which passes only the first returned ad on and records it as the
 * current ad info. destroy() releases the SDK object and unregisters the config callback. The
 * print methods log bidding, cache and waterfall details of the last load.
 */
package com.calsalix.lib_ad.template;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.List;

/**
 * 原生广告加载
 */
public class NativeManager {

    private static final String TAG = "TO-NativeManager";

    /**
     * Only one ad is requested, and onAdLoaded forwards only index 0.
     */
    private static final int AD_COUNT = 1;

    /**
     * Any Context is accepted; loadAd() uses its application context for size conversions and
     * passes it to GMUnifiedNativeAd.
     */
    private Context mActivity;

    private String mId;

    public interface OnNativeCallback {

        // 广告展示
        void onNativeShow();
        // 广告点击
        void onNativeClick();
    }

    // 加载 广告 才会有 该 回调
    public interface OnNativeLoadCallback {

        // 广告 被加载
        void onSuccess(GMNativeAd nativeAd);
    }


    /**
     * Receives the loaded ad; NativeManager gives no separate notice on failure or empty results,
     * so on those paths the callback is simply not called.
     */
    private OnNativeLoadCallback mNativeCallback;

    // 当前 广告 信息 （加载到的 广告信息）
    private Object mCurrentAdInfo;

    public NativeManager(Context activity, OnNativeLoadCallback nativeCallback) {
        this.mActivity = activity;
        this.mNativeCallback = nativeCallback;
    }

    private GMUnifiedNativeAd mGMUnifiedNativeAd;

    public GMUnifiedNativeAd getGMUnifiedNativeAd() {
        return mGMUnifiedNativeAd;
    }

    /**
     * Overwrites the stored id before loading, so a load that waits for the config uses the id
     * from the latest call.
     */
    public void loadAdWithCallback(String id) {
        this.mId = id;
        //判断配置是否已经加载
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 加载广告
            loadAd();
        } else {
            Log.d(TAG, "loadAdWithCallback: config not loaded, waiting for config loaded");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Instance field initialised when the object is built, so it already exists when
     * loadAdWithCallback registers it and destroy unregisters it.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.d(TAG, "configLoad: ");
            loadAd();
        }
    };

    private void loadAd() {
        Log.d(TAG, "loadAd: id: " + mId);
        // Each load replaces the previous GMUnifiedNativeAd without destroying it here; destroy()
        // releases only the latest one.
        mGMUnifiedNativeAd = new GMUnifiedNativeAd(mActivity, mId);

        // The network logo is set to 40 by 13 dp in the top-right corner; dip2px turns dp into
        // pixels, for example 40 dp at density 3 gives 120 px.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(UIUtils.dip2px(mActivity.getApplicationContext(), 40), UIUtils.dip2px(mActivity.getApplicationContext(), 13), Gravity.TOP | Gravity.RIGHT);

        // GDT 选项：设置 广告 logo 位置
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(p);

        GMAdSlotNative slotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize((int) UIUtils.getScreenWidthDp(mActivity.getApplicationContext()), 0)
                .setAdCount(AD_COUNT)
                .setBidNotify(true)
                .build();

        mGMUnifiedNativeAd.loadAd(slotNative, mGMNativeAdLoadCallback);
    }

    private GMNativeAdLoadCallback mGMNativeAdLoadCallback = new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(List<GMNativeAd> ads) {
            Log.d(TAG, "onAdLoaded: ");
            //加载广告成功回调
            if (ads == null || ads.size() <= 0) {
                return;
            }

            Log.d(TAG, "onAdLoaded: " + ads.size());
            if (mNativeCallback != null) {
                // Set only when a load callback exists, so without one the current ad info stays
                // unchanged.
                mCurrentAdInfo = ads.get(0);
                mNativeCallback.onSuccess(ads.get(0));
            }
        }

        @Override
        public void onAdLoadedFail(AdError adError) {
            // Failures are only logged; the caller's callback is not told.
            Log.d(TAG, "onAdLoadedFail: " + adError.message);
        }
    };

    /**
     * After this the context and load callback are null, so a later loadAdWithCallback would pass
     * a null context to the SDK.
     */
    public void destroy() {
        if (mGMUnifiedNativeAd != null) {
            mGMUnifiedNativeAd.destroy();
        }
        mActivity = null;
        mGMNativeAdLoadCallback = null;
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    /**
     * 缓存命中的广告信息打印，来自传入广告中的getMultiBiddingEcpm和getCacheList
     */
    public void printLoadAdInfo() {
        // Does nothing until loadAd() has created the SDK object.
        if (mGMUnifiedNativeAd == null) {
            return;
        }

        //多阶bidding中各adn的出价
        List<GMAdEcpmInfo> ecpmList = mGMUnifiedNativeAd.getMultiBiddingEcpm();
        if (ecpmList != null) {
            for (GMAdEcpmInfo ecpmInfo : ecpmList) {
                Log.e(TAG, "***多阶+client相关信息*** " + "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId()
                        + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                        + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType()
                        + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                        + "  LevelTag:" + ecpmInfo.getLevelTag()
                        + "  ErrorMsg:" + ecpmInfo.getErrorMsg()
                        + "  request_id:" + ecpmInfo.getRequestId()
                        + "  SdkName:" + ecpmInfo.getAdNetworkPlatformName()
                        + "  CustomSdkName:" + ecpmInfo.getCustomAdNetworkPlatformName()
                );
            }
        }

        //加载完成时的广告缓存池信息，包含adn，ecpm，errorCode等
        List<GMAdEcpmInfo> cacheList = mGMUnifiedNativeAd.getCacheList();
        if (cacheList != null) {
            for (GMAdEcpmInfo adEcpmInfo : cacheList) {
                Log.e(TAG, "   ");
                Log.e(TAG, "***缓存池的全部信息*** " + "AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                        + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId()
                        + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                        + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                        + "  LevelTag:" + adEcpmInfo.getLevelTag()
                        + "  ErrorMsg:" + adEcpmInfo.getErrorMsg()
                        + "  request_id:" + adEcpmInfo.getRequestId()
                        + "  SdkName:" + adEcpmInfo.getAdNetworkPlatformName()
                        + "  CustomSdkName:" + adEcpmInfo.getCustomAdNetworkPlatformName()
                );
            }
        }
    }

    /**
     * 启动加载的adn信息打印，来自广告中的getAdLoadInfoList
     */
    public void printLoadFailAdnInfo() {
        // Returns quietly when nothing has been loaded yet.
        if (mGMUnifiedNativeAd == null) {
            return;
        }

        //广告中获取瀑布流中的全部数据
        Log.d(TAG, "feed ad loadinfos: " + mGMUnifiedNativeAd.getAdLoadInfoList());
    }

    /**
     * 展示时广告详细信息
     */
    public void printShowAdInfo(GMNativeAd ad) {
        if (ad == null) {
            return;
        }
        //从展示回调中，可获取展示该广告的ecpm等具体信息
        GMAdEcpmInfo showEcpm = ad.getShowEcpm();
        if (showEcpm == null) {
            return;
        }
    }

    /**
     * 当前显示的 广告 信息
     * @return
     */
    public Object getCurrentAdInfo() {
        return mCurrentAdInfo;
    }
}
