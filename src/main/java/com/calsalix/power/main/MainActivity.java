/*
 * This is the home activity. On creation it starts the battery watcher, shows an interstitial,
 * tells an activity-scoped PowerViewModel that home was entered, and initializes DPHolder with the
 * ROM name. On destruction it unregisters the watcher's listener. Its screen content is the
 * MainFragment returned by getFragment.
 */
package com.calsalix.power.main;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import cn.mengcui.newyear.switchmanager.MyBatteryInfoWatch;

import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.lib_common.base.BaseFragmentActivity;
import com.calsalix.lib_common.utils.RomAdUtils;
import com.calsalix.power.ad.DPHolder;
import com.calsalix.power.net.PowerViewModel;

public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = "MainActivity::";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        MyBatteryInfoWatch.getInstance(this).begin();
        InterstitialManager.getInstance()
                .show(this,"YOUR_INTERSTITIAL_AD_ID");
        // ViewModelProvider(this) scopes the PowerViewModel to this activity, so a later get in
        // the same activity returns the same instance.
        new ViewModelProvider(this)
                .get(PowerViewModel.class)
                .enterHome();
        // DPHolder receives the application context, not the activity.
        DPHolder.getInstance().init(getApplicationContext(),RomAdUtils.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Undoes the begin() call made in onCreate.
        MyBatteryInfoWatch.getInstance(this)
                .unregisterListener();
    }

    @Override
    public BaseFragment getFragment() {
        return new MainFragment();
    }
}
