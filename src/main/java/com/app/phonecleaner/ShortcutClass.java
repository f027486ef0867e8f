/*
 * Builds a shortcut with id "boost" that launches Transparent_Booster and hands it to
 * ShortcutManagerCompat through the given activity. The context supplies the intent, the icon and
 * the toast.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.widget.Toast;

/**
 * Asks the launcher to pin a home-screen shortcut to the one-tap booster.
 */
public class ShortcutClass {

    public static void show(boolean showToast, Activity activity, Context context) {
        // A shortcut intent needs an action.
        Intent boost = new Intent(context, Transparent_Booster.class).setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "boost")
                .setIntent(boost)
                .setShortLabel("Boost")
                .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                .build();
        // No callback intent is given, and the toast below depends only on showToast, not on the
        // result of this request.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
        if (showToast) {
            Toast.makeText(context, "Boost shortcut requested", Toast.LENGTH_SHORT).show();
        }
    }
}
