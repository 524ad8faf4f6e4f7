// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
// The setters of every slot builder in one place; the stand-in loads the same ad whatever they say.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

@SuppressWarnings("unchecked")
public abstract class SlotBuilder<B extends SlotBuilder<B>> {
    public B setImageAdSize(int width, int height) {
        return (B) this;
    }

    public B setTimeOut(int millis) {
        return (B) this;
    }

    public B setSplashButtonType(int type) {
        return (B) this;
    }

    public B setDownloadType(int type) {
        return (B) this;
    }

    public B setBidNotify(boolean notify) {
        return (B) this;
    }

    public B setSplashShakeButton(boolean shake) {
        return (B) this;
    }

    public B setSplashPreLoad(boolean preload) {
        return (B) this;
    }

    public B setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
        return (B) this;
    }

    public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
        return (B) this;
    }

    public B setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
        return (B) this;
    }

    public B setUserID(String userId) {
        return (B) this;
    }

    public B setOrientation(int orientation) {
        return (B) this;
    }

    public B setRewardName(String name) {
        return (B) this;
    }

    public B setRewardAmount(int amount) {
        return (B) this;
    }

    public B setMuted(boolean muted) {
        return (B) this;
    }

    public B setVolume(float volume) {
        return (B) this;
    }

    public B setAdStyleType(int type) {
        return (B) this;
    }

    public B setAdCount(int count) {
        return (B) this;
    }
}
