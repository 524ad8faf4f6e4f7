// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
// render() makes a plain view saying 广告: a tap clicks it, a long press dislikes it.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    private final Context mContext;
    private GMNativeExpressAdListener mListener;
    private GMDislikeCallback mDislikeCallback;
    private View mExpressView;

    GMNativeAd(Context context) {
        mContext = context;
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        mDislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        mListener = listener;
    }

    public void render() {
        TextView view = new TextView(mContext);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setOnClickListener(v -> mListener.onAdClick());
        view.setOnLongClickListener(v -> {
            if (mDislikeCallback != null) {
                mDislikeCallback.onShow();
                mDislikeCallback.onSelected(0, "不感兴趣");
            }
            return true;
        });
        mExpressView = view;
        mListener.onRenderSuccess(-1, -2);
        mListener.onAdShow();
    }

    public View getExpressView() {
        return mExpressView;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }
}
