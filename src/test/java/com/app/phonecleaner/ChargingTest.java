/*
 * Drives the Settings screen, the MyChargingReceiver service and LockScreen through simulated
 * battery broadcasts. Every test starts on the Settings screen opened from the home menu.
 * startWatcher flips the charging switch and starts the service it asked for, and plug sends a
 * battery state and returns the activity that state started, if any.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargingTest {
    Application app;
    Settings settings;

    @Before
    public void setUp() {
        app = Phone.setUp();
        MainActivity main = Phone.home(app);
        shadowOf(main).clickMenuItem(R.id.setting);
        settings = Phone.next(main, Settings.class);
        // Drops the home screen's permission request.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void shortcutOpensTheBooster() {
        // Tapping the add-shortcut button pins exactly one shortcut, labelled Boost and aimed at
        // Transparent_Booster.
        settings.findViewById(R.id.addshorcut).performClick();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Boost", pinned.get(0).getShortLabel().toString());
        assertEquals(Transparent_Booster.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    /** Turns the charging switch on and starts the service it asks for. */
    private ServiceController<MyChargingReceiver> startWatcher() {
        settings.findViewById(R.id.sb_chargin).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // The service is built from the intent the switch started and gets start id 1; callers may
        // send further start commands on the returned controller.
        return Robolectric.buildService(MyChargingReceiver.class, started).create().startCommand(0, 1);
    }

    @Test
    public void watcherListensOnceUntilDestroyed() {
        // A second start command must not add a second receiver: exactly one listens for
        // ACTION_BATTERY_CHANGED, and destroy removes it.
        ServiceController<MyChargingReceiver> watcher = startWatcher().startCommand(0, 2);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        assertEquals(1, shadowOf(app).getReceiversForIntent(battery).size());
        watcher.destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(battery).size());
    }

    private Intent plug(int level, int plugged) {
        Phone.battery(app, level, plugged);
        // Idling the main looper delivers the broadcast to the registered receiver before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void plugOpensLockScreenOnlyWhileLockIsOn() {
        startWatcher();
        // With LOCK unset, plugging in starts nothing; the unplug in between makes the later USB
        // plug a new plug-in event.
        assertNull(plug(64, BatteryManager.BATTERY_PLUGGED_AC));
        plug(64, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LOCK", true).commit();
        assertEquals(LockScreen.class.getName(), plug(64, BatteryManager.BATTERY_PLUGGED_USB).getComponent().getClassName());
    }

    @Test
    public void unplugWarnsOnlyBelowEighty() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        startWatcher();
        plug(90, BatteryManager.BATTERY_PLUGGED_AC);
        plug(90, 0);
        // Unplugging at 90% posts nothing under id 998; at 50% the same id carries "Low Battery",
        // and plugging in again cancels it.
        assertNull(shadowOf(nm).getNotification(998));
        plug(50, BatteryManager.BATTERY_PLUGGED_AC);
        plug(50, 0);
        assertEquals("Low Battery", shadowOf(shadowOf(nm).getNotification(998)).getContentTitle());
        plug(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(shadowOf(nm).getNotification(998));
    }

    /**
     * Sends a down at x 10 and an up distance pixels away, 100 ms later, at the same height.
     */
    private static void swipe(LockScreen lock, float distance) {
        long now = SystemClock.uptimeMillis();
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        lock.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + distance, 100, 0));
    }

    @Test
    public void lockScreenShowsBatteryAndStorageAndLeavesOnSwipe() {
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        plug(64, 0);
        // The 64% comes from a broadcast sent after the screen was built, so LockScreen picks up
        // battery changes while it is open.
        assertEquals("Battery (64%)", ((TextView) lock.findViewById(R.id.waveLoadingViewMemoryText)).getText().toString());
        assertEquals("Memory (25%)", ((TextView) lock.findViewById(R.id.waveLoadingViewBatteryText)).getText().toString());
        // A rightward move one pixel short of a quarter of the screen width keeps the screen open;
        // a leftward move of a full quarter finishes it.
        int quarter = lock.getResources().getDisplayMetrics().widthPixels / 4;
        swipe(lock, quarter - 1);
        assertFalse(lock.isFinishing());
        swipe(lock, -quarter);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void boostButtonRunsTheBooster() {
        // No battery broadcast yet: see Phone.battery.
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        Phone.install(app, "com.user.game", "Game", false, false);
        lock.findViewById(R.id.onetap).performClick();
        // The one-tap button starts Transparent_Booster and finishes the lock screen at once; the
        // booster asks ActivityManager to kill the only user app installed.
        Transparent_Booster booster = Phone.next(lock, Transparent_Booster.class);
        assertTrue(lock.isFinishing());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.user.game", shadowOf(am).getBackgroundPackage());
        // After two seconds the label reads "Excellent.", and two seconds later the booster
        // finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Excellent.", ((TextView) booster.findViewById(R.id.boostLable)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(booster.isFinishing());
    }
}
