package com.calsalix.power.middle;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * 省电 tab: whether the system's power-saving mode is on, and a way to its settings.
 */
public class MiddleFragment extends BaseFragment {

    private TextView mTvPowerSave;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_middle;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTvPowerSave = mRootView.findViewById(R.id.tv_power_save);
        mRootView.findViewById(R.id.btn_power_save).setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)));
    }

    /**
     * Read again each time, as the user may have changed it in the settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
        mTvPowerSave.setText(powerManager.isPowerSaveMode() ? "省电模式：已开启" : "省电模式：未开启");
    }
}
