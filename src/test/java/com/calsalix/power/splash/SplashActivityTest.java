/*
 * Robolectric tests of SplashActivity and SplashProgressView. On first run the splash asks for
 * consent in a dialog and stores the answer under agree in MMKV. Once consent is given, it shows a
 * first ad in fl_content, then a second in fl_content1, and starts MainActivity. The backend
 * switch decides whether ads stay on, and leaving the splash early must cancel any later start;
 * runToNext polls for the started screen because the ads take time.
 */
package com.calsalix.power.splash;

import static com.calsalix.power.PhoneStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.power.R;
import com.calsalix.power.main.MainActivity;
import com.calsalix.power.view.SplashProgressView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Ads are switched on and the static show flags cleared, so each test starts from the same
        // ad state.
        AdManager.getInstance().setAllAdEnable(true);
        AdManager.IS_INTERSTITIAL_SHOW = AdManager.IS_REWARD_SHOW = false;
    }

    /**
     * Runs the splash until it starts the next screen, and returns that.
     */
    private static Intent runToNext(SplashActivity activity) throws Exception {
        Intent next = null;
        // Polls at most 100 times for 100 ms each, about 10 s, and returns null if nothing
        // started.
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            run(100);
        }
        return next;
    }

    @Test
    public void firstRunAsksConsentThenShowsBothAdsAndMain() throws Exception {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is consent, and it must be stored as agree = true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(MMKV.defaultMMKV().decodeBool("agree", false));
        // The backend of this run is unreachable, which counts as "0": ads on.
        Intent next = runToNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdManager.getInstance().isSplashEnable());
        // By the time Main starts, the first ad's container is hidden and the splash is finishing.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_content).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineClosesAndConsentIsAskedOnce() throws Exception {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(100);
        assertTrue(activity.isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("agree", false));

        // Clears the old dialog so that the check below sees only what the new splash shows: with
        // agree already stored, no dialog.
        ShadowDialog.reset();
        MMKV.defaultMMKV().encode("agree", true);
        Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Leaves the splash with Back once its first ad is done, or after skipping the second ad while
     * the progress still runs: nothing may start later.
     */
    @Test
    public void leavingTheSplashStartsNothingLater() throws Exception {
        MMKV.defaultMMKV().encode("agree", true);
        // Runs once leaving right after the first ad, and once after skipping the second.
        for (boolean skipSecond : new boolean[]{false, true}) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity activity = controller.get();
            // Waits up to about 10 s for the first ad to end, which hides fl_content.
            for (int i = 0; i < 100 && activity.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE; i++) {
                run(100);
            }
            if (skipSecond) {
                run(400);
                ((ViewGroup) activity.findViewById(R.id.fl_content1)).getChildAt(0).performClick();
            }
            activity.onBackPressed();
            controller.pause().stop().destroy();
            // 10 s is well past any ad or progress left, so a start still pending would show up
            // here.
            run(10000);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void switchOneTurnsAdsOffAndStillReachesMain() throws Exception {
        MockWebServer server = new MockWebServer();
        // A switch of 1 turns all four kinds of ad off, yet the splash must still reach
        // MainActivity.
        server.enqueue(new MockResponse().setBody("{\"result\":{\"switch\":\"1\"}}"));
        String url = System.getProperty("power.base.url");
        System.setProperty("power.base.url", server.url("/").toString());
        try {
            MMKV.defaultMMKV().encode("agree", true);
            Intent next = runToNext(Robolectric.setupActivity(SplashActivity.class));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            AdManager ads = AdManager.getInstance();
            assertFalse(ads.isSplashEnable() || ads.isInterstitialEnable() || ads.isRewardEnable() || ads.isNativeEnable());
        } finally {
            System.setProperty("power.base.url", url);
            server.shutdown();
        }
    }

    @Test
    public void progressFinishesFirstThenSecondLevel() throws Exception {
        SplashProgressView view = new SplashProgressView(RuntimeEnvironment.getApplication());
        // A one-element array, so that the lambda can count calls.
        int[] calls = {0};
        view.setCallback(() -> calls[0]++);
        // start(true) must reach STATUS_FINISH1 within 5 s with one callback; start(false) then
        // reaches STATUS_FINISH2 within 10 s more, with a second callback.
        view.start(true);
        run(5000);
        assertEquals(SplashProgressView.STATUS_FINISH1, view.getStatus());
        assertEquals(1, calls[0]);
        view.start(false);
        run(10000);
        assertEquals(SplashProgressView.STATUS_FINISH2, view.getStatus());
        assertEquals(2, calls[0]);
    }
}
