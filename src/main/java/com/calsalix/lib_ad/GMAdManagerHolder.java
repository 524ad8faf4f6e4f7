/*
 * Initializes the mediation ad SDK once per process, building its config from the app id, channel
 * and user id. init passes straight to doInit, which builds the config with buildV2Config, calls
 * initialize and then sets the static sInit flag, so later calls do nothing. buildV2Config fills
 * the segment user info, the GMPangleOption settings and a privacy config. getAndroidId supplies
 * the publisher device id.
 */
package com.calsalix.lib_ad;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

import java.util.HashMap;

public class GMAdManagerHolder {
    /**
     * Static, so the guard covers the whole process and nothing here resets it.
     */
    private static boolean sInit;

    public static void init(Context context, String appId, String channel, String uid) {
        doInit(context, appId, channel, uid);
    }

    private static void doInit(Context context, String appId, String channel, String uid) {
        if (!sInit) {
            // If initialize throws, sInit stays false and a later init call tries again.
            GMMediationAdSdk.initialize(context, buildV2Config(context, appId, channel, uid));
            sInit = true;
        }
    }

    public static GMAdConfig buildV2Config(Context context, String appId, String channel, String uid) {
        //add custom config
        //自定义渠道等
        GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
        userInfo.setUserId(uid);
        userInfo.setGender("male");
        userInfo.setChannel(channel);
        // The sub-channel is built from the channel, e.g. channel "store" gives "sub-store".
        userInfo.setSubChannel("sub-" + channel);
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");
        userInfo.setCustomInfos(new HashMap<String, String>());
        // Passed empty as the local extras, so no extra per-app options reach the SDK.
        HashMap<String, Object> options = new HashMap<>();
        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(context.getPackageName())
                .setDebug(true)
                .setPublisherDid(getAndroidId(context))
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfo)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false) //穿山甲设置广告是否为常规投放还是付费广告（直投广告）
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())

                //Setting privacy information
                .setPrivacyConfig(new GMPrivacyConfig() {


                    //You can set the collected device parameters
                    @Override
                    public String getMacAddress() {
                        // An empty string hands no MAC address to the SDK.
                        return "";
                    }

                    //Whether your application allows CSJ SDK to obtain phone status and other information, true allows
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    //Age group for CSJ SDK setting
                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }
                })
                .setLocalExtra(options).build();
    }

    /**
     * Returns null rather than throwing when the lookup fails, so callers must accept a null id.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
