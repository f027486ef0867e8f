/*
 * Walks the menu screens of MainActivity under Robolectric. The ignore list is filled through
 * AllApps and emptied through a Yes/No dialog. The Settings and SmartLocker switches must show the
 * stored preference and write each new value back. setUp installs two launchable apps and one
 * without a launcher activity before MainActivity starts. It then clears recorded starts, so
 * Phone.next reads only the screen each click opens.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Application app;
    MainActivity main;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Phone.setUp();
        Phone.install(app, "com.user.mail", "Mail", false, true);
        Phone.install(app, "com.user.maps", "Maps", false, true);
        // Hidden has no launcher activity; pick expects AllApps to leave it out of its list.
        Phone.install(app, "com.user.hidden", "Hidden", false, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        main = Phone.home(app);
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Adds a label the way a user does: the add button starts AllApps, and tapping a row there
     * finishes it. The row position comes from all_apps.indexOf, so the list and the ListView are
     * taken to share one order.
     */
    private static void pick(IgnoreList ignore, String label) {
        ignore.findViewById(R.id.add).performClick();
        AllApps all = Phone.next(ignore, AllApps.class);
        ListView apps = all.findViewById(R.id.allapps);
        assertFalse(all.all_apps.contains("Hidden"));
        int position = all.all_apps.indexOf(label);
        shadowOf(apps).performItemClick(position);
        // AllApps is expected to finish right after a pick; nothing here resumes IgnoreList, so
        // the caller does.
        assertTrue(all.isFinishing());
    }

    private static void delete(IgnoreList ignore, String label, int button) {
        // Tapping the row opens a confirm dialog, and button is BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        shadowOf(ignore.listview_for_ignore).performItemClick(ignore.ignore_list.indexOf(label));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the button click posted, so the list is updated
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ignoreListAddsThroughAllAppsAndDeletesOnYes() {
        shadowOf(main).clickMenuItem(R.id.ignorelist);
        // Keeps the controller, unlike Phone.next, so the test can pause and resume this same
        // IgnoreList.
        ActivityController<IgnoreList> controller = Robolectric.buildActivity(IgnoreList.class, shadowOf(main).getNextStartedActivity()).setup();
        IgnoreList ignore = controller.get();
        pick(ignore, "Mail");
        pick(ignore, "Maps");
        // Pause and resume stand for coming back from AllApps; both picks are expected afterwards,
        // in pick order.
        controller.pause().resume();
        assertEquals(Arrays.asList("Mail", "Maps"), ignore.ignore_list);

        // No leaves both entries; Yes removes Mail, and the adapter count drops from 2 to 1.
        delete(ignore, "Mail", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Mail", "Maps"), ignore.ignore_list);
        delete(ignore, "Mail", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Maps"), ignore.ignore_list);
        assertEquals(1, ignore.listview_for_ignore.getAdapter().getCount());
    }

    @Test
    public void settingsSwitchesShowAndStoreTheirValues() {
        shadowOf(main).clickMenuItem(R.id.setting);
        Settings settings = Phone.next(main, Settings.class);
        SwitchButton charge = settings.findViewById(R.id.sb_chargin);
        SwitchButton notif = settings.findViewById(R.id.sb_notification);
        SwitchButton temp = settings.findViewById(R.id.sb_temp);
        // With fresh preferences, charging and notification are expected off and temperature on.
        assertFalse(charge.isChecked());
        assertFalse(notif.isChecked());
        assertTrue(temp.isChecked());

        // Turning charging on stores S_Charge true and starts MyChargingReceiver as a service;
        // turning it off stores false and stops that service.
        charge.performClick();
        // Each check uses a default opposite to the expected value, so it passes only if the click
        // stored the value.
        assertTrue(prefs.getBoolean("S_Charge", false));
        assertEquals(MyChargingReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        charge.performClick();
        assertFalse(prefs.getBoolean("S_Charge", true));
        assertEquals(MyChargingReceiver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        notif.performClick();
        assertTrue(prefs.getBoolean("S_Notif", false));
        temp.performClick();
        // Temperature starts on, so one click stores S_TempC false.
        assertFalse(prefs.getBoolean("S_TempC", true));
    }

    @Test
    public void smartLockerSwitchShowsAndStoresLock() {
        // commit writes synchronously, so LOCK is stored before SmartLocker opens.
        prefs.edit().putBoolean("LOCK", true).commit();
        main.findViewById(R.id.lockscreenLayout).performClick();
        SwitchButton lock = Phone.next(main, SmartLocker.class).findViewById(R.id.sb_lock);
        assertTrue(lock.isChecked());
        // Two clicks check both directions, each against a default opposite to the expected value.
        lock.performClick();
        assertFalse(prefs.getBoolean("LOCK", true));
        lock.performClick();
        assertTrue(prefs.getBoolean("LOCK", false));
    }
}
