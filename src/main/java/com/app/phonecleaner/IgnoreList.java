/*
 * Shows the stored ignore list and lets the user add apps through AllApps or remove one after a
 * yes/no dialog. loadlist rereads the whole table into ignore_list and rebuilds the adapter. It
 * runs in onCreate, again in onResume after returning from AllApps, and after a confirmed delete.
 * The tapped label is kept in app between the item tap and the dialog answer, and this activity is
 * the dialog's click listener.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import sweetedge.popup.PDialog;

public class IgnoreList extends Activity implements DialogInterface.OnClickListener {
    ListView listview_for_ignore;
    ImageView add;
    ArrayAdapter<String> all_adapter;
    /**
     * Label from the last item tap, read by onClick when the delete is confirmed.
     */
    String app;
    public ArrayList<String> ignore_list = new ArrayList<String>();

    @Override
    protected void onResume() {
        super.onResume();
        loadlist();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore_list);
        listview_for_ignore = findViewById(R.id.listview_for_ignore);
        add = findViewById(R.id.add);
        loadlist();
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IgnoreList.this, AllApps.class));
            }
        });
        listview_for_ignore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PDialog.showSimple(IgnoreList.this, IgnoreList.this, "Delete", "Are you sure you want to Delete " + "\n" + listview_for_ignore.getItemAtPosition(position), "yes", "no");
                app = listview_for_ignore.getItemAtPosition(position).toString();

            }
        });
    }

    public void loadlist() {
        Database db = new Database(this);
        // Cleared before reading, so the calls from onCreate and onResume do not double the list.
        ignore_list.clear();
        db.open();
        Cursor cursor = db.getIgnore();
        // An empty table leaves ignore_list empty, and the list view shows nothing.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the table's single apps column.
                    ignore_list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        all_adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_expandable_list_item_1, ignore_list);
        listview_for_ignore.setAdapter(all_adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the yes button deletes; any other button leaves the table unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Database db = new Database(this);
            db.open();
            db.delThis(app);
            db.close();
            // Reloads so the removed row disappears from the list.
            loadlist();
        }
    }
}
