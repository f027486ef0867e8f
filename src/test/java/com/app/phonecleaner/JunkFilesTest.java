/*
 * Writes three junk files and one ordinary file, opens JunkFiles from the home tile and waits for
 * the scan, then cleans and scans again in a new JunkFiles screen.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JunkFilesTest {

    /**
     * Each call taps the tile, so each one returns the status view of a newly started JunkFiles
     * with its own scan.
     */
    private static TextView open(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.cleanjunkLayout).performClick();
        final TextView status = Phone.next(main, JunkFiles.class).findViewById(R.id.junk_status);
        Phone.waitFor(() -> !status.getText().toString().equals("Scanning..."));
        return status;
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void cleansExactlyTheJunkFound() throws Exception {
        Application app = Phone.setUp();
        File storage = Environment.getExternalStorageDirectory();
        // a.tmp and logs/b.log match by suffix at any depth; c.bin counts only because it lies in
        // the cache folder.
        File[] junk = {write(new File(storage, "a.tmp"), 1000), write(new File(storage, "logs/b.log"), 2000),
                write(new File(app.getCacheDir(), "c.bin"), 3000)};
        File kept = write(new File(storage, "photo.jpg"), 4000);
        MainActivity main = Phone.home(app);

        TextView status = open(main);
        // 1000 + 2000 + 3000 = 6000 bytes, about 0.0057 MB, which prints as 0.01; photo.jpg is
        // neither counted nor deleted.
        assertEquals("3 files, 0.01 MB", status.getText().toString());
        ((JunkFiles) status.getContext()).findViewById(R.id.clean).performClick();
        assertEquals("Freed 0.01 MB", status.getText().toString());
        for (File file : junk) {
            assertFalse(file.exists());
        }
        assertTrue(kept.exists());

        assertEquals("No junk found", open(main).getText().toString());
    }
}
