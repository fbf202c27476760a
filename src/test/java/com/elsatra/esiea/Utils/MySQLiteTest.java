/*
 * Checks a schema upgrade. A version 1 database with the old news table is written by hand, and
 * then the first insert through the app's helper must leave the nblikes and participate columns
 * holding 4 and 1 from the inserted item.
 */
package com.elsatra.esiea.Utils;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elsatra.esiea.BDD.BDDNews;
import com.elsatra.esiea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteTest {

    @Test
    public void aVersionOneDatabaseGetsTheLikeCountAndParticipateColumns() throws Exception {
        // Clears any MySQLite instance from an earlier test, so the helper reopens the file that
        // is prepared here.
        TestSupport.reset();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context().getDatabasePath("BDD_ESIEA_V7"), null);
        old.execSQL("CREATE TABLE news (id_basenews INTEGER primary key, nom_news TEXT, description_news TEXT, nom_image_news TEXT,"
                + " datedebut TEXT, datefin TEXT, lieu TEXT, nomasso TEXT, campus INTEGER, nbvues INTEGER, containdate INTEGER, like INTEGER)");
        // setVersion stores 1 as the file's user_version, so the helper sees an older schema when
        // it opens the file.
        old.setVersion(1);
        // The file is closed so the helper can open it.
        old.close();

        TestSupport.addNews(new BDDNews(5, "Gala", "", "g.png", "BDE", "2024-03-01T20:00:00", "2024-03-01T23:00:00", "Laval", 0, 1, 4, 1, 0, 0));
        // Naming the new columns makes the query fail with no such column if the upgrade did not
        // add them.
        Cursor c = MySQLite.getInstance(context()).getReadableDatabase().rawQuery("SELECT nblikes, participate FROM news", null);
        c.moveToFirst();
        assertEquals(4, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }
}
