/*
 * Draws a pill-shaped progress bar that a main-thread handler advances in two levels: start(true)
 * runs up to 0.3 and start(false) runs from 0.3 up to 1. Each message adds a small random step,
 * redraws the bar and posts the next message 20 ms later. Past the level's limit, progress is
 * clamped, the status becomes a finish value and the callback runs.
 */
package com.calsalix.power.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;

import com.calsalix.power.R;

import java.util.Random;

public class SplashProgressView extends View {
    private static final String TAG = "SplashProgressView::";
    /**
     * LOADING1 and FINISH1 belong to the first level; LOADING2 and FINISH2 belong to the second.
     */
    public static final int STATUS_INIT = 1, STATUS_LOADING1 = 2, STATUS_LOADING2 = 3, STATUS_FINISH1 = 4, STATUS_FINISH2 = 5;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseInterpolator mInterpolator;
    private float mProgress;
    private int mStatus = STATUS_INIT;
    private boolean mInitLevel = true;

    /**
     * Both constants hold 1, so removeMessages clears pending ticks of either level.
     */
    private static final int MSG1 = 1, MSG2 = 1;

    // Advances the progress in random steps every 20 ms until the current level's limit is reached
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage: "+mProgress+", mInitLevel: "+mInitLevel+", what: "+msg.what+", status: "+mStatus);
            // The interpolator is set only on API 22 and above; when it is null, messages are
            // ignored and progress never moves.
            if (null != mInterpolator) {
                // The limit is checked before adding, so progress can overshoot to about 0.32 or
                // 1.02; the next message takes the else branch and clamps it.
                if (mInitLevel && mProgress <= 0.3f || !mInitLevel && mProgress <= 1f) {
                    Random random = new Random();
                    float deltaProgress = random.nextFloat() / 11;
                    // The delta lies in [0, 1/11), which the accelerate-decelerate curve maps to
                    // at most about 0.02 (0.05 gives about 0.006), so a level takes dozens of
                    // ticks.
                    mProgress += mInterpolator.getInterpolation(deltaProgress);
                    sendEmptyMessageDelayed(mInitLevel ? MSG1 : MSG2, 20);
                    invalidate();
                    if (mInitLevel) {
                        mStatus = STATUS_LOADING1;
                    } else {
                        mStatus = STATUS_LOADING2;
                    }
                } else {
                    if (mInitLevel) {
                        mProgress = 0.3f;
                        mStatus = STATUS_FINISH1;
                    } else {
                        mProgress = 1.0f;
                        mStatus = STATUS_FINISH2;
                    }
                    invalidate();
                    Log.w(TAG, "handleMessage: remove Message: "+mInitLevel);
                    removeMessages(mInitLevel ? MSG1 : MSG2);
                    // Runs on the main thread once per finished level.
                    if (null != mCallback) {
                        mCallback.run();
                    }
                }
            }
        }
    };
    private Runnable mCallback;

    public SplashProgressView(Context context) {
        this(context, null);
    }

    public SplashProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.splash_pb_bg_color));
        // A corner radius equal to the height turns both ends into semicircles.
        canvas.drawRoundRect(0f, 0f, getWidth(), getHeight(), getHeight(), getHeight(), mPaint);

        mPaint.setColor(getResources().getColor(R.color.splash_pb_second_color));
        // For example, progress 0.3 on a 400 px wide view fills 120 px.
        canvas.drawRoundRect(0f, 0f, getWidth() * mProgress, getHeight(), getHeight(), getHeight(), mPaint);
    }

    public void setCallback(Runnable runnable) {
        this.mCallback = runnable;
    }

    public void start(boolean init) {
        mInitLevel = init;
        if (!mInitLevel) {
            // The second level resumes at the first level's limit, while the first level only
            // resets the status and keeps the current progress.
            mProgress = 0.3f;
        } else {
            mStatus = STATUS_INIT;
        }
        Log.w(TAG, "start: send message mInitLevel: "+mInitLevel);
        mHandler.sendEmptyMessage(mInitLevel ? MSG1 : MSG2);
    }

    public boolean isInitLevel() {
        return mInitLevel;
    }

    public int getStatus() {
        return mStatus;
    }
}
