// Stand-in for the sweetedge helper library (not served): the display's width in pixels.
package sweetedge.screen;

import android.content.Context;

public class PScreen {

    public static int getWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }
}
