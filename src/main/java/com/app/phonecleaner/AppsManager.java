/*
 * Returns the installed packages whose application is not flagged as a system app, in the
 * PackageManager's order; the list is built fresh on every call.
 */
package com.app.phonecleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that are not system apps, in the order the PackageManager gives them.
 */
public class AppsManager {
    private Context mContext;

    public AppsManager(Context context) {
        mContext = context;
    }

    public List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            // Only packages with FLAG_SYSTEM are skipped, so the app itself, as a user install,
            // stays in the list.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) continue;
            apps.add(info);
        }
        return apps;
    }
}
