/*
 * SplashActivity gates the app on a stored consent flag. It then fetches the ad switch type, plays
 * two splash ads one after the other, and opens MainActivity. Each step needs two signals: the ad
 * callback, which sets mIsFirstAdFinish or mIsSecondAdFinish, and the progress view's callback,
 * which checks its status. Whichever signal comes second performs the step, so it does not matter
 * whether the ad or the progress ends first.
 */
package com.calsalix.power.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import cn.mengcui.newyear.MintsApplication;
import cn.mengcui.newyear.common.Constant;

import com.blankj.utilcode.util.BarUtils;
import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_ad.splash.SplashManager;
import com.calsalix.lib_common.base.BaseActivity;
import com.calsalix.power.main.MainActivity;
import com.calsalix.power.net.PowerViewModel;
import com.calsalix.power.utils.AlertDialogFactory;
import com.calsalix.power.view.SplashProgressView;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The flow runs consent, then the ad switch, then two splash ads in sequence, then MainActivity.
 * Each ad step waits until its ad has finished and the progress view has reached its status:
 * STATUS_FINISH1 after the first ad, STATUS_FINISH2 after the second.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity::";

    private FrameLayout mFlAdContainer;
    private SplashProgressView mPb;
    private SplashManager mSplashManager;
    private AlertDialog mDialog;
    private PowerViewModel mViewModel;
    private FrameLayout mFlAdContainer1;
    /**
     * This flag is set before the status check in onFirstAdFinish, so the progress callback can
     * re-run that step once the status reaches STATUS_FINISH1.
     */
    private boolean mIsFirstAdFinish = false;
    private boolean mIsSecondAdFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setNavBarVisibility(this, false);
        BarUtils.setStatusBarVisibility(this, false);
    }

    @Override
    public int getLayoutId() {
        return com.calsalix.power.R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();
        mPb = findViewById(com.calsalix.power.R.id.pb);
        mFlAdContainer = findViewById(com.calsalix.power.R.id.fl_content);
        mFlAdContainer1 = findViewById(com.calsalix.power.R.id.fl_content1);
        // The progress view calls this back. It re-enters a finish handler only if that ad has
        // already ended. For example, if the first ad ends while the status is still short of
        // STATUS_FINISH1, this callback calls onFirstAdFinish once the status gets there.
        mPb.setCallback(new Runnable() {
            @Override
            public void run() {
                if (mPb != null) {
                    int status = mPb.getStatus();
                    Log.d(TAG, "run: status: " + status + ", mIsFirstAdFinish: " + mIsFirstAdFinish + "，mIsSecondAdFinish: " + mIsSecondAdFinish);
                    if (status == SplashProgressView.STATUS_FINISH1 && mIsFirstAdFinish) {
                        onFirstAdFinish();
                    } else if (status == SplashProgressView.STATUS_FINISH2 && mIsSecondAdFinish) {
                        onSecondAdFinish();
                    }
                }
            }
        });
        // Consent is checked only after the views and the progress callback are bound, since both
        // ad steps use them.
        checkAgree();
    }

    private void checkAgree() {
        // The "agree" flag in the default MMKV store defaults to false, so a first launch shows
        // the dialog. Agreeing stores true so later launches skip the dialog, and declining closes
        // the splash.
        if (!MMKV.defaultMMKV().decodeBool("agree", false)) {
            mDialog = AlertDialogFactory.INSTANCE.createSplashDialog(this, agree -> {
                if(agree){
                    MMKV.defaultMMKV().encode("agree", true);
                    onUserAgree();
                } else {
                    finish();
                }
                // The Kotlin callback's result type is Unit, and this Java lambda returns null in
                // its place.
                return null;
            });
        }  else {
            onUserAgree();
        }

    }

    final void onFirstAdFinish() {
        mIsFirstAdFinish = true;
        if (mPb != null) {
            Log.d(TAG, "onFirstAdFinish: status: " + mPb.getStatus());
        }
        // The real work runs only when both conditions hold; an earlier call just sets the flag.
        if (mPb != null && mPb.getStatus() == SplashProgressView.STATUS_FINISH1) {
            mFlAdContainer.setVisibility(View.GONE);
            // The first container is hidden and the second progress leg starts with start(false),
            // where the first leg used start(true).
            mPb.start(false);
            // 300 ms later the first manager is destroyed, and a new one shows the second ad in
            // fl_content1.
            mPb.postDelayed(() -> {
                // The user may have left the splash meanwhile.
                if (isDestroyed()) {
                    return;
                }
                mSplashManager.destroy();
                mSplashManager = new SplashManager();
                mSplashManager.setCallback(new SplashManager.SplashCallback() {
                    @Override
                    public void finish(AdResultStatus status) {
                        Log.d(TAG, "finish: --2-- " + status);
                        // Any AdResultStatus, whether shown or not, counts as the second ad
                        // finishing.
                        onSecondAdFinish();
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClick() {

                    }
                });
                mSplashManager.show(SplashActivity.this, mFlAdContainer1);
            }, 300);
        }
    }

    final void onSecondAdFinish() {
        mIsSecondAdFinish = true;
        if (mPb != null) {
            Log.d(TAG, "onSecondAdFinish: status: " + mPb.getStatus());
        }
        if (mPb != null && mPb.getStatus() == SplashProgressView.STATUS_FINISH2) {
            // The jump happens only once the progress is at STATUS_FINISH2; otherwise the progress
            // callback calls this method again later.
            jumpToMain();
        }
    }

    private void onUserAgree() {
        Log.d(TAG, "onUserAgree: ");
        //初始化广告库
        MintsApplication.initAd();
        mViewModel = new ViewModelProvider(this).get(PowerViewModel.class);
        mViewModel.getSwitch(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String type) {
                Log.d(TAG, "invoke: switch type: " + type);
                // Constant.SWITCH_TYPE is stored globally. Ads are enabled only when the type
                // equals "0", so any other value, including null, turns every ad off.
                Constant.SWITCH_TYPE = type;
                AdManager.getInstance()
                        .setAllAdEnable(TextUtils.equals("0",Constant.SWITCH_TYPE));
                // The splash ad starts only after the switch arrives, so setAllAdEnable is already
                // applied when it shows.
                showSplashAd();
                return null;
            }
        });
    }

    private void showSplashAd() {
        // post queues the start on the main thread after the container is laid out. The first ad
        // and the first progress leg start together.
        mFlAdContainer.post(() -> {
            mSplashManager = new SplashManager();
            mSplashManager.setCallback(new SplashManager.SplashCallback() {
                @Override
                public void finish(AdResultStatus status) {
                    Log.d(TAG, "finish: --1-- " + status);
                    onFirstAdFinish();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {

                }
            });
            mSplashManager.show(SplashActivity.this, mFlAdContainer);
            mPb.start(true);
        });
    }

    private void jumpToMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // The splash is finished, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A consent dialog that is still open is dismissed along with the activity.
        if (mDialog != null)
            mDialog.dismiss();
        // A progress level that finishes later must not go on to the next step.
        mPb.setCallback(null);
        if (mSplashManager != null) {
            // The manager of whichever ad is current, the first or the second, is released.
            mSplashManager.destroy();
        }
    }
}
