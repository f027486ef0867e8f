// Stand-in for the sweetedge helper library (not served): one asset font on many TextViews.
package sweetedge.decoration;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class PSetTypeface {

    public static void setTextViewBulk(Context c, TextView[] views, String assetFont) {
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), assetFont);
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }
}
