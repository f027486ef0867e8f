/*
 * Binds each PackageInfo of the given list to a row, loading label and icon through mContext's
 * PackageManager at bind time. Each row gets a click listener that streams the app's sourceDir
 * file into a backup under Apps.FilePath. Results are reported by toast through the static context
 * field rather than mContext. Row positions follow the order of the list passed in.
 */
package com.app.phonecleaner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One row per installed app: icon, label and package name. Tapping a row copies the app's APK to
 * Apps.FilePath as "label.apk".
 */
public class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.ViewHolder> {
    /**
     * Set by Apps before the adapter is built; the backup toasts show through it.
     */
    public static Context context;
    /**
     * Used only to reach the PackageManager; the toasts go through the static context instead.
     */
    private Context mContext;
    private List<PackageInfo> mApps;

    public InstalledAppsAdapter(Context context, List<PackageInfo> apps) {
        mContext = context;
        mApps = apps;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label, packageName;

        public ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.app_icon);
            label = v.findViewById(R.id.app_label);
            packageName = v.findViewById(R.id.app_package);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.installed_app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackageInfo info = mApps.get(position);
        PackageManager pm = mContext.getPackageManager();
        // The label doubles as the backup file name, so two apps with the same label write to the
        // same file and the later backup replaces the earlier one.
        final String label = info.applicationInfo.loadLabel(pm).toString();
        holder.icon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        holder.label.setText(label);
        holder.packageName.setText(info.packageName);
        // A fresh listener is set on every bind, so a recycled row always backs up the app it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File backup = new File(Apps.FilePath, label + ".apk");
                try {
                    copy(new File(info.applicationInfo.sourceDir), backup);
                    Toast.makeText(context, "Backed up to " + backup.getPath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, "Backup of " + label + " failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    /**
     * Copies in 8 KB chunks until read reports the end of the stream. The source is opened before
     * the target, so a missing source throws before any target file is created. Both streams are
     * closed in finally blocks even when a read or write fails.
     */
    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
