/*
 * Sets up a simulated phone through Phone with a 64% battery, twenty user apps and every
 * permission granted, then launches whatever activity the manifest marks as the launcher. Once the
 * home screen has settled, it prints every visible text and draws the window into a 480 × 800 PNG.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on the Robolectric host the way Android does, prints the home screen's texts and
 * saves it to target/screen.png. Not part of the test suite: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = Phone.setUp();
        Phone.battery(app, 64, 0);
        for (int i = 1; i <= 20; i++) {
            Phone.install(app, "com.example.app" + i, "App " + i, false, true);
        }
        Phone.grantAll(app);

        // The launcher class is read from the launch intent, so the run follows whichever activity
        // is declared as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final DonutProgress ram = activity.findViewById(R.id.progressBar);
        final DonutProgress storage = activity.findViewById(R.id.progressBar1);
        final TextView label = activity.findViewById(R.id.boost);
        // Waits until the label has text and both donut bars reach 75, so that the printout and
        // the image show the finished screen rather than one still counting.
        Phone.waitFor(() -> label.getText().length() > 0 && ram.getProgress() == 75 && storage.getProgress() == 75);

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Measured and laid out by hand at exactly 480 × 800 so the view matches the bitmap it is
        // drawn into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Walks the view tree depth first and skips invisible or gone views together with their whole
     * subtree. Buttons and other TextView subclasses print as text, and their children are never
     * visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
