/*
 * Opens DeviceInfo from the home screen's device tile after a 64% battery broadcast and checks the
 * shown texts; the temperature text follows the S_TempC preference.
 */
package com.app.phonecleaner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static DeviceInfo open(Application app) {
        Phone.battery(app, 64, 0);
        MainActivity main = Phone.home(app);
        main.findViewById(R.id.deviceLayout).performClick();
        return Phone.next(main, DeviceInfo.class);
    }

    private static String text(DeviceInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryAndStorage() {
        DeviceInfo info = open(Phone.setUp());
        assertEquals("Battery: 64 %", text(info, R.id.level));
        assertEquals("Health: Good", text(info, R.id.health));
        // With Celsius on, convertTemp turns the whole-degree Fahrenheit value back into Celsius;
        // the other test shows that value is 86.
        assertEquals("Temperature: 30.00 °C", text(info, R.id.temperature));
        assertEquals("Storage: 4.29 GB free of 17.18 GB", text(info, R.id.storage));
    }

    @Test
    public void showsFahrenheitWhenCelsiusIsOff() {
        Application app = Phone.setUp();
        // With S_TempC false, convertTemp prints the Fahrenheit value as it came in, with two
        // decimals.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("S_TempC", false).commit();
        assertEquals("Temperature: 86.00 °F", text(open(app), R.id.temperature));
    }
}
