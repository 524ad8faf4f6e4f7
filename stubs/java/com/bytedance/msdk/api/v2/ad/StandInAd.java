// Stand-in for the ad-mediation SDK, an ad service that is not rebuilt here: only the members the
// app calls.
// What the stand-in's ads share: a load answers on the main looper, success for a non-empty id and
// an AdError for an empty one; a shown ad is a plain view saying 广告 that a tap skips and that
// closes by itself after SHOW_MILLIS; destroy() cancels all that is pending.
package com.bytedance.msdk.api.v2.ad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public abstract class StandInAd {
    public static final long SHOW_MILLIS = 3000;

    protected final String mId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    protected StandInAd(String id) {
        mId = id;
    }

    protected void load(Runnable onLoad, Consumer<AdError> onFail) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mId)) {
                onFail.accept(new AdError("no ad id"));
            } else {
                mReady = true;
                onLoad.run();
            }
        });
    }

    /**
     * Shows the ad in container: a tap runs onSkip, the end of its time onEnd; then onClose.
     */
    protected void show(ViewGroup container, Runnable onSkip, Runnable onEnd, Runnable onClose) {
        mReady = false;
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Runnable close = () -> {
            container.removeView(view);
            onClose.run();
        };
        view.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            onSkip.run();
            close.run();
        });
        mHandler.postDelayed(() -> {
            onEnd.run();
            close.run();
        }, SHOW_MILLIS);
    }

    public boolean isReady() {
        return mReady;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mReady = false;
    }
}
