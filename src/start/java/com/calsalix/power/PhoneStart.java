/*
 * The run first seeds a battery broadcast, then launches the launcher activity and accepts the
 * consent dialog. It polls until that activity starts another, then launches the next one and
 * prints its texts. run and texts are public statics that AdLibraryTest reuses.
 */
package com.calsalix.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): plays the phone's part for the app hosted by Robolectric. It launches the
 * manifest's launcher activity, runs the main looper with its clock, taps 同意 as a first-time
 * user would and prints the texts each screen shows, up to MainActivity's first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sticky broadcast exists before launch, so any receiver registered for it later gets
        // it at once. In MyBatteryInfoWatch that gives 80*100/100 = 80 and charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // Expects the launcher activity to show the consent dialog on first start. The latest
        // dialog is cast without a check.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println(line("对话框", dialog.getWindow().getDecorView()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String shown = "";
        // Polls up to 600 rounds of 100 ms, one minute of looper time, and stops as soon as the
        // activity starts another. The assignment in the condition keeps that intent for the
        // launch below.
        for (int i = 0; i < 600 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            run(100);
            String line = line(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            // Prints only when the visible texts change, so a screen that stays the same is
            // printed once.
            if (!line.equals(shown)) {
                System.out.println(shown = line);
            }
        }
        activity = launch(intent);
        run(5000);
        System.out.println(line(activity.getClass().getSimpleName(), activity.getWindow().getDecorView()));
    }

    public static Activity launch(Intent intent) throws Exception {
        // Robolectric records only the started intent, so the activity class is loaded from its
        // component name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the activity is on
        // screen before looper time runs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        run(100);
        return controller.get();
    }

    /**
     * Runs the main looper for this long, giving the app's background threads time as well.
     */
    public static void run(long millis) throws InterruptedException {
        // Each round moves the looper clock 50 ms but sleeps only 10 ms of real time. So run(100)
        // takes 2 rounds and about 20 ms, and background threads get roughly a fifth of the
        // simulated time.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String line(String screen, View root) {
        return "[" + screen + "] " + String.join(" | ", texts(root, new ArrayList<>()));
    }

    public static List<String> texts(View view, List<String> out) {
        // A hidden view is skipped together with all its children, so the list holds only what is
        // visible, in depth-first order.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
