// Stand-in for the sweetedge helper library (not served): opens this app's store page.
package sweetedge.default_package;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PRateShareETC {

    public static void rate(Context c) {
        c.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + c.getPackageName())));
    }
}
