/*
 * Holds calendar events in an SQLite table keyed by a text id and serves them filtered by promo or
 * by group. addical bulk-inserts a batch in one transaction and supcal clears the table. The
 * getcal* queries return Cursors sorted by start date, which the caller must close. open() must be
 * called first because every other method uses the db handle it sets.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDD_ICAL;
import com.elsatra.esiea.Utils.MySQLite;

public class IcalManager {

    private static final String TABLE_NAME = "ical";

    public static final String KEY_ID = "id";
    public static final String KEY_DATEDEBUT = "datedebut";
    public static final String KEY_DATEFIN = "datefin";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_PROMO = "promo";
    public static final String KEY_GROUPE = "groupe";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    public static final String CREATE_TABLE_ICAL = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID + " TEXT primary key,"
            + KEY_DATEDEBUT + " TEXT,"
            + KEY_DATEFIN + " TEXT,"
            + KEY_LOCATION + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_PROMO + " TEXT,"
            + KEY_GROUPE + " TEXT);";

    public IcalManager(Context context) {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open() {
        db = maBaseSQLite.getWritableDatabase();
    }

    /**
     * Only inserts. An event whose id already exists conflicts with the TEXT primary key, so
     * insert returns -1 for it and the loop carries on. The stored copy is kept rather than
     * replaced. The reused ContentValues has all seven keys put again on each pass.
     */
    public void addical(BDD_ICAL[] list, int nb) {
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0; i < nb; i++) {
            values.put(KEY_ID, list[i].getId());
            values.put(KEY_DATEDEBUT, list[i].getDatedebut());
            values.put(KEY_DATEFIN, list[i].getDatefin());
            values.put(KEY_LOCATION, list[i].getLocation());
            values.put(KEY_DESCRIPTION, list[i].getDescription());
            values.put(KEY_PROMO, list[i].getPromo());
            values.put(KEY_GROUPE, list[i].getGroupe());
            db.insert(TABLE_NAME, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void supcal() {
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    public Cursor countid(String id) {
        String[] arg = {String.valueOf(id)};
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = ?", arg);
    }

    public Cursor getcalpromo(String promo) {
        String[] arg = {String.valueOf(promo)};
        // datedebut is a TEXT column, so ORDER BY sorts by string comparison. The order is
        // chronological only when the stored dates compare the same way as text.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_PROMO + " = ? ORDER BY " + KEY_DATEDEBUT + " ASC", arg);
    }

    public Cursor getcalgroupe(String groupe) {
        String[] arg = {String.valueOf(groupe)};
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_GROUPE + " = ? ORDER BY " + KEY_DATEDEBUT + " ASC", arg);
    }
}
