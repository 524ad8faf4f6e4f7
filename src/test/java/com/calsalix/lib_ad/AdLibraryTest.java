/*
 * Checks the ad library through its callbacks. Each test records callback calls as strings and
 * compares them with the expected order, using PhoneStart.run to move timed ads along. AdManager
 * and the managers are singletons, so setUp switches every ad type on and clears the two static
 * showing flags before each test.
 */
package com.calsalix.lib_ad;

import static com.calsalix.power.PhoneStart.run;
import static com.calsalix.power.PhoneStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.mengcui.newyear.MintsApplication;

import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_ad.reward.RewardManager;
import com.calsalix.lib_ad.splash.SplashManager;
import com.calsalix.lib_ad.template.AdNativeView;
import com.calsalix.lib_ad.template.NativeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /**
     * Cleared between the phases of a test, so each assertion sees only the events since the last
     * clear.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;
    private AdManager mAdManager;

    @Before
    public void setUp() {
        MintsApplication.initAd();
        // Every type is switched on and interstitial preloading starts off, since one test turns
        // it on later.
        mAdManager = AdManager.getInstance().setAllAdEnable(true).setSplashEnable(true).setRewardEnable(true)
                .setInterstitialEnable(true).setNativeEnable(true).setPreloadInterstitialAd(false);
        // Clears both flags so a value left set by an earlier test does not carry over.
        AdManager.IS_INTERSTITIAL_SHOW = AdManager.IS_REWARD_SHOW = false;
        // A plain Activity without a layout hosts the ads. The reward ad's views are later found
        // in its android.R.id.content.
        mActivity = Robolectric.setupActivity(Activity.class);
    }

    private SplashManager showSplash(ViewGroup container) {
        // A new SplashManager per call, so each phase starts fresh while mEvents collects from all
        // of them.
        SplashManager manager = new SplashManager();
        manager.setCallback(new SplashManager.SplashCallback() {
            public void finish(AdResultStatus status) { mEvents.add("finish " + status); }
            public void onClick() { mEvents.add("click"); }
            public void onShow() { mEvents.add("show"); }
        });
        manager.show(mActivity, container);
        return manager;
    }

    @Test
    public void splashEndsWithSuccessJumpOrError() throws Exception {
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        showSplash(container);
        run(100);
        // After 100 ms the only visible text in the container is expected to be 广告.
        assertEquals("[广告]", texts(container, new ArrayList<>()).toString());
        run(3000);
        // Left alone for 3 more seconds, the splash is expected to report show and then end by
        // itself with SUCCESS.
        assertEquals("[show, finish SUCCESS]", mEvents.toString());

        mEvents.clear();
        showSplash(container);
        run(100);
        // Tapping the ad's first child counts as a skip. The expected status is JUMP, and
        // afterwards the container is empty.
        container.getChildAt(0).performClick();
        run(3000);
        assertEquals("[show, finish JUMP]", mEvents.toString());
        assertEquals(0, container.getChildCount());

        mEvents.clear();
        // An empty splash id makes loading fail, so only finish ERROR is expected, with no show.
        mAdManager.setSplashId("");
        showSplash(container);
        run(100);
        assertEquals("[finish ERROR]", mEvents.toString());

        mEvents.clear();
        // With the splash switch off, finish SUCCESS must already be recorded when show() returns,
        // since no looper time runs before the assertion.
        mAdManager.setSplashEnable(false);
        showSplash(container);
        assertEquals("[finish SUCCESS]", mEvents.toString());
    }

    @Test
    public void interstitialShowsOneAtATimeAndPreloads() throws Exception {
        InterstitialManager manager = InterstitialManager.getInstance();
        manager.addCallback(new InterstitialManager.OnInterstitialCallback() {
            public void onInterstitialFinish(String id, AdResultStatus status) { mEvents.add("finish " + status); }
            public void onInterstitialShow(String id) { mEvents.add("show " + id); }
            public void onInterstitialClick() { mEvents.add("click"); }
        });
        manager.show(mActivity, "interstitial-1");
        run(100);
        assertTrue(AdManager.IS_INTERSTITIAL_SHOW);
        // Shown while interstitial-1 is up and the flag is set, so it is expected to add no events
        // at all.
        manager.show(mActivity, "interstitial-2");
        run(3000);
        assertEquals("[show interstitial-1, finish SUCCESS]", mEvents.toString());
        assertFalse(AdManager.IS_INTERSTITIAL_SHOW);

        // A preloaded ad shows at once; with preloading on, the next one loads after it closes.
        mEvents.clear();
        mAdManager.setPreloadInterstitialAd(true);
        manager.preload(mActivity, "interstitial-3");
        run(100);
        manager.show(mActivity, "interstitial-3");
        assertEquals("[show interstitial-3]", mEvents.toString());
        run(3100);
        // The 3100 ms above lets the first ad end, as the 3000 ms waits do, with time for the
        // reload. This show then reports show synchronously.
        manager.show(mActivity, "interstitial-3");
        assertEquals("[show interstitial-3, finish SUCCESS, show interstitial-3]", mEvents.toString());
        run(3100);

        // A show waits for its own id's load, not for the latest; a failed preload loads again.
        mEvents.clear();
        manager.preload(mActivity, "interstitial-4");
        manager.preload(mActivity, "interstitial-5");
        manager.show(mActivity, "interstitial-4");
        run(3100);
        assertEquals("[show interstitial-4, finish SUCCESS]", mEvents.toString());
        mEvents.clear();
        // An empty id makes the preload fail, and the following show is expected to yield only
        // finish ERROR.
        manager.preload(mActivity, "");
        run(100);
        manager.show(mActivity, "");
        run(100);
        assertEquals("[finish ERROR]", mEvents.toString());
        // The manager is a shared singleton that outlives this test, so it is destroyed here.
        manager.destroy();
    }

    @Test
    public void rewardRewardsSkipsAndFails() throws Exception {
        RewardManager manager = RewardManager.getInstance();
        manager.addCallback(new RewardManager.OnRewardCallback() {
            public void onRewardShow(String id) { mEvents.add("show " + id); }
            public void onRewardClick() { mEvents.add("click"); }
            public void onRewardFinish(String id, AdResultStatus result) { mEvents.add("finish " + result); }
            public void onRewardReward() { mEvents.add("reward"); }
        });
        manager.show(mActivity, "reward-1");
        run(3100);
        // Left to run, a reward ad is expected to grant the reward before finishing with SUCCESS,
        // and to clear IS_REWARD_SHOW.
        assertEquals("[show reward-1, reward, finish SUCCESS]", mEvents.toString());
        assertFalse(AdManager.IS_REWARD_SHOW);

        mEvents.clear();
        manager.show(mActivity, "reward-1");
        run(100);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // The last child of the activity content is the reward's view. Tapping it is expected to
        // skip synchronously with JUMP and no reward.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals("[show reward-1, finish JUMP]", mEvents.toString());

        mEvents.clear();
        manager.preload(mActivity, "reward-2");
        manager.preload(mActivity, "reward-3");
        // With reward-2 and reward-3 both preloading, this show is expected to play reward-2, not
        // the latest id.
        manager.show(mActivity, "reward-2");
        run(3100);
        assertEquals("[show reward-2, reward, finish SUCCESS]", mEvents.toString());

        mEvents.clear();
        manager.preload(mActivity, "");
        run(100);
        manager.show(mActivity, "");
        run(100);
        assertEquals("[finish ERROR]", mEvents.toString());
        mAdManager.setRewardEnable(false);
        // Switching rewards off does not drop what was loaded, so reward-2 is still expected to be
        // LOADED.
        assertEquals(AdStatus.LOADED, manager.getCurrentAdStatus("reward-2"));
        manager.destroy();
    }

    @Test
    public void nativeViewRendersTheAdAndDislikeHidesIt() throws Exception {
        // The view is attached to the activity content first; texts() skips views that are not
        // shown.
        AdNativeView view = new AdNativeView(mActivity);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(view);
        NativeManager.OnNativeCallback callback = new NativeManager.OnNativeCallback() {
            public void onNativeShow() { mEvents.add("show"); }
            public void onNativeClick() { mEvents.add("click"); }
        };
        view.show(mActivity, "native-1", callback);
        run(100);
        ViewGroup container = view.findViewById(com.calsalix.lib_gromore.R.id.iv_listitem_express);
        assertEquals("[广告]", texts(container, new ArrayList<>()).toString());
        // A tap reports click after show. A long press is expected to hide the whole view and
        // remove all its children.
        container.getChildAt(0).performClick();
        assertEquals("[show, click]", mEvents.toString());
        container.getChildAt(0).performLongClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());

        mEvents.clear();
        // With the native switch off, show() on a new view adds nothing and fires no callback.
        mAdManager.setNativeEnable(false);
        AdNativeView off = new AdNativeView(mActivity);
        off.show(mActivity, "native-1", callback);
        run(100);
        assertEquals(0, off.getChildCount());
        assertEquals("[]", mEvents.toString());
    }

    @Test
    public void eachTypeNeedsTheMasterSwitchToo() {
        // The master switch overrides each type: with it off every getter reads false, even though
        // setUp enabled them all.
        mAdManager.setAllAdEnable(false);
        assertFalse(mAdManager.isSplashEnable() || mAdManager.isRewardEnable()
                || mAdManager.isInterstitialEnable() || mAdManager.isNativeEnable());
        // With the master switch on, each type's own switch decides, so splash stays on while
        // reward is off.
        mAdManager.setAllAdEnable(true).setRewardEnable(false);
        assertTrue(mAdManager.isSplashEnable());
        assertFalse(mAdManager.isRewardEnable());

        // test() is expected to show a toast with the text msg: about:blank.
        mAdManager.test(mActivity);
        assertEquals("msg: about:blank", ShadowToast.getTextOfLatestToast());
    }
}
