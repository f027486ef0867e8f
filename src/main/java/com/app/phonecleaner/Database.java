/*
 * Wraps a one-column SQLite table of app labels that serves as the ignore list. Callers create a
 * Database, call open to get a writable handle, then use insert_data, getIgnore or delThis, and
 * finally close. The query methods read the db field, so open must come first.
 */
package com.app.phonecleaner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {

    public static final String DATABASE_NAME = "studentdb";
    public static final String TABLE_NAME = "stud";
    public static final int DATABASE_VERSION = 1;
    /**
     * One TEXT column and no key, so inserting the same label twice keeps two rows.
     */
    public static final String TABLE_CREATE =
            "create table stud(" +
                    "apps TEXT" + ");";
    SQLiteDatabase db;
    private Context context;
    DatabaseHelper dbhelper;
    public static final String APPS="apps";

    public Database(Context ctx) {
        this.context = ctx;
        dbhelper = new DatabaseHelper(context);
    }

    public Database open() throws SQLException {
        db = dbhelper.getWritableDatabase();

        return this;
    }

    public void close() {

        // Closing the helper also closes the handle obtained in open.
        dbhelper.close();
    }

    class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

            db.execSQL(TABLE_CREATE);
            Log.d("Table is Created", "Successfully");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {


            db.execSQL("drop Table if exist");
            onCreate(db);

        }

    }

    public long insert_data(String app) {
        ContentValues initialvalues = new ContentValues();
        initialvalues.put(APPS, app);

        // Returns the new row id, or -1 if the insert fails.
        return db.insert(TABLE_NAME, null, initialvalues);
    }

    public Cursor getIgnore ()
    {

        // Columns come back in table order, so column 0 is apps.
        return db.rawQuery("select * from " + TABLE_NAME, null);

    }

    public void delThis (String app)
    {
        // Removes every row whose apps value equals the label, duplicates included.
        db.delete(TABLE_NAME, APPS + " = ?", new String[]{app});
    }
}
