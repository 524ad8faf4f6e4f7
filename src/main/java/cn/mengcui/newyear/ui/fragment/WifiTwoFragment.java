/*
 * Binds two labels to the shared MyBatteryInfoWatch. It becomes the watch's only listener when the
 * view is built, paints the cached values at once, and clears the listener when the view goes
 * away.
 */
package cn.mengcui.newyear.ui.fragment;

import android.widget.TextView;

import cn.mengcui.newyear.switchmanager.MyBatteryInfoWatch;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * 充电 tab: the battery level and whether the phone is charging, kept current by
 * MyBatteryInfoWatch.
 */
public class WifiTwoFragment extends BaseFragment implements MyBatteryInfoWatch.OnBatteryChangeListener {

    private TextView mTvLevel;
    private TextView mTvCharging;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_two;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTvLevel = mRootView.findViewById(R.id.tv_level);
        mTvCharging = mRootView.findViewById(R.id.tv_charging);
        MyBatteryInfoWatch watch = MyBatteryInfoWatch.getInstance(requireContext());
        watch.setOnBatteryChangeListener(this);
        // Paints the cached state now, since the next broadcast may come much later. Before any
        // broadcast this is -1 and false, which shows as 电量：--%.
        onBatteryChange(watch.getLevel(), watch.isCharging());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener stops later broadcasts from writing into the TextViews of the
        // destroyed view.
        MyBatteryInfoWatch.getInstance(requireContext()).setOnBatteryChangeListener(null);
    }

    @Override
    public void onBatteryChange(int level, boolean charging) {
        mTvLevel.setText("电量：" + (level < 0 ? "--" : level) + "%");
        mTvCharging.setText(charging ? "充电中" : "未充电");
    }
}
