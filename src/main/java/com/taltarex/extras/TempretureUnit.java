/*
 * Formats battery readings as display text: a Fahrenheit temperature becomes Celsius or stays
 * Fahrenheit according to a stored boolean preference, and a BatteryManager health code becomes a
 * short label.
 */
package com.taltarex.extras;

import android.content.Context;
import android.os.BatteryManager;

import java.text.DecimalFormat;

import sweetedge.preference.PSharedPreference;

public class TempretureUnit {

	public static DecimalFormat df = new DecimalFormat("0.00");
	
	public static String convertTemp(Context c, int temp) {
		String res = null;
		// An unset preference defaults to true, so Celsius is shown. Example: 212 gives (212 - 32)
		// / 1.8 = 100.00 °C.
		if (PSharedPreference.getBoolean(c, "S_TempC", true)) {
			double cTemp = (temp - 32) / 1.8;
			res = df.format(cTemp) + " °C";
		} else {
			res = df.format(temp) + " °F";
		}
		return res;
	}
	
	public static String getHealthString(int health) {
	    String healthString = "Unknown";
	    // Any code not matched below keeps "Unknown".
	    switch (health) {
	        case BatteryManager.BATTERY_HEALTH_UNKNOWN:
	            break;
	        case BatteryManager.BATTERY_HEALTH_GOOD:
	            healthString = "Good";
	            break;
	        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
	            healthString = "Over Heat";
	            break;
	        case BatteryManager.BATTERY_HEALTH_DEAD:
	            healthString = "Dead";
	            break;
	        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
	            healthString = "Over Voltage";
	            break;
	        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
	            healthString = "Failure";
	            break;
	    }
	    return healthString;
	}
}
