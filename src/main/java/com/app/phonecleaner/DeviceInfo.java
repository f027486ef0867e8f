/*
 * Fills six labels once in onCreate: build fields, internal storage from MainActivity's static
 * size helpers, and battery level, health and temperature read from the last
 * ACTION_BATTERY_CHANGED broadcast. The values are not refreshed while the screen stays open.
 */
package com.app.phonecleaner;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.TextView;

import com.taltarex.extras.TempretureUnit;

/**
 * Shows the device model, Android version, internal storage and the battery's level, health and
 * temperature.
 */
public class DeviceInfo extends AppCompatActivity {
    TextView device, version, storage, level, health, temperature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        device = findViewById(R.id.device);
        version = findViewById(R.id.version);
        storage = findViewById(R.id.storage);
        level = findViewById(R.id.level);
        health = findViewById(R.id.health);
        temperature = findViewById(R.id.temperature);

        device.setText("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
        version.setText("Android: " + Build.VERSION.RELEASE);
        // Formatter.formatFileSize turns each byte count into a short text such as "4.29 GB"; free
        // space comes first, then the total.
        storage.setText("Storage: " + Formatter.formatFileSize(this, MainActivity.getAvailableInternalMemorySize())
                + " free of " + Formatter.formatFileSize(this, MainActivity.getTotalInternalMemorySize()));

        // The sticky intent is returned without registering a receiver.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing extra reads as 0, giving "Battery: 0 %"; the raw level is shown as it is,
        // without dividing by EXTRA_SCALE.
        level.setText("Battery: " + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + " %");
        health.setText("Health: " + TempretureUnit.getHealthString(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
        // The battery reports tenths of a degree Celsius; convertTemp takes whole degrees
        // Fahrenheit.
        int tenthsCelsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Example: 300 tenths is 30.0 °C, and 30.0 × 1.8 + 32 = 86 °F; rounding keeps the result a
        // whole number.
        int fahrenheit = Math.round(tenthsCelsius / 10f * 1.8f + 32);
        temperature.setText("Temperature: " + TempretureUnit.convertTemp(this, fahrenheit));
    }
}
