package com.elsatra.esiea;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.Notif.NotifChooser;
import com.elsatra.esiea.Utils.MySQLite;
import com.elsatra.esiea.Utils.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    static final String NEWS = "{\"news\":[{\"id\":\"3\",\"titre\":\"Gala &amp; soir\\u00e9e\",\"campus\":\"0\","
            + "\"description\":\"&lt;b&gt;\",\"lieu\":\"Laval\",\"dateDebut\":\"2024-03-01T20:00:00\","
            + "\"dateFin\":\"2024-03-02T02:00:00\",\"image\":\"g.png\",\"nom\":\"BDE\",\"nblikes\":\"4\","
            + "\"nbvues\":\"9\",\"isparticipate\":\"0\",\"islike\":\"1\",\"containDate\":\"1\"}]}";
    static final String ASSOS = "{\"association\":[{\"id\":\"1\",\"nom\":\"BDE\",\"email\":\"bde@mail.example\","
            + "\"photo\":\"b.png\",\"facebook\":\"\",\"snapchat\":\"\",\"twitter\":\"\",\"instagram\":\"\",\"youtube\":\"\","
            + "\"telephone\":\"\",\"campus\":\"0\",\"icone\":\"i.png\",\"description\":\"Bureau\"}]}";
    static final String GROUPES = "{\"groupe\":[{\"groupe\":\"A1\",\"promo\":\"1A LAVAL\"},{\"groupe\":\"B1\",\"promo\":\"2A LAVAL\"}]}";
    static final String MEMBRES = "{\"membre\":[{\"id\":\"7\",\"nom\":\"Alice\",\"poste\":\"Pr\\u00e9sidente &amp; co\","
            + "\"association\":\"1\",\"photo\":\"a.png\",\"rang\":\"1\"}]}";

    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The url must be set on the controller's activity before setup runs onCreate. The version
     * request already starts during setup, as the error-dialog test shows with nothing but
     * launch().
     */
    private ActivityController<SplashScreen> launch() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
        controller.get().url = server.url();
        return controller.setup();
    }

    /**
     * Counts a table's rows. The name is concatenated into the SQL, so only the fixed table names
     * used in these tests go in.
     */
    private int count(String table) {
        Cursor c = MySQLite.getInstance(context()).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void launchStoresTheFourDownloadsThenOpensTheChooserAndHome() throws Exception {
        SharedPrefManager.getInstance(context()).storeToken("tok42");
        // The list has both iOS and Android entries. The iOS 300 must not trigger the update
        // dialog, so only the Android entry, 107, decides.
        server.answer("/version", "{\"version\":[{\"plateforme\":\"iOS\",\"version\":\"300\"},{\"plateforme\":\"Android\",\"version\":\"107\"}]}")
                .answer("/news", NEWS).answer("/association", ASSOS).answer("/groupe", GROUPES).answer("/membre", MEMBRES);
        SplashScreen splash = launch().get();
        TestSupport.idleUntil(splash::isFinishing);

        assertEquals(1, count("news"));
        assertEquals(1, count("Asso"));
        assertEquals(2, count("groupe"));
        assertEquals(1, count("membres"));
        // The stored token travels as a query parameter on the news request.
        assertTrue(server.saw("GET /news?token=tok42"));
        Cursor c = MySQLite.getInstance(context()).getReadableDatabase().rawQuery("SELECT nom_news, description_news FROM news", null);
        c.moveToFirst();
        assertEquals("Gala & soirée", c.getString(0));
        assertEquals("<b>", c.getString(1));
        c.close();
        GroupManager groups = new GroupManager(context());
        groups.open();
        // Index 1 of getallpromo must be the second group's promo.
        assertEquals("2A LAVAL", groups.getallpromo()[1]);

        // Started activities come back newest first: the chooser opened before Home.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NotifChooser.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionListWithoutAndroidStillDownloadsAndOpensHome() throws Exception {
        // With no Android entry in the list, the downloads still run and Home still opens.
        server.answer("/version", "{\"version\":[{\"plateforme\":\"iOS\",\"version\":\"300\"}]}")
                .answer("/news", NEWS).answer("/association", ASSOS).answer("/groupe", GROUPES).answer("/membre", MEMBRES);
        SplashScreen splash = launch().get();
        TestSupport.idleUntil(splash::isFinishing);
        assertEquals(1, count("news"));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorOnTheVersionShowsTheErrorDialog() throws Exception {
        // No answers are scripted, so the server errors on /version and an error dialog must
        // appear and stay showing.
        launch();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedDownloadClosesTheSplashWithoutHome() throws Exception {
        // /association has no answer, so one of the four downloads fails. The splash still
        // finishes, and the loop drains every recorded intent to check that none of them opened
        // Home.
        server.answer("/version", "{\"version\":[{\"plateforme\":\"Android\",\"version\":\"100\"}]}")
                .answer("/news", NEWS).answer("/groupe", GROUPES).answer("/membre", MEMBRES);
        SplashScreen splash = launch().get();
        TestSupport.idleUntil(splash::isFinishing);
        Intent started;
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertFalse(HomeActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsNothing() throws Exception {
        // Android version 108 shows the update dialog. After a 300 ms pause and an idle, the
        // server has seen only the version request and the news table is empty, so no download
        // started.
        server.answer("/version", "{\"version\":[{\"plateforme\":\"Android\",\"version\":\"108\"}]}").answer("/news", NEWS);
        SplashScreen splash = launch().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(1, server.requests.size());
        assertEquals(0, count("news"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update button opens the Play Store page and leaves the dialog up. Only ignorer goes
        // on to Home and finishes the splash.
        dialog.findViewById(R.id.update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elsatra.esiea", store.getDataString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ignorer).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutConnectionTheToastShowsAndHomeOpensLater() {
        // Offline, the toast appears within 1 ms of looper time. No activity has started after a
        // further 300 ms.
        TestSupport.offline();
        SplashScreen splash = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Pas de connection Internet, les données ne seront pas mises à jour !", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After a further 100 ms idle, the clock read through System.currentTimeMillis must have
        // moved at least 2000 ms from this point, Home must have started, and the server must have
        // received no request.
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void serverTimeoutShowsTheErrorDialog() throws Exception {
        // The 10 s delay makes the version request time out, which brings up the error dialog.
        server.delayMillis = 10000;
        server.answer("/version", "{}");
        SplashScreen splash = launch().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // sendmail opens a chooser around a SENDTO intent for the support address and keeps the
        // splash open. Only close finishes it.
        dialog.findViewById(R.id.sendmail).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getDataString());
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.close).performClick();
        assertTrue(splash.isFinishing());
    }
}
