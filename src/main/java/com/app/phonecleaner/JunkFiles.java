/*
 * Scans on an AsyncTask and hands the result to the UI thread in onPostExecute, which replaces the
 * junk set and shows its count and total size. Clean then deletes that same set on the UI thread.
 * Until the scan finishes the set is the empty initial one, so an early Clean reports "Freed 0.00
 * MB".
 */
package com.app.phonecleaner;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Finds junk off the main thread: ".tmp" and ".log" files anywhere on external storage, and every
 * file in this app's cache folders. Clean deletes exactly the files found.
 */
public class JunkFiles extends AppCompatActivity {
    TextView status;
    Button clean;
    /**
     * A set, since the external cache folder lies on external storage and is walked twice.
     */
    Set<File> junk = new LinkedHashSet<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_files);
        status = findViewById(R.id.junk_status);
        clean = findViewById(R.id.clean);
        status.setText("Scanning...");
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size is read before delete, since a deleted file reports length 0; a file
                // that fails to delete adds nothing to freed.
                long freed = 0;
                for (File file : junk) {
                    long size = file.length();
                    if (file.delete()) {
                        freed += size;
                    }
                }
                // Emptied so that a second click frees 0 instead of counting the same files again.
                junk.clear();
                status.setText("Freed " + toMB(freed) + " MB");
            }
        });
        new ScanJunk().execute();
    }

    private class ScanJunk extends AsyncTask<Void, Void, Set<File>> {

        @Override
        protected Set<File> doInBackground(Void... params) {
            Set<File> found = new LinkedHashSet<File>();
            collect(Environment.getExternalStorageDirectory(), false, found);
            collect(getCacheDir(), true, found);
            // getExternalCacheDir can return null when external storage is unavailable; collect
            // then returns at once.
            collect(getExternalCacheDir(), true, found);
            return found;
        }

        @Override
        protected void onPostExecute(Set<File> found) {
            junk = found;
            if (junk.isEmpty()) {
                status.setText("No junk found");
                return;
            }
            long size = 0;
            for (File file : junk) {
                size += file.length();
            }
            status.setText(junk.size() + " files, " + toMB(size) + " MB");
        }
    }

    /**
     * Walks dir and all folders below it. With all false only ".tmp" and ".log" files are taken.
     */
    private static void collect(File dir, boolean all, Set<File> found) {
        // listFiles yields null for a missing or unreadable folder, which quietly ends this
        // branch. Folders themselves are never added, only the files inside them.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, all, found);
            } else if (all || file.getName().endsWith(".tmp") || file.getName().endsWith(".log")) {
                found.add(file);
            }
        }
    }

    private static String toMB(long bytes) {
        // Locale.US keeps the decimal separator a dot. Example: 6000 bytes / 1048576 ≈ 0.0057,
        // printed as "0.01".
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }
}
