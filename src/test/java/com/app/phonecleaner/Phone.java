/*
 * Prepares the Robolectric device and drives activities the way a user would. setUp fakes storage
 * and RAM, and must run before any activity is built. install and battery add packages and a
 * battery state. home and next build activities from the launch intent or from the intent an
 * activity just started. waitFor polls a condition while advancing the main looper, for work done
 * on other threads.
 */
package com.app.phonecleaner;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Gives the Robolectric device what a phone has, and waits for the app's background work. */
public class Phone {
    /**
     * Equals 1 << 30 divided by the shadow's block size, so n * GB_BLOCKS blocks make n GB.
     */
    public static final int GB_BLOCKS = (1 << 30) / ShadowStatFs.BLOCK_SIZE;

    /** 16 GB of storage with 4 GB free, 4 GB of RAM with 1 GB free. */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the data and the external storage directory get the same figures: 16 GB total, 4 GB
        // free and 4 GB available, counted in blocks.
        for (java.io.File dir : new java.io.File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, 16 * GB_BLOCKS, 4 * GB_BLOCKS, 4 * GB_BLOCKS);
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB; the long shift matters, because the int 4 << 30 overflows to 0.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        // The shadow ActivityManager then answers getMemoryInfo with these figures.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return app;
    }

    public static void grantAll(Application app) {
        // Grants only these three permissions; a test needing another must add it here or grant it
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sends the sticky battery broadcast: level, plug state, health GOOD and 30.0 °C. Robolectric
     * hands a sticky intent to a receiver inside registerReceiver, where Android posts it for later.
     */
    public static void battery(Context context, int level, int plugged) {
        // EXTRA_SCALE of 100 makes level a plain percentage: level 50 reads as 50 of 100.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
    }

    /** Installs an app; a launchable one gets a launcher activity. */
    public static PackageInfo install(Context context, String packageName, String label, boolean system, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A non-system app gets flags 0, so no other ApplicationInfo flag is set either.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Only a launchable app gets a MAIN/LAUNCHER filter, which launcher queries look for;
        // ScreensTest installs Hidden without one.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        return info;
    }

    /** Starts the app the way the launcher does. */
    public static MainActivity home(Application app) {
        // Uses the launch intent resolved from the manifest, so MainActivity gets the same action
        // and category as a launch from the home screen. setup runs create, start, post-create,
        // resume and visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts the screen that from has just asked for, with the intent it asked with. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start. If nothing was started it is null, and the next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The recorded intent must target the expected class, so a wrong screen fails here, before
        // it is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until done holds, while the app's own threads work; 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The 10 000 ms deadline is wall-clock time, not Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Moves the clock too, for the delayed messages of the libraries' own loopers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked after each idle, so even a condition that is already true
            // costs one 10 ms idle.
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep gives the app's background threads time to run between idles.
            Thread.sleep(10);
        }
        // Reaching the deadline fails the calling test with an AssertionError.
        throw new AssertionError("timed out");
    }
}
