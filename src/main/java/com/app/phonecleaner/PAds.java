/*
 * Fetches a promotion record and version data for this app from a web service, then uses it to run
 * an update check and to build a promotional dialog. loadAds posts the package name and hands the
 * reply to showJson, which walks the JSON array, copies each record into the public static fields,
 * compares versions and, for the first enabled record aimed at this package, calls showDialog.
 * showDialog builds the dialog view in code and loads its image with Picasso. The dialog is marked
 * ready only in the image success callback, and is then shown at once or later through
 * showAppDialog. The static dialog, builder and flags are shared by all these calls, so each new
 * loadAds replaces the previous result.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sweetedge.default_package.PRateShareETC;
import sweetedge.extra.PLog;
import sweetedge.preference.PSharedPreference;

public class PAds {
    /**
     * Endpoint that receives this app's package name and returns the promotion JSON; URL_CLICK
     * receives the same parameter when the promotion link is tapped.
     */
    final private static String URL = "https://ads.example/webservice_files/appview_for_ads.php";
    final private static String URL_CLICK = "https://ads.example/webservice_files/appview_clicks.php";
    /**
     * Fields of the record last read by showJson; each pass of its loop overwrites them, so after
     * the loop they hold the matching record if it broke out, otherwise the last record read.
     */
    public static String TARGET_PACKAGE;
    public static String NAME;
    public static String PACKAGE;
    public static String DESC;
    public static String ISSHOW;
    public static String IMAGE;
    public static String VERSION;
    /**
     * Shared with the close and link listeners and with showAppDialog; every showDialog call
     * replaces both.
     */
    static AlertDialog.Builder dialogBuilder;
    static AlertDialog dialog;
    /**
     * Set for each record that parses and reset by any exception in showJson; the finally block
     * acts only when it is true.
     */
    static boolean isValidJSON = false;
    /**
     * True from a successful image load until the close label is tapped or showAppDialog consumes
     * it; loadAds clears it at the start of every request.
     */
    public static boolean isDialogReady = false;
    /**
     * When false, the dialog is built but held back until showAppDialog is called.
     */
    static boolean isShowWhenReady = true;


    /**
     * Sends an asynchronous POST with this app's package name, and Volley delivers the reply to
     * showJson on the main thread. Network errors are ignored, so a failed request leaves
     * isDialogReady false and shows nothing. A new RequestQueue is created on every call.
     */
    public static void loadAds(final Activity activity, final Context context, boolean ShowWhenReady, final ImageView pad, final TextView tpad, final LinearLayout padLayout) {
        isDialogReady = false;
        isShowWhenReady = ShowWhenReady;
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", "" + response);
                        showJson(response, context, activity, pad, tpad, padLayout);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                // Form body of the POST; the only parameter is this app's package name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("PACKAGE", context.getPackageName());
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object holding a "json" array of records, each with TARGET_PACKAGE, NAME, DES,
     * PACKAGE, IMAGE, ISSHOW and VERSION strings. A missing key or malformed text throws and is
     * caught, which marks the JSON invalid and skips the required-update handling in finally.
     * Records for other packages are still copied into the static fields but trigger neither the
     * version check nor the dialog.
     */
    public static void showJson(String json, final Context context, final Activity activity, final ImageView pad, TextView tpad, LinearLayout padLayout) {
        try {

            JSONObject jobj = new JSONObject(json);
            JSONArray jarray = jobj.getJSONArray("json");
            for (int i = 0; i < jarray.length(); i++) {
                TARGET_PACKAGE = (jarray.getJSONObject(i).getString("TARGET_PACKAGE"));
                NAME = jarray.getJSONObject(i).getString("NAME");
                DESC = jarray.getJSONObject(i).getString("DES");
                PACKAGE = jarray.getJSONObject(i).getString("PACKAGE");
                IMAGE = (jarray.getJSONObject(i).getString("IMAGE"));
                ISSHOW = (jarray.getJSONObject(i).getString("ISSHOW"));
                VERSION = jarray.getJSONObject(i).getString("VERSION");
                // Removes double quotes from the image address before Picasso loads it.
                IMAGE = IMAGE.replace("\"","");

                isValidJSON = true;
                //Checking for Updates

                if ((TARGET_PACKAGE.equals(context.getPackageName()))) {

                    // The checked exception getPackageInfo may throw is handled by the outer catch
                    // like bad JSON.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    String temp_version_app = null;
                    // Only major versions are compared, e.g. "2.3" against a web "2.0" gives "2"
                    // and "2", so the update is optional. Against "3.0" it is required. A
                    // versionName without a dot leaves temp_version_app null, which never matches,
                    // so the update counts as required. Against "1.0" there is no update.
                    if (version.contains(".")) {
                        temp_version_app = version.substring(0, version.indexOf("."));
                    }
                    // A web VERSION without a dot makes indexOf return -1, so substring throws and
                    // the catch marks the JSON invalid.
                    String temp_VERSION_web = VERSION.substring(0, VERSION.indexOf("."));
                    PLog.print("Equals");

                    if (temp_VERSION_web.equals(temp_version_app)) {

                        // Same major version: the update is optional, so the required flag is
                        // cleared and the web version is stored under VER.
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", false);
                        PSharedPreference.setString(context, "VER", VERSION);
                        // A notification is raised only when the full strings differ, e.g. app
                        // "2.3" against web "2.4"; identical strings mean the app is current.
                        if (!version.equals(VERSION)) {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            PLog.print("Notif");
                            Notifier.createNotificationSimple(context, goToMarket, R.mipmap.ic_launcher, false, "My_Channel", context.getResources().getString(R.string.app_name), "Update to Version " + VERSION, 0);
                        }
                    } else if (temp_version_app != null && Integer.parseInt(temp_version_app) > Integer.parseInt(temp_VERSION_web)) {
                        // The installed app is newer than the web version: no update.
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", false);
                    } else {
                        //Required
                        Log.e("vERSION", "WEB=" + VERSION + "  app=" + version);
                        // The flag stored here is what makes the finally block act and close the
                        // activity.
                        Toast.makeText(context, "Please Update App", Toast.LENGTH_SHORT).show();
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", true);
                    }
                }

                //Checking For Ads
                if (ISSHOW.equals("1") && (TARGET_PACKAGE.equals(context.getPackageName()))) {
                    PLog.print("Enabled");
                    showDialog(context, NAME, DESC, PACKAGE, IMAGE, pad, tpad, padLayout);
                    break;
                } else if (!ISSHOW.equals("1") && (TARGET_PACKAGE.equals(context.getPackageName()))) {
                    PLog.print("Disable");
                }

            }



    } catch(Exception e)
    {
        // Any parsing, version-number or package failure lands here, and the cleared flag keeps
        // finally from acting on an ISREQUPDATE value stored by an earlier run.
        isValidJSON = false;
    } finally {
        // Runs after a successful parse, including after the break. If no record targeted this
        // app, the ISREQUPDATE value stored earlier decides. When it is true, PRateShareETC.rate
        // is called and the activity finished; the cast throws ClassCastException if context is
        // not an Activity.
        if (isValidJSON) {
            Log.e("Json = ", "Ready");
            if (PSharedPreference.getBoolean(context, "ISREQUPDATE", false)) {
                PRateShareETC.rate(context);
                ((Activity) context).finish();
            }

        }

    }
}

    /**
     * Builds the dialog body in code and writes the trimmed title into tpad. The dialog is created
     * here but shown only from the Picasso success callback when isShowWhenReady is set, or later
     * by showAppDialog.
     */
    public static void showDialog(final Context context, String Title, String Description, final String PACKAGE_NAME, final String URL_of_Image, final ImageView pad, TextView tpad, LinearLayout padLayout) {

        PLog.print("Success " + URL_of_Image);
        tpad.setText(Title.trim());
        final Typeface t = Typeface.createFromAsset(context.getAssets(), "sweetedge_lib.otf");


        //title block
        TextView tvT = new TextView(context);
        tvT.setText(Title);
        tvT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvT.setGravity(Gravity.CENTER);
        tvT.setPadding(0, 0, 0, 10);
        tvT.setTextSize(25);
        tvT.setTextColor(Color.parseColor("#222222"));
        //title block end

        //description block
        TextView tvD = new TextView(context);
        tvD.setText(Description);
        tvD.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvD.setGravity(Gravity.CENTER);
        tvD.setPadding(12, 10, 10, 12);
        tvD.setTextSize(18);
        tvD.setTextColor(Color.parseColor("#333333"));
        //description block end

        //Close button block
        final TextView close = new TextView(context);
        ViewGroup.LayoutParams closeparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        close.setGravity(Gravity.RIGHT);
        close.setPadding(5, 5, 5, 10);
        close.setText("*");
        close.setTextColor(Color.BLACK);
        close.setTypeface(t, Typeface.BOLD);
        close.setTextSize(22);
        close.setLayoutParams(closeparams);
        // Closing clears isDialogReady, so a later showAppDialog call will not reopen the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isDialogReady = false;
            }
        });
        //Close button block end


        // Image block
        final ImageView i1 = new ImageView(context);
        i1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        //link text box
        final TextView link = new TextView(context);
        link.setBackgroundColor(Color.GRAY);
        link.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        link.setGravity(Gravity.CENTER);
        link.setPadding(20, 16, 16, 20);
        link.setTextSize(22);
        link.setTextColor(Color.WHITE);
        link.setText("2 View");
        link.setTypeface(t);
        //link text box end

        //All component add as child in Liner Layout via Scroll View
        final ScrollView s = new ScrollView(context);
        final LinearLayout linear = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.setLayoutParams(lp);
        linear.setBackgroundColor(Color.WHITE);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(15, 15, 15, 15);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PACKAGE_NAME containing "http" is opened as a web URL. Anything else is
                // treated as a store package id, opened in the browser when no store app is there.
                if (PACKAGE_NAME.contains("http")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PACKAGE_NAME));
                    context.startActivity(browserIntent);
                } else {
                    final Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // The web store page is used only when no app handles the market scheme.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                    }
                }
                // The click is reported and the dialog closed whichever branch opened the target;
                // unlike the close label, this leaves isDialogReady as it was.
                callclick(context);
                dialog.dismiss();
            }
        });

        // Explicit indexes fix the order from top to bottom: close, title, image, description,
        // link.
        linear.addView(close, 0); //close btn added
        linear.addView(tvT, 1); //title added
        linear.addView(i1, 2); //imageview added
        linear.addView(tvD, 3); //label added
        linear.addView(link, 4); //external added


        s.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        s.addView(linear);
        // Not cancelable, so back or an outside tap does not close it; only the close and link
        // labels do.
        dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setView(s);
        dialog = dialogBuilder.create();
        // The image loads asynchronously. onSuccess copies the drawable into the caller's pad
        // view, shows the dialog only when isShowWhenReady is set, and then marks it ready. Any
        // exception there is swallowed before isDialogReady is set, so the dialog then stays not
        // ready.
        Picasso.with(context).load(Uri.parse(URL_of_Image)).into(i1, new Callback() {
            @Override
            public void onSuccess() {
                PLog.print("Success " + URL_of_Image);
                try {
                    pad.setImageDrawable(i1.getDrawable());
                    if (isShowWhenReady) {
                        dialog.show();
                    }
                    isDialogReady = true;
                } catch (Exception e) {
                }
            }

            @Override
            public void onError() {
                // A failed image load leaves the dialog unshown and not ready.
                isDialogReady = false;
                PLog.print("Error");
            }
        });


    }


    /**
     * Posts the package name to the click endpoint on a new RequestQueue. The reply is ignored,
     * and an error only shows its message in a long toast.
     */
    private static void callclick(final Context context) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                    }

                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PACKAGE", context.getPackageName());
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Shows a held-back dialog once, and only when it is ready and was not shown automatically. A
     * new dialog is created from the saved builder, so the view built in showDialog is reused. The
     * ready flag is cleared, so a first call returns true and a second returns false; true is
     * returned even if show() threw.
     */
    public static boolean showAppDialog() {
        boolean bloaded = false;
        if(isDialogReady && !isShowWhenReady)
        {
            dialog = dialogBuilder.create();
            try {

                dialog.show();
            }
            catch (Exception e){

            }
            isDialogReady = false;
            bloaded = true;
        }
        return bloaded;
    }
}
