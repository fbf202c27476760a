/*
 * Caches news items in SQLite and lets the like and participation flags be changed per item.
 * addNews upserts a batch inside one transaction, choosing insert or update for each id through
 * countid. changeLike and changeParticipate each update a single column of one row. getNews lists
 * every item, highest id first. open() must be called before any method except close, since they
 * all use the db handle it sets. Returned Cursors belong to the caller.
 */
package com.elsatra.esiea.BDD_Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDNews;
import com.elsatra.esiea.Utils.MySQLite;

public class NewsManager {

    private static final String TABLE_NAME = "news";
    public static final String KEY_ID_BASENEWS = "id_basenews";
    public static final String KEY_NOM_NEWS = "nom_news";
    public static final String KEY_DESCRIPTION_NEWS = "description_news";
    public static final String KEY_NOMIMAGE_NEWS = "nom_image_news";
    public static final String KEY_DATEDEBUT = "datedebut";
    public static final String KEY_DATEFIN = "datefin";
    public static final String KEY_LIEU = "lieu";
    public static final String KEY_ASSO = "nomasso";
    public static final String KEY_CAMPUS = "campus";
    public static final String KEY_NBVUES = "nbvues";
    public static final String KEY_NBLIKE = "nblikes";
    public static final String KEY_CONTAINDATE = "containdate";
    public static final String KEY_PARTICIPATE = "participate";
    public static final String KEY_LIKE = "like";

    private SQLiteDatabase db;

    private MySQLite maBaseSQLite;

    public static final String CREATE_TABLE_NEWS = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID_BASENEWS + " INTEGER primary key,"
            + KEY_NOM_NEWS + " TEXT,"
            + KEY_DESCRIPTION_NEWS + " TEXT,"
            + KEY_NOMIMAGE_NEWS + " TEXT,"
            + KEY_DATEDEBUT + " TEXT,"
            + KEY_DATEFIN + " TEXT,"
            + KEY_LIEU + " TEXT,"
            + KEY_ASSO + " TEXT,"
            + KEY_CAMPUS + " INTEGER,"
            + KEY_NBVUES + " INTEGER,"
            + KEY_NBLIKE + " INTEGER,"
            + KEY_CONTAINDATE + " INTEGER,"
            + KEY_PARTICIPATE + " INTEGER,"
            + KEY_LIKE + " INTEGER);";

    public NewsManager(Context context) {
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
     * Works through the first nb items, so nb must be at most list.length, and nb = 0 commits
     * nothing. An update rewrites every column, including like and participate, with the values
     * carried by the incoming item.
     */
    public void addNews(BDDNews[] list, int nb) {
        ContentValues values = new ContentValues();
        db.beginTransaction();

        for (int i = 0; i < nb; i++) {
            values.put(KEY_ID_BASENEWS, list[i].getId_basenews());
            values.put(KEY_NOM_NEWS, list[i].getNom_news());
            values.put(KEY_DESCRIPTION_NEWS, list[i].getDescription_news());
            values.put(KEY_NOMIMAGE_NEWS, list[i].getNomImage_news());
            values.put(KEY_ASSO, list[i].getAsso());
            values.put(KEY_NBVUES, list[i].getNbvues());
            values.put(KEY_NBLIKE, list[i].getNblike());
            values.put(KEY_PARTICIPATE, list[i].getParticipe());
            values.put(KEY_LIKE, list[i].getLike());
            values.put(KEY_CAMPUS, list[i].getCampus());
            values.put(KEY_DATEDEBUT, list[i].getDatedebut_news());
            values.put(KEY_DATEFIN, list[i].getDatefin_news());
            values.put(KEY_LIEU, list[i].getLieu_news());
            values.put(KEY_CONTAINDATE, list[i].getcontaindate());

            // For an item with id 40 already cached, COUNT(*) returns 1 and the row is updated in
            // place. On the first sync it returns 0 and the row is inserted.
            Cursor c = countid(list[i].getId_basenews());
            c.moveToFirst();
            int nb2 = c.getInt(0);
            c.close();
            if (nb2 == 0) {
                db.insert(TABLE_NAME, null, values);
            } else {
                String[] arg = {list[i].getId_basenews() + ""};
                db.update(TABLE_NAME, values, KEY_ID_BASENEWS + " = ?", arg);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * id is bound as text against the INTEGER key. SQLite converts it to a number for the
     * comparison, so "40" matches row 40, and an unknown id updates nothing.
     */
    public void changeLike(String id, int like) {
        ContentValues values = new ContentValues();
        values.put(KEY_LIKE, like);
        String[] arg = {id};
        db.update(TABLE_NAME, values, KEY_ID_BASENEWS + " = ?", arg);
    }

    public void changeParticipate(String id, int participate) {
        ContentValues values = new ContentValues();
        values.put(KEY_PARTICIPATE, participate);
        String[] arg = {id};
        db.update(TABLE_NAME, values, KEY_ID_BASENEWS + " = ?", arg);
    }

    public void supNews() {
        db.execSQL("DELETE from " + TABLE_NAME);
    }

    /**
     * The id is quoted as text; the INTEGER key column makes SQLite compare it numerically, so the
     * count is 0 or 1.
     */
    public Cursor countid(int id) {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_ID_BASENEWS + " ='" + id + "'", null);
    }

    /**
     * Sorts by id descending, e.g. 42, 41, 40, so the highest-numbered items come first.
     */
    public Cursor getNews() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID_BASENEWS + " DESC", null);
    }
}
