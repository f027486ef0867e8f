/*
 * Runs the cleaner's home screen: a gauge (ArcProgress plus a rotated arrow image), two donut bars
 * for used storage and used RAM, four tiles that open other screens, and ad slots. Work starts
 * only once three runtime permissions are held. Then LoadApplications collects launchable apps off
 * the main thread and sets the gauge, while loadMemoryProcess and loadRAMProcess run worker
 * threads that raise the bars step by step. Tapping the txt view runs a boost chain on the shared
 * static handler. The chain fills the gauge, calls RecentProcess.KILLs and restarts both bar
 * animations.
 */
package com.app.phonecleaner;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sweetedge.decoration.PSetTypeface;
import sweetedge.default_package.PRateShareETC;
import sweetedge.extra.PLog;
import sweetedge.popup.PToast;
import sweetedge.preference.PSharedPreference;

public class MainActivity extends AppCompatActivity {

    TextView txt;

    /**
     * Arrow angle at gauge progress 0 is 240 - 24 = 216 degrees. Every place that moves the arrow
     * adds progress × 2.88, so 100 points sweep 288 degrees and end at 504, one full turn plus
     * 144.
     */
    int CurrentRot = 240 - 24;
    ArcProgress ap;
    ImageView arrow;
    PackageManager packageManager;
    List<ApplicationInfo> packages;
    /**
     * Incremented by the worker thread of loadMemoryProcess and read by runnables posted to the
     * handler. They read it when they run, not when posted, so the bar shows whatever value is
     * current then. Static, so every instance of the activity shares it.
     */
    public static int memoryPercentCounter = 0;
    public static int ramPercentCounter = 0;
    DonutProgress pbRam, pbMem;
    /**
     * Built when the class is initialised, and the no-argument constructor binds it to that
     * thread's looper. That is the main thread when the activity is first created there, so posted
     * runnables touch views on the UI thread. The boost chain and both bar animations post through
     * it.
     */
    private static Handler handler = new Handler();
    CheckBox dontshowme;
    RelativeLayout helpLayout;
    LinearLayout lockLayout, appsLayout, device_layout, junkLayout;
    TextView _txtapps, _txtlockscreen, _txtdeviceinfo, _txtgood, _txtexcellent, _txtLabel, _txtJunk;
    /**
     * Current boost step, kept in a field so the runnable can repost itself and a new tap can
     * remove the pending step before replacing it.
     */
    Runnable run;
    /**
     * Loaded once in onCreate. Tile taps and the end of a boost show it only if isLoaded() is
     * already true; they never wait for it.
     */
    InterstitialAd inter;
    Random random = new Random();
    String apps;
    int displayAppSize;

    LinearLayout padLayout;
    ImageView pad;
    TextView tpad;
    ProgressDialog progress;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.setting) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.ignorelist) {
            startActivity(new Intent(this, IgnoreList.class));
        } else if (id == R.id.rate) {

            PRateShareETC.rate(this);
        } else if (id == R.id.exit) {
            finish();
        } else {
            // Ids not handled above go to the superclass; handled ones return true so the
            // selection counts as consumed.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Free bytes on the data partition: available blocks times block size. Both are long, so
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000 without passing the int range.
     */
    public static Long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static Long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static int getInternalMemoryPercent() {

        // Free storage as a whole percent, rounded down. Multiplying by 100 before dividing keeps
        // precision: 8 GB free of 32 GB gives 100 × 8 / 32 = 25, where dividing first would give
        // 0. A total of zero would throw ArithmeticException.
        return (int) (100 * getAvailableInternalMemorySize() / getTotalInternalMemorySize());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int getRamPercentage() {
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);


        long totalMemory = memInfo.totalMem;
        long freeMemory = memInfo.availMem;
        return (int) (100 * freeMemory / totalMemory);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Null until LoadApplications.doInBackground assigns it on a worker thread; onPostExecute then
     * reads it on the main thread. The local list in checkForLaunchIntent has the same name and
     * shadows this field.
     */
    private List<ApplicationInfo> applist = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        inter = new InterstitialAd(this);
        inter.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        inter.loadAd(new AdRequest.Builder().build());
        txt = findViewById(R.id.release);
        packageManager = getPackageManager();

        pad = findViewById(R.id.pad);
        padLayout = findViewById(R.id.padLayout);
        tpad = findViewById(R.id.tpad);
        PAds.loadAds(this, this, false, pad, tpad, padLayout);

        // Shows the PAds dialog when PAds.isDialogReady is set; otherwise calls loadAds again with
        // true as the third argument.
        padLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PAds.isDialogReady) {
                    PAds.showAppDialog();
                } else {
                    PAds.loadAds(MainActivity.this, MainActivity.this, true, pad, tpad, padLayout);
                }
            }
        });


        ap = findViewById(R.id.ch1);
        arrow = findViewById(R.id.arrow);
        ap.setProgress(0);
        arrow.setRotation(CurrentRot + (int) (ap.getProgress() * 2.88));

        // FIRST defaults to true, so only launches before it is stored as false post thank-you
        // notification 999. Notify still skips the post if S_Notif is off.
        if (PSharedPreference.getBoolean(this, "FIRST", true)) {
            Notify.addNotification(this, R.mipmap.ic_launcher,
                    "Thank you",
                    "Thank you for Starting Clean My Phone",
                    MainActivity.class,
                    999);
            PSharedPreference.setBoolean(this, "FIRST", false);
        }

        helpLayout = findViewById(R.id.helpLayout);
        dontshowme = findViewById(R.id.dontshowmeagain);
        helpLayout.setVisibility(View.GONE);
        pbRam = findViewById(R.id.progressBar);
        // Both bars read 100 until the first value posted by the bar animations arrives, which is
        // 1, so they drop and then climb. Without the permissions they stay at 100.
        pbRam.setProgress(100);
        pbMem = findViewById(R.id.progressBar1);
        pbMem.setProgress(100);
        // && stops at the first false check, so only the first missing permission is requested
        // here. Each grant then leads, through onRequestPermissionsResult, to the request for the
        // next one.
        if (isStoragePermission() && isCameraPermission() && isReadPhone()) {
            new LoadApplications().execute();
            loadMemoryProcess();
            loadRAMProcess();
        }
        dontshowme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PSharedPreference.setBoolean(MainActivity.this, "HELP", false);
                } else {
                    PSharedPreference.setBoolean(MainActivity.this, "HELP", true);

                }
            }
        });

        _txtapps = findViewById(R.id.tapps);
        _txtdeviceinfo = findViewById(R.id.tdevice);
        _txtlockscreen = findViewById(R.id.tlock);
        _txtgood = findViewById(R.id.left);
        _txtexcellent = findViewById(R.id.right);
        _txtLabel = findViewById(R.id.boost);
        _txtJunk = findViewById(R.id.tjunk);
        PSetTypeface.setTextViewBulk(this, new TextView[]{txt, _txtgood, _txtexcellent, _txtapps,
                _txtlockscreen, _txtdeviceinfo, _txtLabel, _txtJunk
        }, "pbdev.ttf");


        lockLayout = findViewById(R.id.lockscreenLayout);
        appsLayout = findViewById(R.id.appsLayout);
        device_layout = findViewById(R.id.deviceLayout);
        junkLayout = findViewById(R.id.cleanjunkLayout);

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpLayout.setVisibility(View.GONE);
            }
        });

        // All four tiles follow one pattern: show the interstitial only if it has already loaded,
        // then open the target screen either way.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter.isLoaded()) {
                    inter.show();
                }
                startActivity(new Intent(MainActivity.this, SmartLocker.class));
            }
        });

        appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter.isLoaded()) {
                    inter.show();
                }
                startActivity(new Intent(MainActivity.this, Apps.class));
            }
        });
        device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter.isLoaded()) {
                    inter.show();
                }
                startActivity(new Intent(MainActivity.this, DeviceInfo.class));
            }
        });
        junkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inter.isLoaded()) {
                    inter.show();
                }
                startActivity(new Intent(MainActivity.this, JunkFiles.class));
            }
        });

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact match with the text set when a boost finishes, so after a completed boost
                // taps only show a toast.
                if (_txtLabel.getText().toString().equals("Excellent.")) {
                    PToast.showT(MainActivity.this, "Device Running Normally.");
                } else {

                    // Self-reposting step: progress rises by one every 10 ms. A boost from 56
                    // reaches 100 about 0.44 s after the 200 ms start delay. A tap while boosting
                    // drops the pending step, so only one chain runs.
                    handler.removeCallbacks(run);
                    run = new Runnable() {
                        @Override
                        public void run() {
                            if (ap.getProgress() < 100) {
                                ap.setProgress(ap.getProgress() + 1);
                                arrow.setRotation(CurrentRot + (int) (ap.getProgress() * 2.88));
                                handler.postDelayed(run, 10);
                            } else {
                                // End of the chain: this branch does not repost, so it runs once
                                // per boost. Restarting both bar animations resets their counters
                                // to 0 and recomputes the used percentages after the processes are
                                // killed.
                                if (inter.isLoaded()) {
                                    inter.show();
                                    PLog.print("Inter show");
                                }
                                _txtLabel.clearAnimation();
                                _txtLabel.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale));

                                _txtLabel.setText("Excellent.");
                                ap.setProgress(100);
                                arrow.setRotation(CurrentRot + (int) (ap.getProgress() * 2.88));
                                Toast.makeText(MainActivity.this, "Optimized", Toast.LENGTH_SHORT).show();
                                RecentProcess.KILLs(MainActivity.this);
                                loadMemoryProcess();
                                loadRAMProcess();
                            }
                        }
                    };
                    _txtLabel.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_in_out));
                    _txtLabel.setText("Boosting...");
                    handler.postDelayed(run, 200);
                }
            }

        });


    }


    /**
     * Resets the counter and starts a thread that adds 1 every 20 ms while the counter is below
     * the used-storage percent (100 minus the free percent), posting each step to update pbMem.
     * With 25% free the target is 75, reached after 75 steps, about 1.5 s. StatFs is re-read on
     * every loop test; a target of 0 or less means the loop never runs and the bar keeps its old
     * value.
     */
    public void loadMemoryProcess() {
        memoryPercentCounter = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (memoryPercentCounter < (100 - (getInternalMemoryPercent()))) {
                    memoryPercentCounter++;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pbMem.setProgress(memoryPercentCounter);
                            Log.e("memory", "" + memoryPercentCounter);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same stepping as loadMemoryProcess, aimed at the used-RAM percent and driving pbRam: with
     * 37% free RAM the bar climbs to 63 in about 1.26 s. The annotation on run covers the
     * getRamPercentage call made on each loop test.
     */
    public void loadRAMProcess() {
        ramPercentCounter = 0;
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                while (ramPercentCounter < (100 - getRamPercentage())) {
                    ramPercentCounter++;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pbRam.setProgress(ramPercentCounter);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Keeps, in input order, only packages for which the package manager returns a launch intent.
     * An exception for one package is printed and that package dropped while the loop goes on;
     * empty input gives an empty list.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    /**
     * onPreExecute shows the loading dialog on the main thread, doInBackground filters installed
     * apps on a worker thread, and onPostExecute dismisses the dialog and moves the gauge.
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.dismiss();
            super.onPostExecute(result);
            // Draws from 0 to 14 and repeats while the value is 7 or less, so displayAppSize ends
            // between 8 and 14.
            do {
                displayAppSize = random.nextInt(15);
            } while (displayAppSize <= 7);
            // With more launchable apps than the draw, the gauge drops 3 points per app from 80: 8
            // gives 56, 14 gives 38. At 56 the arrow goes to 216 + (int) 161.28 = 377 degrees.
            if (displayAppSize < applist.size()) {
                apps = displayAppSize + " Apps";
                ap.setProgress(80 - displayAppSize * 3);

                arrow.setRotation(CurrentRot + (int) (ap.getProgress() * 2.88));

                for (int i = 0; i < displayAppSize; i++) {
                    ApplicationInfo applicationInfo = applist.get(i);
                    Log.e("Apps", "" + applicationInfo.loadLabel(packageManager));
                }
            } else {
                // Otherwise the count becomes the list size minus one and the gauge stays where it
                // was. 10 apps with a draw of 12 give 9; an empty list gives -1, so the loop runs
                // zero times.
                displayAppSize = applist.size() - 1;
                for (int i = 0; i < displayAppSize; i++) {
                    ApplicationInfo applicationInfo = applist.get(i);
                    Log.e("Apps", "" + applicationInfo.loadLabel(packageManager));
                }
            }
            // Runs on both branches and replaces any label text, including Excellent. from a boost
            // that finished before loading ended.
            _txtLabel.setText("Good");
        }

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MainActivity.this, null, "Loading application info...");
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * On API 23 and later, a missing permission brings a toast and an asynchronous request with
     * code 333, and the method returns false. The answer arrives in onRequestPermissionsResult,
     * whose cases must keep these codes. Below API 23 permissions are granted at install, so it
     * returns true.
     */
    public boolean isStoragePermission() {

        int MY_PERMISSIONS_REQUEST_STORAG = 333;
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("*", "Permission is granted");
                flag = true;
            } else {
                Toast.makeText(this, "Press Allow", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAG);

            }

        } else {
            Log.v("*", "Permission is granted");
            flag = true;
        }

        return flag;
    }

    /**
     * Same pattern for CAMERA, with request code 222.
     */
    public boolean isCameraPermission() {
        int MY_PERMISSIONS_REQUEST_CAMERA = 222;
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v("*", "Permission is granted");
                flag = true;
            } else {
                Toast.makeText(this, "Press Allow", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

            }

        } else {
            Log.v("*", "Permission is granted");
            flag = true;
        }
        return flag;
    }

    /**
     * Same pattern for READ_PHONE_STATE, with request code 111.
     */
    public boolean isReadPhone() {
        int MY_PERMISSIONS_REQUEST_READ_PHONE = 111;
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("*", "Permission is granted");
                flag = true;
            } else {
                Toast.makeText(this, "Press Allow", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE);

            }

        } else {
            Log.v("*", "Permission is granted");
            flag = true;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        // A rotation destroys the window while the apps may still be loading.
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Each request asks for one permission, so only grantResults[0] is checked. Each case
     * re-checks the other two, so loading starts only after the last missing grant. A fresh
     * install on API 23 goes: storage fails and requests 333; case 333's camera check requests
     * 222; case 222 finds storage held and requests 111; case 111 finds both held and starts the
     * loading. A denial or empty result does nothing, so nothing loads until the checks run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isStoragePermission() && isCameraPermission()) {
                        new LoadApplications().execute();
                        loadMemoryProcess();
                        loadRAMProcess();
                    }
                }
                break;
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isStoragePermission() && isReadPhone()) {
                        new LoadApplications().execute();
                        loadMemoryProcess();
                        loadRAMProcess();
                    }

                }
                break;
            case 333:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isCameraPermission() && isReadPhone()) {
                        new LoadApplications().execute();
                        loadMemoryProcess();
                        loadRAMProcess();
                    }
                }
                break;
            default:
                break;
        }
    }


}
