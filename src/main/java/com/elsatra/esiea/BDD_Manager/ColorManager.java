/*
 * Stores named color entries in a small SQLite table. addColor inserts one BDD_COLOR, modifcolor
 * rewrites only the color text of the row with a given id, and count and getallcolor return
 * Cursors the caller must close. open() must be called before any of these, since they all use the
 * db handle it sets.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDD_COLOR;
import com.elsatra.esiea.Utils.MySQLite;

public class ColorManager {

    private static final String TABLE_NAME = "color";

    public static final String KEY_ID = "id";
    public static final String KEY_NOM = "nom";
    public static final String KEY_COLOR = "color";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    public static final String CREATE_TABLE_COLOR = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID + " INTEGER primary key,"
            + KEY_NOM + " TEXT,"
            + KEY_COLOR + " TEXT);";

    public ColorManager(Context context) {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open() {
        db = maBaseSQLite.getWritableDatabase();
    }

    /**
     * Inserts without checking for an existing id. A second call with the same id conflicts with
     * the primary key, and SQLiteDatabase.insert then returns -1 without adding a row.
     */
    public void addColor(BDD_COLOR color) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, color.getId());
        values.put(KEY_NOM, color.getNom());
        values.put(KEY_COLOR, color.getColor());
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Leaves nom untouched; an id with no matching row changes nothing.
     */
    public void modifcolor(int id, String couleur) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLOR, couleur);
        String[] arg = {String.valueOf(id)};
        db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
    }

    public void supcolor() {
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    public Cursor count() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
    }

    public Cursor getallcolor() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }
}
