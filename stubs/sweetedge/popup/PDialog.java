// Stand-in for the sweetedge helper library (not served): an alert with two buttons.
package sweetedge.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PDialog {

    /** Both buttons answer to listener, with BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void showSimple(Context c, DialogInterface.OnClickListener listener, String title,
                                  String message, String positive, String negative) {
        new AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }
}
