/*
 * Stores per-association notification settings in the SQLite table notif, with one row per id
 * holding a name, a selection flag, two campus values and a version number. A caller builds it
 * with a Context, calls open to get a writable handle from the MySQLite helper, runs inserts,
 * updates or queries on that handle, and then calls close. Every data method uses the db field, so
 * open must run first. Cursors returned by the query methods belong to the caller, who must close
 * them.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDNotif;
import com.elsatra.esiea.Utils.MySQLite;

public class NotifManager{

    private static final String TABLE_NAME = "notif";

    public static final String KEY_ID = "notif_id";
    public static final String KEY_NOMASSO = "notif_nomasso";
    public static final String KEY_SELECT = "notif_check";
    public static final String KEY_CAMPUS_ASSO = "notif_campusasso";
    public static final String KEY_CAMPUS = "notif_campus";
    public static final String KEY_VERSION = "notif_version";

    /**
     * Schema SQL for the helper that creates tables; notif_id is an INTEGER primary key, so it
     * aliases the SQLite rowid and a second insert with the same id is rejected.
     */
    public static final String CREATE_TABLE_NOTIF =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + KEY_ID + " INTEGER primary key,"
                    + KEY_NOMASSO + " TEXT,"
                    + KEY_SELECT + " INTEGER,"
                    + KEY_CAMPUS_ASSO + " INTEGER,"
                    + KEY_CAMPUS + " INTEGER,"
                    + KEY_VERSION + " INTEGER);";

    private MySQLite maBaseSQLite;
    /**
     * Null until open runs; close leaves the reference set but closed.
     */
    private SQLiteDatabase db;

    public NotifManager(Context context)
    {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open()
    {
        db = maBaseSQLite.getWritableDatabase();
    }

    public void close()
    {
        if (db != null && db.isOpen())
        {
            db.close();
        }
    }

    public long addNotif(BDDNotif notif)
    {
        ContentValues values = new ContentValues();

        values.put(KEY_ID, notif.getId());
        values.put(KEY_NOMASSO, notif.getNomasso());
        values.put(KEY_SELECT, notif.getSelect());
        values.put(KEY_CAMPUS_ASSO, notif.getCAMPUS_ASSO());
        values.put(KEY_CAMPUS, notif.getCAMPUS());
        values.put(KEY_VERSION, notif.getVersion());

        // insert returns the new row id, here equal to notif.getId(), or -1 if the row could not
        // be written, for instance when that id already exists.
        return db.insert(TABLE_NAME, null, values);
    }

    public int modNotif(BDDNotif notif)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, notif.getId());
        values.put(KEY_NOMASSO, notif.getNomasso());
        values.put(KEY_SELECT, notif.getSelect());
        values.put(KEY_CAMPUS_ASSO, notif.getCAMPUS_ASSO());
        values.put(KEY_CAMPUS, notif.getCAMPUS());
        values.put(KEY_VERSION, notif.getVersion());

        // Rows are matched by id bound as a string argument; the result is the number of rows
        // changed, which is 0 when no notif with that id exists.
        String where = KEY_ID + " = ?";
        String[] whereArgs = {notif.getId() + ""};

        return db.update(TABLE_NAME, values, where, whereArgs);
    }

    public int modversionNotif(int version)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_VERSION, version);

        // Only the row with id 0 gets the new version; the other rows keep theirs.
        String where = KEY_ID + " = ?";
        String[] whereArgs = { "0" };

        return db.update(TABLE_NAME, values, where, whereArgs);
    }

    public int count()
    {
        // COUNT over the primary key counts every row, since that column cannot hold null; an
        // empty table still yields one row holding 0, so moveToFirst succeeds.
        Cursor cursor = db.rawQuery("SELECT COUNT(" + KEY_ID + ") FROM " + TABLE_NAME, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public Cursor getNotif(int id)
    {
        // The id is an int concatenated into the SQL; the cursor has zero or one row.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = " + id, null);
    }

    public Cursor getallnotif()
    {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY "+ KEY_ID +" ASC", null );
    }


}
