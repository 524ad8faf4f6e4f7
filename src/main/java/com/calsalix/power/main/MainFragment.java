/*
 * MainFragment hosts the four bottom-bar tabs in R.id.fl_main. A bar click is mapped by index to a
 * switch method. That method fills its tab field once through restoredOr and then calls
 * switchFragment. mCurrentFragment is the state they share: switchFragment hides it, shows or adds
 * the target, and records the target as current. initView must run first, because it builds the
 * bar and opens the home tab at index 0.
 */
package com.calsalix.power.main;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.mengcui.newyear.ui.fragment.NetTestingFragment;
import cn.mengcui.newyear.ui.fragment.WifiTwoFragment;

import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;
import com.calsalix.power.middle.MiddleFragment;
import com.calsalix.power.setting.SettingFragment;
import com.calsalix.power.video.DPVideoFragment;
import com.calsalix.power.view.bar.BottomBarBean;
import com.calsalix.power.view.bar.BottomBarView;

/**
 * Bottom-tab host. Each tab's fragment is created on first selection (or taken back from the
 * restored state), then kept and toggled with hide/show inside R.id.fl_main.
 */
public class MainFragment extends BaseFragment {

    private static final String TAG = "MainFragment::";
    private BottomBarView mBottomBarView;
    private Fragment mHomeFragment;
    private Fragment mVideoFragment;
    private Fragment mMiddleFragment;
    private Fragment mSettingFragment;
    /**
     * The tab now shown. It stays null until the first switchFragment call, which then hides every
     * other child instead of a single one.
     */
    private Fragment mCurrentFragment;
    private Fragment mNetTestingFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        mBottomBarView = mRootView.findViewById(R.id.bottom_bar);
        // The bar is filled before refreshSelect(0), so index 0 matches the home tab that
        // switchHomeFragment shows.
        initBottomView();
        switchHomeFragment();
        mBottomBarView.refreshSelect(0);
    }

    private void initBottomView() {
        // Each click marks the index, shows an interstitial (even on a repeat click of the current
        // tab), then switches. Indices follow the order of the BottomBarBean arguments below: 0
        // charging, 1 power saving, 2 video, 3 settings.
        mBottomBarView.initData((index, bean, view) -> {
            Log.d(TAG, "onItemClick: index: " + index);
            mBottomBarView.refreshSelect(index);
            InterstitialManager.getInstance()
                    .show(requireActivity(),"YOUR_INTERSTITIAL_AD_ID");
            if (index == 0) {
                switchHomeFragment();
            } else if (index == 1) {
                switchMiddleFragment();
            } else if (index == 2) {
                switchVideoFragment();
            } else if (index == 3) {
                switchSettingFragment();
            }
        }, new BottomBarBean("充电", R.mipmap.icon_bottom_bar_home_normal, R.mipmap.icon_bottom_bar_home_select),
                new BottomBarBean("省电", R.mipmap.icon_bottom_bar_middle_normal,R.mipmap.icon_bottom_bar_middle_select),
                new BottomBarBean("视频",R.mipmap.icon_bottom_bar_video_normal, R.mipmap.icon_bottom_bar_video_select),
                new BottomBarBean("设置", R.mipmap.icon_bottom_bar_setting_normal, R.mipmap.icon_bottom_bar_setting_select));
    }

    private void switchHomeFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = restoredOr(new WifiTwoFragment());
        }
        switchFragment(mHomeFragment);
    }

    private void switchMiddleFragment() {
        if (mMiddleFragment == null) {
            mMiddleFragment = restoredOr(new MiddleFragment());
        }
        switchFragment(mMiddleFragment);
    }

    private void switchSettingFragment() {
        if (mSettingFragment == null) {
            mSettingFragment = restoredOr(new SettingFragment());
        }
        switchFragment(mSettingFragment);
    }

    private void switchVideoFragment() {
        if (mVideoFragment == null) {
            mVideoFragment = restoredOr(new DPVideoFragment());
        }
        switchFragment(mVideoFragment);
    }

    private void switchNetTestingFragment() {
            if (mNetTestingFragment == null) {
                mNetTestingFragment = restoredOr(new NetTestingFragment());
            }
            switchFragment(mNetTestingFragment);
    }

    /**
     * The tab restored with the activity under created's tag, or else created.
     */
    private Fragment restoredOr(Fragment created) {
        // The lookup uses the same tag that switchFragment passes to add(), the class name, so
        // there is at most one tab per class. For example, a WifiTwoFragment restored after
        // recreation is reused, and the freshly built instance is dropped.
        Fragment restored = getChildFragmentManager().findFragmentByTag(created.getClass().getName());
        return restored != null ? restored : created;
    }

    private void switchFragment(Fragment target) {
        if (mCurrentFragment == target) {
            if (target == null)
                return;
        }
        Log.d(TAG, "switchFragment: target: " + target.getClass().getSimpleName());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        // Only the current tab needs hiding once a switch has happened, because every other added
        // tab was hidden when it stopped being current.
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        } else {
            // The first switch after the activity is recreated hides the restored tabs.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != target) {
                    ft.hide(fragment);
                }
            }
        }
        // A tab that is already added is only shown again, so its views and state survive. A new
        // tab is added under its class name, which restoredOr later finds, and that first add is
        // also put on the child back stack.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.addToBackStack(null);
            ft.add(R.id.fl_main, target,target.getClass().getName());
        }
        // The commit goes through even after the state has been saved, at the cost that this
        // switch may be missing after a restore.
        ft.commitAllowingStateLoss();
        // The target is recorded right after commit, before the transaction runs, so the next
        // switch hides this tab even if the transaction is still pending.
        mCurrentFragment = target;
    }
}
