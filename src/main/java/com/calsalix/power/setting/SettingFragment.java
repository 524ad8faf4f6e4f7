/*
 * SettingFragment is the settings tab. initView binds a native ad view, writes the version label
 * and wires four PublicForm rows. The rows open AboutusActivity, FeedbackActivity, or WebActivity
 * with the privacy or user-agreement URL. The native ad is requested in onResume only while the
 * tab is visible. onHiddenChanged forwards hide and show to onPause and onResume, because a
 * fragment toggled with hide and show stays resumed and gets no lifecycle call of its own.
 */
package com.calsalix.power.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.mengcui.newyear.common.Constant;
import cn.mengcui.newyear.ui.activitys.AboutusActivity;
import cn.mengcui.newyear.ui.activitys.FeedbackActivity;
import cn.mengcui.newyear.ui.activitys.WebActivity;

import com.calsalix.lib_ad.template.AdNativeView;
import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.lib_common.utils.DeviceUtils;
import com.calsalix.lib_common.view.PublicForm;
import com.calsalix.power.R;

public class SettingFragment extends BaseFragment {

    private static final String TAG = "SettingFragment::";

    private AdNativeView mNativeView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mNativeView = mRootView.findViewById(R.id.ad_native);
        initVersion();
        initSettingListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // isHidden keeps a tab that is resumed while hidden from loading an ad. The null check
        // covers a resume before initView bound the view.
        if (!isHidden() && mNativeView != null) {
            // Every visible resume requests a new ad into the same view, so returning to this tab
            // or this screen loads it again.
            mNativeView.show(requireActivity(), "YOUR_NATIVE_AD_ID",null);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Calling the lifecycle methods directly makes each show run the same ad request as a
            // real resume.
            onPause();
        } else {
            onResume();
        }
    }

    private void initVersion() {
        TextView tvVersion = mRootView.findViewById(R.id.tv_version);
        // The label is the fixed prefix followed by the version name from DeviceUtils.
        tvVersion.setText("版本号：" + DeviceUtils.Companion.getAppVersionName());
    }

    private void initSettingListener() {
        // The row with id pf_permission opens AboutusActivity.
        PublicForm pfSetting = mRootView.findViewById(R.id.pf_permission);
        pfSetting.setItemOnClickListener(view -> {
            Log.d(TAG, "onClick: ");
            startActivity(new Intent(requireActivity(), AboutusActivity.class));
        });
        PublicForm pfFeedback = mRootView.findViewById(R.id.pf_feedback);
        pfFeedback.setItemOnClickListener(view -> {
            Log.d(TAG, "onClick: feedback");
            startActivity(new Intent(requireActivity(), FeedbackActivity.class));
        });
        PublicForm pfPrivacy = mRootView.findViewById(R.id.pf_privacy);
        pfPrivacy.setItemOnClickListener(view -> {
            Log.d(TAG, "onClick: ");
            // Both web rows send the same web_title string from R.string.register_name and differ
            // only in web_url.
            Bundle bundle = new Bundle();
            bundle.putString("web_title",getString(R.string.register_name));
            bundle.putString("web_url", Constant.INSTANCE.getPRIVACY_URL());
            Intent intent = new Intent(requireActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        PublicForm pfUser = mRootView.findViewById(R.id.pf_user);
        pfUser.setItemOnClickListener(view -> {
            Log.d(TAG, "onClick: ");
            Bundle bundle = new Bundle();
            bundle.putString("web_title",getString(R.string.register_name));
            bundle.putString("web_url",Constant.INSTANCE.getREGISTER_URL());
            Intent intent = new Intent(requireActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }
}
