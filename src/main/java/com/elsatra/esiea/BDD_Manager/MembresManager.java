/*
 * Stores association members in SQLite and returns them per association. addMembres upserts a
 * batch in one transaction, using countid to choose insert or update for each id. getMembresasso
 * returns a Cursor ordered by rang. Every method other than the constructor and close needs open()
 * to have run first. IsOpen throws a NullPointerException before that, because db is still null.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDMembres;
import com.elsatra.esiea.Utils.MySQLite;

public class MembresManager {

    private static final String TABLE_NAME = "membres";

    public static final String KEY_ID = "id";
    public static final String KEY_NOM = "nm";
    public static final String KEY_POSTE = "poste";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_ASSO = "asso";
    public static final String KEY_RANG = "rang";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    public static final String CREATE_TABLE_MEMBRES = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID + " INTEGER primary key,"
            + KEY_NOM + " TEXT,"
            + KEY_POSTE + " TEXT,"
            + KEY_PHOTO + " TEXT,"
            + KEY_ASSO + " TEXT,"
            + KEY_RANG + " INTEGER);";

    public MembresManager(Context context) {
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

    public boolean IsOpen() {
        return db.isOpen();
    }

    /**
     * Processes the first nb entries, so nb must not exceed list.length. For a member with id 12
     * already stored, COUNT(*) is 1 and the row is updated in place; otherwise it is inserted. The
     * shared ContentValues carries no leftover values because all six keys are put again each
     * pass.
     */
    public void addMembres(BDDMembres[] list, int nb) {
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0; i < nb; i++) {
            values.put(KEY_ID, list[i].getId());
            values.put(KEY_NOM, list[i].getNommembres());
            values.put(KEY_POSTE, list[i].getPoste());
            values.put(KEY_PHOTO, list[i].getPhoto());
            values.put(KEY_ASSO, list[i].getAsso());
            values.put(KEY_RANG, list[i].getRang());

            Cursor c = countid(list[i].getId());
            c.moveToFirst();
            int nb2 = c.getInt(0);
            c.close();
            if (nb2 == 0) {
                db.insert(TABLE_NAME, null, values);
            } else {
                String[] arg = {list[i].getId() + ""};
                db.update(TABLE_NAME, values, KEY_ID + " = ?", arg);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void supallmembres() {
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    /**
     * The id is quoted as text; the INTEGER key column makes SQLite compare it numerically, so the
     * count is 0 or 1.
     */
    public Cursor countid(int id) {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_ID + " ='" + id + "'", null);
    }

    /**
     * Ascending rang puts the lowest rank first, so rang 1 comes before rang 3. Members whose asso
     * does not match idassociation are left out.
     */
    public Cursor getMembresasso(int idassociation) {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_ASSO + " = " + idassociation + " ORDER BY " + KEY_RANG + " ASC", null);
    }
}
