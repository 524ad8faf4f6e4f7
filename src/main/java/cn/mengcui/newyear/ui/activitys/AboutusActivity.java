/*
 * Shows a fixed title and the installed version name, read through DeviceUtils once the layout is
 * in place.
 */
package cn.mengcui.newyear.ui.activitys;

import android.widget.TextView;

import com.calsalix.lib_common.base.BaseActivity;
import com.calsalix.lib_common.utils.DeviceUtils;
import com.calsalix.power.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        TextView tvVersion = findViewById(R.id.tv_version);
        // findViewById works here because BaseActivity has already set the layout before calling
        // initView().
        tvVersion.setText("版本号：" + DeviceUtils.Companion.getAppVersionName());
    }
}
