/*
 * Robolectric tests for the news list in HomeActivity, its per-row buttons, and the sendView
 * request activity. setUp seeds three news items, opens HomeActivity on campus 0 and lays out the
 * list, so each test starts with two rows, Gala first. The like, participate and view actions
 * update the news table, which column() reads straight from SQLite. They also update the row's
 * views and start sendLike, sendParticipation or sendView with the news id and an "add" flag of
 * "1" or "0". Those intents are taken back from the Home shadow one per call.
 */
package com.elsatra.esiea.News;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.BDD.BDDNews;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;
import com.elsatra.esiea.TestSupport;
import com.elsatra.esiea.Utils.MySQLite;
import com.elsatra.esiea.Utils.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.offline();
        TestSupport.prefs().edit().putInt("campus", 0).commit();
        // Gala's end time has milliseconds and a Z suffix, yet the list still shows it as 02:15.
        // The 7 and 5 after Gala's campus come out as "7 vues" and 5 likes. Gala is the only item
        // whose last argument is 1, and the only one whose row shows the calendar button. "Paris
        // seulement" is on campus 1 and never reaches the list.
        TestSupport.addNews(
                new BDDNews(1, "Vieille news", "Avant", "a.png", "BDS", "2024-01-10T09:00:00", "2024-01-10T11:30:00", "Gymnase", 0, 3, 2, 0, 0, 0),
                new BDDNews(2, "Gala", "La soirée", "b.png", "BDE", "2024-03-01T20:00:00", "2024-03-02T02:15:00.000Z", "Salle des fêtes A & B", 0, 7, 5, 0, 0, 1),
                new BDDNews(3, "Paris seulement", "", "c.png", "BDE Paris", "2024-03-01T20:00:00", "2024-03-01T22:00:00", "Paris", 1, 0, 0, 0, 0, 0));
        home = TestSupport.home(null, null).get();
        list = home.findViewById(R.id.rv_news);
        TestSupport.layout(list.getRootView());
    }

    /**
     * Valid only for rows that setUp's layout has bound; any other row gives a null view holder
     * and throws.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads one integer column of the Gala row (id_basenews = 2) through the shared SQLite helper.
     * The assertions therefore see what the buttons wrote to the table, not just what the views
     * display. The column name is concatenated into the SQL, so only the fixed names used in this
     * class go in.
     */
    private int column(String name) {
        Cursor c = MySQLite.getInstance(context()).getReadableDatabase().rawQuery("SELECT " + name + " FROM news WHERE id_basenews = 2", null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    /**
     * Each call removes and returns the most recent started activity recorded for Home, or null
     * when none is left. That is why a second call sees only later clicks.
     */
    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listShowsTheCampusNewsNewestFirstWithTheirDetails() {
        // Two rows, ordered by start date: March's Gala comes before January's "Vieille news". The
        // date fields show French day and month names built from the stored ISO times. The January
        // item has no calendar button.
        assertEquals(2, list.getAdapter().getItemCount());
        View gala = row(0);
        assertEquals("Gala", text(gala, R.id.news_name));
        assertEquals("BDE", text(gala, R.id.news_asso));
        assertEquals("vendredi 01 mars 20:00", text(gala, R.id.datedebut));
        assertEquals("samedi 02 mars 02:15", text(gala, R.id.datefin));
        assertEquals("Salle des fêtes A & B", text(gala, R.id.lieu));
        assertEquals("5", text(gala, R.id.nblikes));
        assertEquals("7 vues", text(gala, R.id.nbvues));
        assertEquals(View.VISIBLE, gala.findViewById(R.id.calendrier).getVisibility());
        assertEquals("Vieille news", text(row(1), R.id.news_name));
        assertEquals(View.GONE, row(1).findViewById(R.id.calendrier).getVisibility());
    }

    @Test
    public void tappingARowExpandsItAndSendsAViewThenCollapses() {
        View gala = row(0);
        View details = gala.findViewById(R.id.layout_Details);
        // The first tap expands the details and reports a view with add "1". The second tap
        // collapses them, and the 500 ms of looper time lets the collapse finish before visibility
        // is checked. The null check then shows that collapsing sends no view.
        gala.findViewById(R.id.news).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, details.getVisibility());
        Intent view = nextStarted();
        assertEquals(sendView.class.getName(), view.getComponent().getClassName());
        assertEquals("2", view.getStringExtra("idnews"));
        assertEquals("1", view.getStringExtra("add"));

        gala.findViewById(R.id.news).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, details.getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void likeTogglesTheTableTheCountTheIconAndTheRequest() {
        View gala = row(0);
        View like = gala.findViewById(R.id.favorite);
        // A first tap writes 1 to the like column, raises the shown count from 5 to 6, switches
        // the background to like_red and starts sendLike with add "1". A second tap undoes each
        // step: the column goes back to 0, the count to 5, the icon to like_black, and the request
        // carries add "0".
        like.performClick();
        assertEquals(1, column("like"));
        assertEquals("6", text(gala, R.id.nblikes));
        assertEquals(R.drawable.like_red, shadowOf(like.getBackground()).getCreatedFromResId());
        Intent send = nextStarted();
        assertEquals(sendLike.class.getName(), send.getComponent().getClassName());
        assertEquals("2", send.getStringExtra("idnews"));
        assertEquals("1", send.getStringExtra("add"));

        like.performClick();
        assertEquals(0, column("like"));
        assertEquals("5", text(gala, R.id.nblikes));
        assertEquals(R.drawable.like_black, shadowOf(like.getBackground()).getCreatedFromResId());
        assertEquals("0", nextStarted().getStringExtra("add"));
    }

    @Test
    public void participateTogglesTheTableTheLabelAndTheRequest() {
        View gala = row(0);
        TextView participate = gala.findViewById(R.id.participate);
        assertEquals("Participer ?", participate.getText().toString());
        // Participation toggles the same way: the column goes 0 to 1 and back, the label switches
        // between "Participer ?" and "Vous participez" and takes the participate colour while
        // active, and the requests carry add "1" then "0".
        participate.performClick();
        assertEquals(1, column("participate"));
        assertEquals("Vous participez", participate.getText().toString());
        assertEquals(context().getColor(R.color.participate), participate.getCurrentTextColor());
        Intent send = nextStarted();
        assertEquals(sendParticipation.class.getName(), send.getComponent().getClassName());
        assertEquals("1", send.getStringExtra("add"));

        participate.performClick();
        assertEquals(0, column("participate"));
        assertEquals("Participer ?", participate.getText().toString());
        assertEquals("0", nextStarted().getStringExtra("add"));
    }

    @Test
    public void calendarDialogShowsTheEventAndOffersMapsAndCalendar() {
        // The dialog repeats the row's title, formatted dates and place.
        row(0).findViewById(R.id.calendrier).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Gala", ((TextView) dialog.findViewById(R.id.titre)).getText().toString());
        assertEquals("vendredi 01 mars 20:00", ((TextView) dialog.findViewById(R.id.textView_textdeb)).getText().toString());
        assertEquals("samedi 02 mars 02:15", ((TextView) dialog.findViewById(R.id.textView_textfin)).getText().toString());
        assertEquals("Salle des fêtes A & B", ((TextView) dialog.findViewById(R.id.textView_textlieu)).getText().toString());

        // The maps intent passes the place in the q query parameter. getQueryParameter returns
        // "Salle des fêtes A & B" whole, which shows the ampersand was encoded; a raw "&" would
        // have split the value at "A ".
        dialog.findViewById(R.id.imageView_maps).performClick();
        Intent maps = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("Salle des fêtes A & B", maps.getData().getQueryParameter("q"));

        dialog.findViewById(R.id.imageView_cal).performClick();
        Intent insert = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // The insert intent carries begin and end as epoch milliseconds. They are read back in the
        // default time zone and compared field by field without padding, so 20:00 prints as
        // "20:0".
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("2024-3-1 20:0", begin.get(Calendar.YEAR) + "-" + (begin.get(Calendar.MONTH) + 1) + "-"
                + begin.get(Calendar.DAY_OF_MONTH) + " " + begin.get(Calendar.HOUR_OF_DAY) + ":" + begin.get(Calendar.MINUTE));
        assertEquals("2024-3-2 2:15", end.get(Calendar.YEAR) + "-" + (end.get(Calendar.MONTH) + 1) + "-"
                + end.get(Calendar.DAY_OF_MONTH) + " " + end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE));
        assertEquals("Gala", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("La soirée", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals("Salle des fêtes A & B", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void senderPostsItsOneRequestAndFinishes() throws Exception {
        // The stored token must reach the POST body as token=tok7.
        SharedPrefManager.getInstance(context()).storeToken("tok7");
        try (TestSupport.Server server = new TestSupport.Server()) {
            Intent intent = new Intent().putExtra("idnews", "2").putExtra("add", "1");
            org.robolectric.android.controller.ActivityController<sendView> controller = Robolectric.buildActivity(sendView.class, intent);
            // The url field is set on the activity before create runs, so the request goes to the
            // local test server. The activity finishes right after create, so the test waits until
            // the server has seen POST /news/view, then checks it was the only request.
            controller.get().url = server.url();
            sendView sender = controller.create().get();
            assertTrue(sender.isFinishing());
            TestSupport.idleUntil(() -> server.saw("POST /news/view"));
            String request = server.requests.get(0);
            assertTrue(request, request.contains("idnews=2"));
            assertTrue(request, request.contains("add=1"));
            assertTrue(request, request.contains("token=tok7"));
            assertEquals(1, server.requests.size());
        }
    }
}
