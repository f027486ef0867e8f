/*
 * Lists every installed application that has a launch intent by its label, and when one is tapped
 * it stores that label in the Database table and closes. onCreate fills all_apps through
 * checkForLaunchIntent before the adapter is built, so the list is complete when it is first
 * drawn.
 */
package com.app.phonecleaner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AllApps extends AppCompatActivity {
    ListView listview_for_ignore;
    ArrayAdapter<String> all_adapter;
    /**
     * Holds display labels, not package names; the same list object is given to the adapter, so
     * its order is the order shown.
     */
    ArrayList<String> all_apps = new ArrayList<String>();
    PackageManager packageManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_apps);
        listview_for_ignore=findViewById(R.id.allapps);
        packageManager = getPackageManager();
        checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));


        all_adapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,all_apps);
        listview_for_ignore.setAdapter(all_adapter);
        listview_for_ignore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Database db =new Database(AllApps.this);
                db.open();
                // The stored value is the visible label text, which IgnoreList later reads back
                // and deletes by.
                db.insert_data(listview_for_ignore.getItemAtPosition(position).toString());
                db.close();
                finish();

            }
        });
    }
    private void checkForLaunchIntent(List<ApplicationInfo> list) {
        // Cleared first so a second call does not append duplicates.
        all_apps.clear();
        for (ApplicationInfo info : list) {
            try {
                // Only packages with a launcher entry are kept; a package without one returns null
                // and is skipped.
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    all_apps.add(info.loadLabel(packageManager).toString());
                }
            } catch (Exception e) {
                // A failure on one package is printed and skipped, so the rest of the scan still
                // runs.
                e.printStackTrace();
            }
        }
    }
}
