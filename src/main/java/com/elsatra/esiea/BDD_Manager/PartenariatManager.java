/*
 * Keeps a local copy of partnership records (name, description, image, association, campus) in the
 * SQLite table partenariatManager. After open fetches a writable handle from the MySQLite helper,
 * addPartenariat merges a batch into the table by id, supallPartenariat empties it, and
 * getPartenariat reads it back sorted by id. close releases the handle. countid serves the
 * existence test in addPartenariat and is also public.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDPartenariat;
import com.elsatra.esiea.Utils.MySQLite;

public class PartenariatManager{

    private static final String TABLE_NAME = "partenariatManager";

    public static final String KEY_ID = "id";
    public static final String KEY_NOM = "nom";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ASSO = "asso";
    public static final String KEY_CAMPUS = "campus";

    public static final String CREATE_TABLE_PARTENARIAT =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + KEY_ID + " INTEGER primary key, "
                    + KEY_NOM + " TEXT, "
                    + KEY_DESCRIPTION + " TEXT, "
                    + KEY_IMAGE + " TEXT, "
                    + KEY_ASSO + " TEXT, "
                    + KEY_CAMPUS + " INTEGER "
                    + ");";

    private MySQLite maBaseSQLite;
    private SQLiteDatabase db;

    public PartenariatManager(Context context)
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

    /**
     * Upserts the first nombre entries, so nombre must not exceed the array length. One
     * ContentValues is reused, and each pass overwrites all six keys, so nothing carries over from
     * the previous entry. For example, an absent id 7 gives a count of 0 and an insert, while a
     * present one gives 1 and an update of row 7.
     */
    public void addPartenariat(BDDPartenariat[] bddPartenariatList, int nombre)
    {
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0 ; i < nombre ; i++)
        {
            values.put(KEY_ID, bddPartenariatList[i].getId_partenariat());
            values.put(KEY_NOM, bddPartenariatList[i].getNom_partenariat());
            values.put(KEY_DESCRIPTION, bddPartenariatList[i].getDescription_partenariat());
            values.put(KEY_IMAGE, bddPartenariatList[i].getImage_partenariat());
            values.put(KEY_ASSO, bddPartenariatList[i].getAsso());
            values.put(KEY_CAMPUS, bddPartenariatList[i].getCampus());
            Cursor cursor = countid(bddPartenariatList[i].getId_partenariat());
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            if(count == 0)
                db.insert(TABLE_NAME, null, values);
            else
            {
                String where = KEY_ID + " = ?";
                String[] whereArgs = {bddPartenariatList[i].getId_partenariat() + ""};
                db.update(TABLE_NAME, values, where, whereArgs);
            }
        }
        // Marks the batch for commit; endTransaction then writes it, whereas ending without this
        // mark would roll back every insert and update.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void supallPartenariat() {
        // Deletes every row but keeps the table, so later adds reuse the same schema.
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    public Cursor countid(int id)
    {
        // Returns a single-row cursor whose value is 0 or 1, since id is the primary key; the
        // caller must close it.
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_ID + " ='" + id + "'", null);
    }

    public Cursor getPartenariat()
    {
        // Returns the whole table in ascending id order; the caller owns the cursor and must close
        // it.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY "+ KEY_ID +" ASC", null );
    }

}
