/*
 * Custom FrameLayout usable from XML that loads and shows one native express ad. show() stores the
 * caller's OnNativeCallback, checks the native switch and creates a NativeManager on first use,
 * whose load callback stores the GMNativeAd and calls showInternal(). showInternal() inflates an
 * item layout, wires the dislike dialog and the render/click/show listener, renders the ad and
 * puts the item into this view. After rendering succeeds, the SDK's express view is placed in the
 * item's container at a size worked out from the screen width. Detaching from the window destroys
 * the manager.
 */
package com.calsalix.lib_ad.template;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_gromore.R;

/**
 * 原生 广告 在 xml 使用
 * 管理 回调 （点击 展示）
 */
public class AdNativeView extends FrameLayout {

    /**
     * View.inflate with this view as the root attaches the layout and returns the root, so this
     * field refers to this AdNativeView itself.
     */
    private ViewGroup mRootView;
    private final static String TAG = "TO-AdNativeView:";
    private NativeManager mManager;
    private NativeManager.OnNativeCallback mCallback;
    private GMNativeAd mAd;

    public AdNativeView(Context context) {
        this(context, null);
    }

    public AdNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = (ViewGroup) inflate(context, R.layout.fl_native_ad_view, this);
    }

    // -------------------- 展示 --------------------

    /**
     * 提供给开发者调用
     * @param activity 用于 dislike 弹窗
     * @param id 广告 id
     * @param callback 回调
     */
    public void show(final Activity activity, String id, final NativeManager.OnNativeCallback callback) {
        // The callback is replaced on every call, even when the switch is off, so the click/show
        // listeners always use the latest caller.
        this.mCallback = callback;
        // 开关 关闭
        if (!AdManager.getInstance().isNativeEnable()) {
            Log.d(TAG, "show: native 开关关闭");
            return;
        }
        // 创建 NativeManager 对象
        if (mManager == null) {
            // Created once; the lambda keeps the activity from the first show() call, so later
            // calls load a new ad but still pass that first activity to the dislike dialog.
            mManager = new NativeManager(getContext(), gmNativeAd -> {
                mAd = gmNativeAd;
                showInternal(activity);
            });
        }
        mManager.loadAdWithCallback(id);
    }

    private void showInternal(Activity activity) {
        if (mAd == null) {
            return;
        }
        try {
            // Inflated with attachToRoot false, so layout params come from mRootView but the item
            // is added only further down, after rendering has been requested.
            View expressAdView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_native_express, mRootView, false);
            FrameLayout adContainer = expressAdView.findViewById(R.id.iv_listitem_express);
            if (mAd.hasDislike()) {
                // 设置Dislike弹窗
                mAd.setDislikeCallback(activity, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        //DislikeCallback点击时回调
                        Log.d(TAG, "onSelected: ");
                        // Choosing a dislike reason clears the ad and hides the whole view, taking
                        // its space out of the layout.
                        mRootView.removeAllViews();
                        setVisibility(GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel: ");
                    }

                    @Override
                    public void onRefuse() {
                        Log.d(TAG, "onRefuse: ");
                    }

                    @Override
                    public void onShow() {
                        Log.d(TAG, "onShow: ");
                    }
                });
            }
            mAd.setNativeAdListener(new GMNativeExpressAdListener() {

                // 渲染
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, "onRenderFail: ");
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d(TAG, "onRenderSuccess: ");
                    if (adContainer == null) {
                        return;
                    }
                    View express = mAd.getExpressView();
                    int expressWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    int expressHeight = ViewGroup.LayoutParams.MATCH_PARENT;

                    // When the branch runs, the height follows the ad's aspect ratio at full
                    // screen width, for example width 600 and height 300 on a 1080 px screen give
                    // 1080 by 540; otherwise both sides stay MATCH_PARENT.
                    if (width != -1 || height != -2) {
                        // 计算 出 高度
                        // 按 屏幕宽度 和 广告宽高比 算出 高度
                        expressWidth = UIUtils.getScreenWidth(getContext());
                        expressHeight = (int) (expressWidth * height / width);
                    }

                    if (express != null) {
                        // The express view is detached from any earlier parent first, because a
                        // View can have only one parent and addView would throw otherwise.
                        UIUtils.removeFromParent(express);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                        adContainer.removeAllViews();
                        adContainer.addView(express, params);
                    }
                }

                @Override
                // 广告被点击
                public void onAdClick() {
                    Log.d(TAG, "onAdClick: ");
                    if (mCallback != null) {
                        // 点击
                        mCallback.onNativeClick();
                    }
                }

                @Override
                // 广告展示
                public void onAdShow() {
                    Log.d(TAG, "onAdShow: ");
                    if (mCallback != null) {
                        // 展示
                        mCallback.onNativeShow();
                    }
                }
            });
            mAd.render();

            // Made visible again because a previous dislike selection may have set it to GONE.
            setVisibility(View.VISIBLE);
            expressAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ));

            // 添加到 布局
            mRootView.removeAllViews();
            mRootView.addView(expressAdView);

        }catch (Exception e){
            Log.e(TAG, "showInternal: ", e);
        }
    }

    /**
     * 当前 展示的 广告 信息
     * @return
     */
    public Object getCurrentAdInfo() {
        // Returns null until show() has created a manager, and the manager's value stays null
        // until an ad has loaded.
        return mManager == null ? null : mManager.getCurrentAdInfo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mManager != null) {
            mManager.destroy();
        }
    }
}
