/*
 * Installs two user apps and one system app, opens the apps screen from the home screen and checks
 * the rows and the backup click. One app has a real five-byte APK file; the other points at a file
 * that does not exist, so both the success toast and the failure toast are exercised.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void listsUserAppsAndBacksUpTheTappedOne() throws Exception {
        Application app = Phone.setUp();
        File dir = Files.createTempDirectory("apk").toFile();
        byte[] apk = {1, 2, 3, 4, 5};
        PackageInfo notes = Phone.install(app, "com.user.notes", "Notes", false, false);
        // sourceDir is set on the returned PackageInfo so that the adapter's copy reads this temp
        // file.
        notes.applicationInfo.sourceDir = new File(dir, "notes.apk").getPath();
        Files.write(new File(notes.applicationInfo.sourceDir).toPath(), apk);
        PackageInfo gone = Phone.install(app, "com.user.gone", "Gone", false, false);
        gone.applicationInfo.sourceDir = new File(dir, "missing.apk").getPath();
        Phone.install(app, "com.android.system", "System", true, false);

        MainActivity main = Phone.home(app);
        main.findViewById(R.id.appsLayout).performClick();
        Apps apps = Phone.next(main, Apps.class);
        RecyclerView list = apps.findViewById(R.id.recycler_view);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            packages.add(((TextView) list.getChildAt(i).findViewById(R.id.app_package)).getText().toString());
        }
        List<String> userApps = new ArrayList<>(packages);
        // The app under test is itself a user install and also shows up as a row, so it is removed
        // before counting.
        userApps.remove(app.getPackageName());
        assertEquals(2, userApps.size());
        assertTrue(userApps.contains("com.user.notes") && userApps.contains("com.user.gone"));

        // Rows are found by their package text, since the row order follows the PackageManager
        // rather than the install order.
        list.getChildAt(packages.indexOf("com.user.notes")).performClick();
        File copy = new File(Apps.FilePath, "Notes.apk");
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
        assertEquals("Backed up to " + copy.getPath(), ShadowToast.getTextOfLatestToast());

        list.getChildAt(packages.indexOf("com.user.gone")).performClick();
        assertEquals("Backup of Gone failed", ShadowToast.getTextOfLatestToast());
        // The copy opens the source first, so a missing source leaves no empty Gone.apk behind.
        assertFalse(new File(Apps.FilePath, "Gone.apk").exists());
    }
}
