/*
 * Keeps app settings and sync state in a one-row SQLite table whose row has id 0. addsync inserts
 * that row from a BDD_LASTSYNC, each modif* method and resetgroupes update selected columns of row
 * 0, and getsync reads it back. count lets a caller tell whether any row has been created yet.
 * open() must be called before anything else, since all methods use the db handle it sets.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDD_LASTSYNC;
import com.elsatra.esiea.Utils.MySQLite;

public class LastsyncManager {

    private static final String TABLE_NAME = "lastsync";

    public static final String KEY_ID = "id";
    public static final String KEY_DEFAULTPAGE = "defaultpage";
    public static final String KEY_LASTSYNC = "lastsync";
    public static final String KEY_YOURPROMO = "yourpromo";
    public static final String KEY_LOADCALENDAR = "loadcalendar";
    public static final String KEY_LOADGROUP = "loadgroup";
    public static final String KEY_CUSTOMGROUPE1 = "customgroupe1";
    public static final String KEY_CUSTOMGROUPE2 = "customgroupe2";
    public static final String KEY_CUSTOMGROUPE3 = "customgroupe3";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    /**
     * Flags and the chosen promo are INTEGER columns, while the three custom group slots are TEXT.
     */
    public static final String CREATE_TABLE_LASTSYNC = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID + " INTEGER primary key,"
            + KEY_DEFAULTPAGE + " INTEGER,"
            + KEY_LASTSYNC + " INTEGER,"
            + KEY_YOURPROMO + " INTEGER,"
            + KEY_LOADCALENDAR + " INTEGER,"
            + KEY_LOADGROUP + " INTEGER,"
            + KEY_CUSTOMGROUPE1 + " TEXT,"
            + KEY_CUSTOMGROUPE2 + " TEXT,"
            + KEY_CUSTOMGROUPE3 + " TEXT);";

    public LastsyncManager(Context context) {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open() {
        db = maBaseSQLite.getWritableDatabase();
    }

    /**
     * Writes whatever id sync carries, but the modif* methods and getsync only see the row when
     * that id is 0. Inserting a second row with the same id conflicts with the primary key, and
     * insert returns -1.
     */
    public void addsync(BDD_LASTSYNC sync) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, sync.getId());
        values.put(KEY_DEFAULTPAGE, sync.getDefaultPage());
        values.put(KEY_LASTSYNC, sync.getLastsync());
        values.put(KEY_YOURPROMO, sync.getYourpromo());
        values.put(KEY_LOADCALENDAR, sync.getLoadcalendar());
        values.put(KEY_LOADGROUP, sync.getLoadgroup());
        values.put(KEY_CUSTOMGROUPE1, sync.getCustomgroupe1());
        values.put(KEY_CUSTOMGROUPE2, sync.getCustomgroupe2());
        values.put(KEY_CUSTOMGROUPE3, sync.getCustomgroupe3());
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Targets only the row with id 0. Before addsync has created that row, the update matches
     * nothing and the value is not stored anywhere.
     */
    public void modifdefaultpage(int defaultpage) {
        ContentValues values = new ContentValues();
        values.put(KEY_DEFAULTPAGE, defaultpage);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifloadcalendar(int loadcalendar) {
        ContentValues values = new ContentValues();
        values.put(KEY_LOADCALENDAR, loadcalendar);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifloadgroup(int loadgroup) {
        ContentValues values = new ContentValues();
        values.put(KEY_LOADGROUP, loadgroup);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifpromo(int promo) {
        ContentValues values = new ContentValues();
        values.put(KEY_YOURPROMO, promo);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifgroupe1(String groupe) {
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMGROUPE1, groupe);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifgroupe2(String groupe) {
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMGROUPE2, groupe);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void modifgroupe3(String groupe) {
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMGROUPE3, groupe);
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    /**
     * Clears all three custom group slots at once, writing empty strings rather than NULL, so
     * readers get "" back.
     */
    public void resetgroupes() {
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMGROUPE1, "");
        values.put(KEY_CUSTOMGROUPE2, "");
        values.put(KEY_CUSTOMGROUPE3, "");
        String[] arg = {"0"};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    /**
     * Counts every row, not just id 0. A result of 1 therefore means the settings row exists only
     * when addsync was given id 0.
     */
    public Cursor count() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
    }

    public Cursor getsync() {
        // Returns zero or one row because id is the primary key.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_ID + "=0", null);
    }
}
