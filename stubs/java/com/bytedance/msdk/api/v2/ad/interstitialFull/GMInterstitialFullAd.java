// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener mListener;

    public GMInterstitialFullAd(Activity activity, String id) {
        super(id);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mListener = listener;
    }

    /**
     * The slot is ignored here, unlike the SDK, which builds its ad request from it.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        load(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    public void showAd(Activity activity) {
        mListener.onInterstitialFullShow();
        show(activity.findViewById(android.R.id.content), mListener::onSkippedVideo,
                mListener::onVideoComplete, mListener::onInterstitialFullClosed);
    }
}
