/*
 * Keeps a battery receiver registered for the service's lifetime and acts once per change of plug
 * state, not on every battery broadcast. Plugging in opens LockScreen when LOCK is on and clears
 * notification 998. Unplugging below level 80 posts a Low Battery notification through Notify
 * under that same id.
 */
package com.app.phonecleaner;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import sweetedge.preference.PSharedPreference;

/**
 * Service that watches battery broadcasts. ACTION_BATTERY_CHANGED cannot be declared in the
 * manifest, so the receiver is registered here at the first start, until the service is destroyed.
 */
public class MyChargingReceiver extends Service {
    BroadcastReceiver mReceiver;
    /**
     * True means the next plugged-in broadcast acts. Each branch flips it, so repeated broadcasts
     * in one plug state do nothing until the state changes.
     */
    public boolean ischargingshown = true;
    /**
     * Set on every onReceive; isPlugin reads it, so it works only after the first broadcast.
     */
    Context context;


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);


        if (mReceiver == null) {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mReceiver = new MyReceiver();
            registerReceiver(mReceiver, iFilter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context co, Intent intent) {

            context = co;

            if (isPlugin() && ischargingshown) {
                ischargingshown = false;

                // The lock screen opens only while Smart Locker's LOCK is on.
                if (PSharedPreference.getBoolean(context, "LOCK", false)) {
                    Intent i = new Intent(context, LockScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                Notify.dismissNotification(context, 998);


            } else if (!isPlugin() && !ischargingshown) {
                ischargingshown = true;


                // Raw EXTRA_LEVEL, compared with 80 without dividing by EXTRA_SCALE. A missing
                // extra reads as 0 and so posts the notification.
                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                if (batteryLevel < 80) {
                    Notify.addNotification(context, R.drawable.ic_battery,
                            "Low Battery",
                            "Please Plug in Charger",
                            MainActivity.class,
                            998);
                }
            }


        }

    }

    public boolean isPlugin() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver this only returns the current sticky battery intent and registers
        // nothing.
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only AC and USB count as plugged; any other EXTRA_PLUGGED value, or -1 when missing,
        // gives false.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }
}
