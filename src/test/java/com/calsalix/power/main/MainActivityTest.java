/*
 * Robolectric tests of MainActivity: its bar of four tabs, the interstitials shown on launch and
 * on each tab change, the battery readout on the charge tab and the enterHome request sent on
 * launch. setUp turns ads on and registers mCallback, which adds the status of each finished
 * interstitial to mInterstitials. Each test calls start() first, and tearDown removes the callback
 * and destroys the activity if the test has not.
 */
package com.calsalix.power.main;

import static com.calsalix.power.PhoneStart.run;
import static com.calsalix.power.PhoneStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.mengcui.newyear.MintsApplication;
import cn.mengcui.newyear.switchmanager.MyBatteryInfoWatch;
import cn.mengcui.newyear.ui.fragment.WifiTwoFragment;

import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.power.R;
import com.calsalix.power.middle.MiddleFragment;
import com.calsalix.power.setting.SettingFragment;
import com.calsalix.power.video.DPVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Indexed like the children of bottom_bar: child i selects TABS[i], and that class's name is
     * the tag its fragment is found under.
     */
    private static final Class<?>[] TABS = {WifiTwoFragment.class, MiddleFragment.class, DPVideoFragment.class, SettingFragment.class};

    private final List<AdResultStatus> mInterstitials = new ArrayList<>();
    private final InterstitialManager.OnInterstitialCallback mCallback = new InterstitialManager.OnInterstitialCallback() {
        public void onInterstitialFinish(String id, AdResultStatus status) { mInterstitials.add(status); }
        public void onInterstitialShow(String id) { }
        public void onInterstitialClick() { }
    };
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        MintsApplication.initAd();
        AdManager.getInstance().setAllAdEnable(true).setInterstitialEnable(true);
        // Both are static fields, so they are reset here rather than left as an earlier ad set
        // them.
        AdManager.IS_INTERSTITIAL_SHOW = AdManager.IS_REWARD_SHOW = false;
        InterstitialManager.getInstance().addCallback(mCallback);
    }

    @After
    public void tearDown() {
        InterstitialManager.getInstance().removeCallback(mCallback);
        // The battery watch is one for the process: each test ends it, as the app does.
        if (!mActivity.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    private void start() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // 3100 ms is just over StandInAd.SHOW_MILLIS (3000), so the interstitial shown on launch
        // has closed by itself and reported before the test looks.
        run(3100);
    }

    /**
     * With EXTRA_SCALE fixed at 100, the level is the percent itself: level 55 is shown as 55%.
     */
    private void sendBattery(int level, int status) {
        mActivity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    private FragmentManager tabs() {
        // The tab fragments sit in the child manager of the activity's first fragment, not in the
        // activity's own manager.
        return mActivity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
    }

    @Test
    public void opensOnTheChargeTabWatchingTheBattery() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"result\":\"1\"}"));
        String url = System.getProperty("power.base.url");
        // The launch request reaches the mock server through this property; the finally block puts
        // the old value back.
        System.setProperty("power.base.url", server.url("/").toString());
        try {
            start();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/sd/user/enterHome", request.getPath());
            assertEquals("{}", request.getBody().readUtf8());
        } finally {
            System.setProperty("power.base.url", url);
            server.shutdown();
        }
        // Exactly one interstitial, the one shown at launch, has finished by now, and it
        // succeeded.
        assertEquals("[SUCCESS]", mInterstitials.toString());
        assertTrue(((ViewGroup) mActivity.findViewById(R.id.bottom_bar)).getChildAt(0).isSelected());
        sendBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);
        run(100);
        View home = tabs().findFragmentByTag(WifiTwoFragment.class.getName()).getView();
        assertEquals("[电量：55%, 充电中]", texts(home, new ArrayList<>()).toString());
        sendBattery(54, BatteryManager.BATTERY_STATUS_DISCHARGING);
        run(100);
        assertEquals("[电量：54%, 未充电]", texts(home, new ArrayList<>()).toString());

        // After destroy the watch no longer follows broadcasts: a level of 10 sent now leaves it
        // at 54, the last level seen while the activity lived.
        mController.pause().stop().destroy();
        sendBattery(10, BatteryManager.BATTERY_STATUS_CHARGING);
        run(100);
        assertEquals(54, MyBatteryInfoWatch.getInstance(mActivity).getLevel());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        start();
        ViewGroup bar = mActivity.findViewById(R.id.bottom_bar);
        // Visits tabs 1, 2 and 3, then 0, then 2 again, so a return to a tab already built is
        // covered.
        for (int index : new int[]{1, 2, 3, 0, 2}) {
            bar.getChildAt(index).performClick();
            run(3100);
            for (int i = 0; i < TABS.length; i++) {
                Fragment tab = tabs().findFragmentByTag(TABS[i].getName());
                assertEquals(i == index, bar.getChildAt(i).isSelected());
                // Only the selected tab's fragment is visible; a tab not yet visited may have no
                // fragment, which counts as not visible.
                assertEquals(i == index, tab != null && tab.isVisible());
            }
        }
        // One interstitial at launch plus one for each of the five clicks gives 6.
        assertEquals(6, mInterstitials.size());
        View video = tabs().findFragmentByTag(DPVideoFragment.class.getName()).getView();
        assertEquals("[视频]", texts(video, new ArrayList<>()).toString());

        // A recreated screen keeps one fragment a tab and opens on the charge tab again.
        mController.recreate();
        mActivity = mController.get();
        run(3100);
        bar = mActivity.findViewById(R.id.bottom_bar);
        // Four fragments, one per tab: recreating must not add a second copy of any.
        assertEquals(TABS.length, tabs().getFragments().size());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == 0, bar.getChildAt(i).isSelected());
            assertEquals(i == 0, tabs().findFragmentByTag(TABS[i].getName()).isVisible());
        }
    }

    @Test
    public void powerSaveTabShowsTheModeAndOpensItsSettings() throws Exception {
        shadowOf((PowerManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        start();
        ((ViewGroup) mActivity.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        run(3100);
        View middle = tabs().findFragmentByTag(MiddleFragment.class.getName()).getView();
        assertEquals("[省电模式：已开启, 打开省电设置]", texts(middle, new ArrayList<>()).toString());
        middle.findViewById(R.id.btn_power_save).performClick();
        // The button starts the battery saver settings screen and leaves this activity open.
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(mActivity).getNextStartedActivity().getAction());
        assertFalse(mActivity.isFinishing());
    }
}
