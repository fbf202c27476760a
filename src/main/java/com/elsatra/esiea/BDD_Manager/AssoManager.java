/*
 * Keeps a local SQLite table of associations: CREATE_TABLE_ASSO holds its schema, addAsso upserts
 * a batch of BDDAsso records, and the query methods return raw Cursors over the table. Every
 * method except the constructor and close uses the db handle, so open() has to run first. Callers
 * own each returned Cursor and must close it. addAsso relies on countid to choose, for each
 * record, between insert and update.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDAsso;
import com.elsatra.esiea.Utils.MySQLite;

public class AssoManager {

    private static final String TABLE_NAME = "Asso";
    public static final String KEY_IDASSO = "idasso";
    public static final String KEY_NOMASSO = "nomasso";
    public static final String KEY_COULEUR = "couleur";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_SNAPCHAT = "snapchat";
    public static final String KEY_TWITTER = "twitter";
    public static final String KEY_INSTAGRAM = "instagram";
    public static final String KEY_YOUTUBE = "youtube";
    public static final String KEY_TELEPHONE = "telephone";
    public static final String KEY_CAMPUS = "campus";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ICONE = "icone";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    /**
     * Columns are listed in a different order from the KEY_ constants. That does not matter,
     * because ContentValues writes by column name. campus is stored as INTEGER and idasso is the
     * row key.
     */
    public static final String CREATE_TABLE_ASSO = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_IDASSO + " INTEGER primary key,"
            + KEY_NOMASSO + " TEXT,"
            + KEY_COULEUR + " TEXT,"
            + KEY_EMAIL + " TEXT,"
            + KEY_PHOTO + " TEXT,"
            + KEY_FACEBOOK + " TEXT,"
            + KEY_SNAPCHAT + " TEXT,"
            + KEY_TWITTER + " TEXT,"
            + KEY_INSTAGRAM + " TEXT,"
            + KEY_YOUTUBE + " TEXT,"
            + KEY_TELEPHONE + " TEXT,"
            + KEY_ICONE + " TEXT,"
            + KEY_DESCRIPTION + " TEXT,"
            + KEY_CAMPUS + " INTEGER);";

    public AssoManager(Context context) {
        maBaseSQLite = MySQLite.getInstance(context);
    }

    public void open() {
        db = maBaseSQLite.getWritableDatabase();
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Writes the first nb entries of list inside one transaction, so nb must not exceed
     * list.length, and nb = 0 commits an empty transaction. The single ContentValues can be reused
     * because every key is put again on each pass, replacing the previous record's values.
     */
    public void addAsso(BDDAsso[] list, int nb) {
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0; i < nb; i++) {
            values.put(KEY_IDASSO, list[i].getIdasso());
            values.put(KEY_NOMASSO, list[i].getNomasso());
            values.put(KEY_COULEUR, list[i].getCouleur());
            values.put(KEY_EMAIL, list[i].getEmail());
            values.put(KEY_PHOTO, list[i].getPhoto());
            values.put(KEY_FACEBOOK, list[i].getFacebook());
            values.put(KEY_SNAPCHAT, list[i].getSnapchat());
            values.put(KEY_TWITTER, list[i].getTwitter());
            values.put(KEY_INSTAGRAM, list[i].getInstagram());
            values.put(KEY_YOUTUBE, list[i].getYoutube());
            values.put(KEY_TELEPHONE, list[i].getTelephone());
            values.put(KEY_CAMPUS, list[i].getCampus());
            values.put(KEY_DESCRIPTION, list[i].getDescription());
            values.put(KEY_ICONE, list[i].getIcone());

            // Looks the id up first. For a record with idasso 7, COUNT(*) is 0 on a fresh table
            // and a row is inserted. On a later sync it is 1 and the existing row is updated
            // instead, so repeated syncs do not collide on the primary key.
            Cursor c = countid(list[i].getIdasso());
            c.moveToFirst();
            int nb2 = c.getInt(0);
            c.close();
            if (nb2 == 0) {
                db.insert(TABLE_NAME, null, values);
            } else {
                String[] arg = {list[i].getIdasso() + ""};
                db.update(TABLE_NAME, values, KEY_IDASSO + " = ?", arg);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void supallAsso() {
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    /**
     * Returns at most one row because idasso is the primary key; an empty Cursor means no such
     * association is stored.
     */
    public Cursor getAssobyid(int idasso) {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_IDASSO + " = " + idasso, null);
    }

    public Cursor countid(int idasso) {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_IDASSO + " ='" + idasso + "'", null);
    }

    public Cursor getallAsso() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }
}
