package com.app.phonecleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and stops installed non-system apps, skipping the package named "mypackage". allRecentApp
 * is one static list shared by all callers.
 */
public class RecentProcess {
    public static ArrayList<String> allRecentApp = new ArrayList<>();


    /**
     * Clears and refills the shared list and returns that same object, so every call also changes
     * lists returned earlier.
     */
    public static ArrayList<String> getPackageName(Context context) {
        allRecentApp.clear();

        List<ApplicationInfo> packages;
        PackageManager pm1;
        pm1 = context.getPackageManager();



        //get a list of installed apps.
        packages = pm1.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);


        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM has the value 1, so comparing the masked bits with 1 is the same as
            // testing for nonzero.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;

            if (packageInfo.packageName.equals("mypackage")) continue;
            allRecentApp.add(packageInfo.packageName);
        }


        return allRecentApp;

    }

    /**
     * Asks the system to kill the background processes of each non-system app, which needs the
     * KILL_BACKGROUND_PROCESSES permission. Returns allRecentApp as getPackageName last filled it.
     */
    public static ArrayList<String> KILLs(Context context) {

        List<ApplicationInfo> packages;
        PackageManager pm1;
        pm1 = context.getPackageManager();
        //get a list of installed apps.
        packages = pm1.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);


        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                continue;
            if (packageInfo.packageName.equals("mypackage")) continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
        System.gc();

        return allRecentApp;

    }
}
