/*
 * Shows installed packages in a one-column grid, creates a backup folder on external storage, and
 * shows an interstitial ad on back. onCreate loads the ad and creates the AppsBackup directory
 * before it builds the adapter. It also sets the static FilePath and InstalledAppsAdapter.context,
 * which the adapter side can read.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Apps extends AppCompatActivity {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private Activity mActivity;
    private Context mContext;
    /**
     * Static so other classes can read the backup folder path, which is only set once onCreate has
     * run.
     */
    public static String FilePath;
    InterstitialAd inter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown only if loading has finished; otherwise back just closes the screen.
        if (inter.isLoaded()) {
            inter.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        mContext = getApplicationContext();
        inter=new InterstitialAd(getApplicationContext());
        inter.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        inter.loadAd(new AdRequest.Builder().build());
        FilePath = Environment.getExternalStorageDirectory() + "/AppsBackup";
        File file = new File(FilePath);
        // mkdirs returns false when the folder already exists; the result is ignored, so later
        // launches continue normally.
        file.mkdirs();
        mActivity = this;
        // Assigned the activity itself, while the adapter constructor receives the application
        // context.
        InstalledAppsAdapter.context = this;

        mRecyclerView = findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single vertical column.
        mLayoutManager = new GridLayoutManager(mContext, 1);
        // Setting the layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);

        //  creating our adapter
        mAdapter = new InstalledAppsAdapter(mContext,new AppsManager(mContext).getInstalledPackages());

        // Setting the Adapter with the recyclerview
        mRecyclerView.setAdapter(mAdapter);
    }
}
