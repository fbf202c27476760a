/*
 * Holds the app's local SQLite schema behind one shared helper. getInstance lazily creates a
 * single MySQLite held in a static field, and later calls return that same object. onCreate builds
 * seven tables on a fresh database. onUpgrade runs when a stored database has a version below
 * DATABASE_VERSION and adds the nblikes and participate columns to news for databases older than
 * version 2.
 */
package com.elsatra.esiea.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLite extends SQLiteOpenHelper {


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on an
     * existing database; onCreate runs only when no database file exists yet.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "BDD_ESIEA_V7";

    private static MySQLite sInstance;

    /**
     * Synchronized so two threads making the first call at once cannot each construct a helper;
     * later calls return the same instance whatever context they pass.
     */
    public static synchronized MySQLite getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MySQLite(context);
        }
        return sInstance;
    }
    private MySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news (id_basenews INTEGER primary key," +
                "nom_news TEXT," +
                "description_news TEXT," +
                "nom_image_news TEXT," +
                "datedebut TEXT," +
                "datefin TEXT," +
                "lieu TEXT," +
                "nomasso TEXT," +
                "campus INTEGER," +
                "nbvues INTEGER," +
                "nblikes INTEGER," +
                "containdate INTEGER," +
                "participate INTEGER," +
                "like INTEGER);");
        db.execSQL("CREATE TABLE membres (id INTEGER primary key,nm TEXT,poste TEXT,photo TEXT,asso TEXT,rang INTEGER);");

        db.execSQL("CREATE TABLE Asso (idasso INTEGER primary key," +
                "nomasso TEXT," +
                "couleur TEXT," +
                "email TEXT," +
                "photo TEXT," +
                "facebook TEXT," +
                "snapchat TEXT," +
                "twitter TEXT," +
                "instagram TEXT," +
                "youtube TEXT," +
                "telephone TEXT," +
                "icone TEXT," +
                "description TEXT," +
                "campus INTEGER);");

        db.execSQL("CREATE TABLE notif (notif_id INTEGER primary key," +
                "notif_nomasso TEXT," +
                "notif_check INTEGER," +
                "notif_campusasso INTEGER," +
                "notif_campus INTEGER," +
                "notif_version INTEGER);");

        db.execSQL("CREATE TABLE partenariatManager (id INTEGER primary key, nom TEXT, description TEXT, image TEXT, asso TEXT, campus INTEGER );");

        db.execSQL("CREATE TABLE ical (id TEXT primary key," +
                "datedebut TEXT," +
                "datefin TEXT," +
                "location TEXT," +
                "description TEXT," +
                "promo TEXT," +
                "groupe TEXT);");

        // This table has no primary key or unique constraint, so identical nomgroup and promo rows
        // can be inserted repeatedly.
        db.execSQL("CREATE TABLE groupe (nomgroup TEXT," +
                "promo TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, upgrading from version 1 to 2 runs both ALTER statements below, while a
        // database already at version 2 never reaches this method.
        if(oldVersion<2){
            String ALTER_NEWS_TABLE = "ALTER TABLE " + "news" + " ADD COLUMN " + "nblikes" + " TEXT;";
            String ALTER_NEWS_TABLE2 = "ALTER TABLE " + "news" + " ADD COLUMN " + "participate" + " TEXT;";
            db.execSQL(ALTER_NEWS_TABLE);
            db.execSQL(ALTER_NEWS_TABLE2);

        }
    }



}
