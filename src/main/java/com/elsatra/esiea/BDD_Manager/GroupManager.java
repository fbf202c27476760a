/*
 * Keeps the list of (group name, promo) pairs in SQLite and derives the set of promos from it.
 * addGroup bulk-inserts in one transaction, and count checks whether one pair exists. getallpromo
 * builds a sorted array of distinct promos, sizing it through countnbPromo before reading the
 * values. All methods use the db handle set by open(), which must run first.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDD_GROUP;
import com.elsatra.esiea.Utils.MySQLite;

public class GroupManager {

    private static final String TABLE_NAME = "groupe";

    public static final String KEY_NOMGROUP = "nomgroup";
    public static final String KEY_PROMO = "promo";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    /**
     * There is no primary key or uniqueness constraint, so inserting the same pair twice stores
     * two rows.
     */
    public static final String CREATE_TABLE_GROUP = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_NOMGROUP + " TEXT,"
            + KEY_PROMO + " TEXT);";

    public GroupManager(Context context) {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open() {
        db = maBaseSQLite.getWritableDatabase();
    }

    /**
     * Only inserts, so reloading without calling supGroup first adds a second copy of every pair.
     * The reused ContentValues has both keys put again on each pass.
     */
    public void addGroup(BDD_GROUP[] list, int nb) {
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0; i < nb; i++) {
            values.put(KEY_NOMGROUP, list[i].getNomgroup());
            values.put(KEY_PROMO, list[i].getPromo());
            db.insert(TABLE_NAME, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void supGroup() {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public Cursor count(String groupe, String promo) {
        // String.valueOf on a null argument yields the text "null", which is then bound and
        // compared literally.
        String[] arg = {String.valueOf(groupe), String.valueOf(promo)};
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_NOMGROUP + " = ? AND " + KEY_PROMO + " = ?", arg);
    }

    public int countnbPromo() {
        String q = "SELECT COUNT(DISTINCT " + KEY_PROMO + ") as count FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(q, null);
        int count = 0;

        // COUNT(DISTINCT ...) yields a single row, so the loop reads one value, aliased as count.
        if (cursor.moveToFirst()) {
            do {
                count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return count;
    }

    public Cursor getallgroup() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public String[] getallpromo() {
        // The array length comes from a separate distinct count. For example, stored promos 2A,
        // 1A, 2A give length 2 and the result {1A, 2A} in ascending text order.
        String[] listpromo = new String[countnbPromo()];
        Cursor cursor = db.rawQuery("SELECT DISTINCT " + KEY_PROMO + " FROM " + TABLE_NAME + " ORDER BY " + KEY_PROMO + " ASC", null);

        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                listpromo[i] = cursor.getString(cursor.getColumnIndex(KEY_PROMO));
                i++;
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return listpromo;
    }
}
