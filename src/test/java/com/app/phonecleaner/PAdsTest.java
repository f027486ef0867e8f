/*
 * Feeds hand-built server replies to PAds.showJson against a running MainActivity and checks the
 * outcome of each reply. It covers the promo tile's text, the dialog that waits for its image, the
 * optional update notification, the forced update, and a reply that is not JSON. setUp gives each
 * test a fresh phone, no recorded activity starts and no notifications. Every assertion therefore
 * sees only what showJson, or a click after it, caused.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PAdsTest {
    Application app;
    MainActivity main;
    NotificationManager nm;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The storage and memory figures are registered before MainActivity is built, so the
        // activity starts on the faked phone.
        app = Phone.setUp();
        main = Phone.home(app);
        // Launching can record started activities; clearing them means getNextStartedActivity
        // later returns only what showJson or a click started.
        shadowOf(app).clearNextStartedActivities();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting with no notifications lets getNotification(0) and size() count only what
        // showJson posted.
        nm.cancelAll();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * isShow, version and image fill only the second entry, whose TARGET_PACKAGE is this app's
     * package. The first entry names another package with VERSION 9.0, and the update tests expect
     * no effect from it. The last three arguments are the views the test later reads: tpad's text
     * and padLayout's click.
     */
    private void reply(String isShow, String version, String image) {
        PAds.showJson("{\"json\":[{\"TARGET_PACKAGE\":\"other.app\",\"NAME\":\"Other\",\"DES\":\"\",\"PACKAGE\":\"x\","
                        + "\"IMAGE\":\"\",\"ISSHOW\":\"1\",\"VERSION\":\"9.0\"},"
                        + "{\"TARGET_PACKAGE\":\"com.app.phonecleaner\",\"NAME\":\"Promo\",\"DES\":\"Try it\","
                        + "\"PACKAGE\":\"com.promo.app\",\"IMAGE\":\"" + image + "\",\"ISSHOW\":\"" + isShow
                        + "\",\"VERSION\":\"" + version + "\"}]}",
                main, main, main.pad, main.tpad, main.padLayout);
    }

    @Test
    public void promoTileShowsTheDialogOnceTheImageLoads() throws Exception {
        File image = File.createTempFile("promo", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        reply("1", "1.0", "file://" + image.getPath());
        assertEquals("Promo", main.tpad.getText().toString());
        // The image is loaded off the main thread, so waitFor idles the main looper until
        // PAds.isDialogReady turns true, failing after 10 s.
        Phone.waitFor(() -> PAds.isDialogReady);
        // Loading the image alone must not open the dialog; it waits for the tile click.
        assertNull(ShadowDialog.getLatestDialog());
        main.padLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the dialog is showing, the ready flag is expected back at false.
        assertFalse(PAds.isDialogReady);
        // With VERSION 1.0 no update notification is expected.
        assertNull(shadowOf(nm).getNotification(0));

        // No store app: the link opens the store's web page in the browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // matches, as on a device. Without it Robolectric records any intent, and the market link
        // would be read instead of the web one.
        shadowOf(app).checkActivities(true);
        ArrayList<View> link = new ArrayList<>();
        // The link is found by its visible text, 2 View, anywhere in the dialog's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(link, "2 View", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        // The expected id is the PACKAGE of the promo entry, com.promo.app, not this app's
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=com.promo.app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameMajorVersionPostsAnOptionalUpdate() {
        // Per the test name, 1.5 shares the app's major version, so the update stays optional: a
        // notification is posted and the activity keeps running.
        reply("0", "1.5", "");
        // The default true makes this check fail if ISREQUPDATE was never written, so the key must
        // be stored as false.
        assertFalse(prefs.getBoolean("ISREQUPDATE", true));
        Notification update = shadowOf(nm).getNotification(0);
        // The notification is expected on the My_Channel channel, with the new version in its sub
        // text.
        assertEquals("My_Channel", update.getChannelId());
        assertEquals("Update to Version 1.5", update.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void olderWebVersionNeedsNoUpdate() {
        // An older web version, 0.9, must store false and post nothing.
        reply("0", "0.9", "");
        assertFalse(prefs.getBoolean("ISREQUPDATE", true));
        assertEquals(0, shadowOf(nm).size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void otherMajorVersionRequiresTheUpdate() {
        reply("0", "2.0", "");
        // The default false here means the assertion passes only if the key was stored as true.
        assertTrue(prefs.getBoolean("ISREQUPDATE", false));
        assertEquals("market://details?id=com.app.phonecleaner", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void invalidReplyChangesNothing() {
        // A reply that is not JSON must leave the title empty, store no ISREQUPDATE key at all,
        // post nothing and keep the activity open.
        PAds.showJson("<html>", main, main, main.pad, main.tpad, main.padLayout);
        assertEquals("", main.tpad.getText().toString());
        assertFalse(prefs.contains("ISREQUPDATE"));
        assertEquals(0, shadowOf(nm).size());
        assertFalse(main.isFinishing());
    }
}
