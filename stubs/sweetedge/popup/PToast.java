// Stand-in for the sweetedge helper library (not served): a short toast.
package sweetedge.popup;

import android.content.Context;
import android.widget.Toast;

public class PToast {

    public static void showT(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }
}
