/*
 * Exercises the home screen with twenty user apps and one system app installed. It covers the
 * gauge and bars after loading, a rotation during the app load, loading held back by a missing
 * permission, the boost button, menu and tile navigation, and the first-launch notification.
 * waitLoaded is the shared wait for a fully loaded screen.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = Phone.setUp();
        for (int i = 0; i < 20; i++) {
            Phone.install(app, "com.user.app" + i, "App " + i, false, true);
        }
        Phone.install(app, "com.android.system", "System", true, true);
    }

    static void waitLoaded(final MainActivity main) throws InterruptedException {
        // Loaded means the label reads "Good" and both donut bars have reached 75.
        Phone.waitFor(() -> main._txtLabel.getText().toString().equals("Good") && barsFilled(main));
    }

    static boolean barsFilled(MainActivity main) {
        return ((DonutProgress) main.findViewById(R.id.progressBar1)).getProgress() == 75
                && ((DonutProgress) main.findViewById(R.id.progressBar)).getProgress() == 75;
    }

    @Test
    public void loadsGaugeAndBars() throws Exception {
        Phone.grantAll(app);
        MainActivity main = Phone.home(app);
        waitLoaded(main);
        int progress = ((ArcProgress) main.findViewById(R.id.ch1)).getProgress();
        // The gauge lands at 80 minus three for each counted step; the test recovers the step
        // count and bounds it to 8 to 14. Example: 10 steps give a progress of 50.
        int drawn = (80 - progress) / 3;
        assertEquals(80 - 3 * drawn, progress);
        assertTrue(drawn >= 8 && drawn <= 14);
        // The arrow turns 2.88 degrees per point, starting from 216: a progress of 50 gives 216 +
        // 144 = 360.
        assertEquals(216 + (int) (progress * 2.88), main.findViewById(R.id.arrow).getRotation(), 0);
    }

    @Test
    public void rotatingWhileAppsLoadClosesTheLoadingDialog() throws Exception {
        Phone.grantAll(app);
        List<Runnable> loads = new ArrayList<>();
        // The runnables are collected instead of run, so the app-loading AsyncTask stays pending
        // and its loading dialog stays up.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The bars count on shared static counters, so the first screen's counting ends first.
        Phone.waitFor(() -> barsFilled(screen.get()));
        Thread.sleep(100);
        // Recreating the activity must dismiss the first screen's dialog; the held loads then run
        // against the rotated screen, which must still finish loading.
        MainActivity rotated = screen.recreate().get();
        assertFalse(loading.isShowing());
        loads.forEach(Runnable::run);
        waitLoaded(rotated);
    }

    @Test
    public void loadsOnlyOnceTheMissingPermissionIsGranted() throws Exception {
        // CAMERA is left out, so the screen must not load: the label stays empty and progressBar1
        // stays at 100 instead of 75.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Phone.home(app);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", main._txtLabel.getText().toString());
        assertEquals(100, ((DonutProgress) main.findViewById(R.id.progressBar1)).getProgress());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Request code 222 with CAMERA granted is the result that starts the load.
        main.onRequestPermissionsResult(222, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitLoaded(main);
    }

    @Test
    public void boostsOnceThenReportsNormal() throws Exception {
        Phone.grantAll(app);
        MainActivity main = Phone.home(app);
        waitLoaded(main);
        TextView release = main.findViewById(R.id.release);
        release.performClick();
        // Two seconds of main-looper time let the boost finish: the gauge reads 100 and the arrow
        // 216 + 100 × 2.88 = 504.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Excellent.", main._txtLabel.getText().toString());
        assertEquals(100, ((ArcProgress) main.findViewById(R.id.ch1)).getProgress());
        assertEquals(504, main.findViewById(R.id.arrow).getRotation(), 0);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The boost asked ActivityManager to kill one of the installed user apps.
        assertTrue(shadowOf(am).getBackgroundPackage().startsWith("com.user.app"));

        // A second boost right after the first reports by toast instead of boosting again.
        release.performClick();
        assertEquals("Device Running Normally.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndTilesOpenTheirScreens() {
        MainActivity main = Phone.home(app);
        shadowOf(main).clickMenuItem(R.id.setting);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.ignorelist);
        assertEquals(IgnoreList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.rate);
        // Rate opens the market page for this package.
        assertEquals("market://details?id=com.app.phonecleaner", shadowOf(main).getNextStartedActivity().getDataString());

        // Each tile and its expected screen sit at the same index.
        int[] tiles = {R.id.lockscreenLayout, R.id.appsLayout, R.id.deviceLayout, R.id.cleanjunkLayout};
        Class<?>[] screens = {SmartLocker.class, Apps.class, DeviceInfo.class, JunkFiles.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void welcomeNotificationOnFirstLaunchOnly() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.home(app);
        // The first launch posts exactly one notification; a second home screen in the same app
        // posts none.
        assertEquals(1, shadowOf(nm).size());
        nm.cancelAll();
        Phone.home(app);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void noWelcomeNotificationWhileNotificationsAreOff() {
        // With S_Notif false, even the first launch posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("S_Notif", false).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.home(app);
        assertEquals(0, shadowOf(nm).size());
    }
}
