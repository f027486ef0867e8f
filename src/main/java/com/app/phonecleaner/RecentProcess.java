/*
 * Lists installed non-system apps and asks the system to kill their background processes. Both
 * methods read the installed-application list and skip apps with the system flag and the package
 * named "mypackage". getPackageName fills the shared static allRecentApp list and returns it.
 * KILLs returns that same list without refilling it, so it holds whatever the last getPackageName
 * call left.
 */
package com.app.phonecleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentProcess {
    public static ArrayList<String> allRecentApp = new ArrayList<>();


    public static ArrayList<String> getPackageName(Context context) {
        // Cleared first so repeated calls do not collect duplicates.
        allRecentApp.clear();

        //get a list of installed apps.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) continue;

            if (packageInfo.packageName.equals("mypackage")) continue;
            allRecentApp.add(packageInfo.packageName);
        }


        return allRecentApp;

    }

    public static ArrayList<String> KILLs(Context context) {

        //get a list of installed apps.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);


        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                continue;
            if (packageInfo.packageName.equals("mypackage")) continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
        System.gc();

        return allRecentApp;

    }
}
