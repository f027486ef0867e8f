/*
 * Full-screen lock view that shows the free share of storage, the battery level, the date and a
 * shimmering text. A horizontal swipe closes it, and the boost button opens the booster. onCreate
 * registers a battery broadcast receiver that updates the battery wave whenever the level changes,
 * and onDestroy unregisters it. The storage figure is computed once at creation from StatFs, and
 * back is swallowed, so leaving needs the swipe or the boost button.
 */
package com.app.phonecleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import me.itangqi.waveloadingview.WaveLoadingView;

import sweetedge.calendar.PCalendar;
import sweetedge.screen.PScreen;

public class LockScreen extends AppCompatActivity {
    ShimmerTextView txt;
    ImageView boost;
    WaveLoadingView wlvMemory, wlvBattery;
    TextView wlvmemtxt, wlvbatterytxt, date;

    /**
     * Free share of external storage as a whole percent.
     */
    int memoryPercentage;
    /**
     * x is the horizontal position at touch-down; width is the screen width that sets the swipe
     * threshold.
     */
    int x, width;

    @Override
    public void onBackPressed() {
        // Dont do anything, so back is disabled
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A swipe must cover a quarter of the width in either direction; on a 1080 px screen
            // the threshold is 270, so down at 100 and up at 400 (300 px) finishes, while up at
            // 300 does not.
            if (Math.abs(event.getX() - x) >= (width / 4)) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen);
        txt = findViewById(R.id.shimmer_tv);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // onReceive runs on the main thread after onCreate returns, so wlvBattery and
        // wlvbatterytxt are assigned by then.
        registerReceiver(mBatInfoReceiver, ifilter);
        width = PScreen.getWidth(this);
        wlvMemory = findViewById(R.id.waveLoadingView1);
        wlvBattery = findViewById(R.id.waveLoadingView);
        wlvmemtxt = findViewById(R.id.waveLoadingViewBatteryText);
        wlvbatterytxt = findViewById(R.id.waveLoadingViewMemoryText);

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casts to long before multiplying so that large storage sizes do not overflow int.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        long bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount();

        // Converted to whole megabytes before the percent is taken.
        long memAvailable = bytesAvailable / (1024 * 1024);
        long memTotal = bytesTotal / (1024 * 1024);

        // Multiplies by 100 before the integer division to keep the percent; 12,000 MB free of
        // 32,000 MB gives 1,200,000 / 32,000 = 37.
        memoryPercentage = (int) (100 * memAvailable / memTotal);
        wlvMemory.setProgressValue(memoryPercentage);
        wlvmemtxt.setText("Memory (" + memoryPercentage + "%)");
        boost = findViewById(R.id.onetap);

        Shimmer shimmer = new Shimmer();
        shimmer.start(txt);

        date = findViewById(R.id.date);
        date.setText(PCalendar.getDate() + "-" + PCalendar.getMonth() + "-" + PCalendar.getYear());

        boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockScreen.this, Transparent_Booster.class));
                // Finishes after starting the booster, so back from it does not return here.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level extra is shown directly as the percent; if the extra is missing, 0 is
            // shown.
            int level = intent.getIntExtra("level", 0);
            wlvBattery.setProgressValue(level);
            wlvbatterytxt.setText("Battery (" + level + "%)");
        }
    };
}
