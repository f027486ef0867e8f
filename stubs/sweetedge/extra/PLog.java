// Stand-in for the sweetedge helper library (not served): a debug log line.
package sweetedge.extra;

import android.util.Log;

public class PLog {

    public static void print(String message) {
        Log.d("PLog", message);
    }
}
