/*
 * Robolectric tests of the settings screens: the fourth tab of MainActivity with its version,
 * native ad and four rows, then the about, web and feedback activities on their own. Each start is
 * checked through getNextStartedActivity, which also removes the intent it returns, so the next
 * check sees only the next start.
 */
package com.calsalix.power.setting;

import static com.calsalix.power.PhoneStart.run;
import static com.calsalix.power.PhoneStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.mengcui.newyear.MintsApplication;
import cn.mengcui.newyear.common.Constant;
import cn.mengcui.newyear.ui.activitys.AboutusActivity;
import cn.mengcui.newyear.ui.activitys.FeedbackActivity;
import cn.mengcui.newyear.ui.activitys.WebActivity;

import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_ad.template.AdNativeView;
import com.calsalix.power.R;
import com.calsalix.power.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void settingTabShowsVersionAdAndOpensEachScreen() throws Exception {
        MintsApplication.initAd();
        // Native ads are turned on so that the settings tab fills ad_native.
        AdManager.getInstance().setAllAdEnable(true).setNativeEnable(true);
        AdManager.IS_INTERSTITIAL_SHOW = AdManager.IS_REWARD_SHOW = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup bar = activity.findViewById(R.id.bottom_bar);
        // Child 3 of the bottom bar is the settings tab.
        bar.getChildAt(3).performClick();
        run(3100);
        assertEquals("版本号：v1.1", texts(activity.findViewById(R.id.tv_version), new ArrayList<>()).get(0));
        AdNativeView ad = activity.findViewById(R.id.ad_native);
        ViewGroup express = ad.findViewById(R.id.iv_listitem_express);
        assertEquals("[广告]", texts(express, new ArrayList<>()).toString());
        // Kept to show that leaving the tab and coming back loads a new ad: after the return, the
        // ad info must be a different object.
        Object first = ad.getCurrentAdInfo();
        bar.getChildAt(0).performClick();
        run(3100);
        bar.getChildAt(3).performClick();
        run(3100);
        assertNotSame(first, ad.getCurrentAdInfo());

        // Parallel arrays: row i must start screens[i] with urls[i] as web_url; the permission row
        // opens the about screen and the feedback row the feedback screen, both without a URL.
        int[] rows = {R.id.pf_permission, R.id.pf_feedback, R.id.pf_privacy, R.id.pf_user};
        Class<?>[] screens = {AboutusActivity.class, FeedbackActivity.class, WebActivity.class, WebActivity.class};
        String[] urls = {null, null, Constant.INSTANCE.getPRIVACY_URL(), Constant.INSTANCE.getREGISTER_URL()};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("web_url"));
            // A title goes only with a URL, and both web rows share the same title.
            assertEquals(urls[i] == null ? null : "用户协议与隐私政策", intent.getStringExtra("web_title"));
        }
        // There is no tearDown here, so the test destroys its own activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutAndWebShowTheirContent() {
        AboutusActivity about = Robolectric.setupActivity(AboutusActivity.class);
        assertEquals("[省电管家, 版本号：v1.1]", texts(about.findViewById(android.R.id.content), new ArrayList<>()).toString());

        Intent intent = new Intent().putExtra("web_title", "隐私政策").putExtra("web_url", Constant.INSTANCE.getPRIVACY_URL());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.getTitle().toString());
        // The privacy URL constant leads the web view to load a local asset page.
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTheRest() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // With the field empty, submitting only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("耗电太快");
        activity.findViewById(R.id.btn_submit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With text, submitting starts a mailto: send intent carrying the text and closes the
        // feedback screen.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:", intent.getDataString());
        assertEquals("耗电太快", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
