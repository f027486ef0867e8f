// Stand-in for the sweetedge helper library (not served): values in the app's default preferences.
package sweetedge.preference;

import android.content.Context;
import android.preference.PreferenceManager;

public class PSharedPreference {

    public static boolean getBoolean(Context c, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, defValue);
    }

    public static void setBoolean(Context c, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static void setString(Context c, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }
}
