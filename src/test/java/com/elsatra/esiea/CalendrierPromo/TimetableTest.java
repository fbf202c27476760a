/*
 * Robolectric tests that start HomeActivity against a local TestSupport.Server answering /edt with
 * a JSON calendar, then check what reaches the ical table, the January events for the chosen promo
 * and group, the event dialog, day navigation, the promo spinner and the fallbacks when the
 * download fails, arrives late or is skipped offline. Each test starts from reset preferences and
 * groups with campus 0, default page 2 and promo 1A LAVAL with group A1, under the Europe/Paris
 * time zone.
 */
package com.elsatra.esiea.CalendrierPromo;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;
import com.elsatra.esiea.TestSupport;
import com.elsatra.esiea.Utils.MySQLite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * Descriptions carry literal backslash-n separators and an escaped comma; the expected names
     * show them reordered as subject, teachers, groups and type, with the comma unescaped.
     */
    private static final String INF = "Groupes : A1\\nMatière : INF3031 - Algo\\nEnseignant(s) : Dupont\\, Martin\\nType : TD\\n(Export)";
    /**
     * Starts with Annulation, which the expected name moves in front of the type: Annulation TP.
     */
    private static final String CANCELLED = "Annulation\\nGroupes : A1\\nMatière : PHY1003 - Physique\\nEnseignant(s) : Bernard\\nType : TP\\n(Export)";
    /**
     * Same cancellation without a Groupes line, which leaves a blank group line in the event name.
     */
    private static final String CANCELLED_NOW = "Annulation\\nMatière : PHY1003 - Physique\\nEnseignant(s) : Bernard\\nType : TP\\n(Export)";
    private static final String MAT = "Groupes : A1\\nMatière : MAT1001 - Analyse\\nEnseignant(s) : Durand\\n(Export)";

    /**
     * Kept so tearDown can restore it, since setDefault changes the time zone for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        TestSupport.reset();
        // Campus 0 skips the chooser, and default page 2 is the page open waits for: the timetable
        // fragment.
        TestSupport.prefs().edit().putInt("campus", 0).putInt("defaultpage", 2)
                .putString("namePromo", "1A LAVAL").putString("groupe1", "A1").commit();
        // Pairs of group and promo, giving two promos: 1A LAVAL with A1 and A2, and 2A LAVAL with
        // B1.
        TestSupport.addGroups("A1", "1A LAVAL", "A2", "1A LAVAL", "B1", "2A LAVAL");
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.close();
        TimeZone.setDefault(zone);
    }

    private static JSONObject course(String uid, String start, String end, String description, String promo, String groups) throws Exception {
        return new JSONObject().put("UID", uid).put("SALLE", "A101").put("DTSTART", start).put("DTEND", end)
                .put("DESCRIPTION", description).put("PROMO", promo).put("GROUPES", groups);
    }

    /** Starts HomeActivity on the timetable page and waits until the download shows it. */
    private HomeActivity open(JSONArray courses) throws Exception {
        server.answer("/edt", new JSONObject().put("calendrier", courses).toString());
        HomeActivity home = TestSupport.home(server.url(), null).get();
        // The download finishes asynchronously, so wait until the timetable fragment is in the
        // container.
        TestSupport.idleUntil(() -> fragment(home) != null);
        // Laid out so WeekView and the toolbar have sizes before tests draw or click.
        TestSupport.layout(home.getWindow().getDecorView());
        return home;
    }

    private static FragmentEDT fragment(HomeActivity home) {
        Object f = home.getSupportFragmentManager().findFragmentById(R.id.relativelayout_for_fragment);
        return f instanceof FragmentEDT ? (FragmentEDT) f : null;
    }

    private HomeActivity openWeek() throws Exception {
        // Of these, January for 1A LAVAL and group A1 should keep four: 0001 without groups, 0002
        // listing A1, and the two cancelled courses; 0003 is for A2, 0005 is in February, 0006 is
        // another promo, and the ZZZ copy of 0001 at the same time is expected to be dropped.
        JSONArray courses = new JSONArray()
                .put(course("COURS-0001-AAAAAAAAAAAA", "20250113080000", "20250113100000", INF, "1A LAVAL", ""))
                .put(course("COURS-0002-AAAAAAAAAAAA", "20250114133000", "20250114150000", MAT, "1A LAVAL", "A1,B2"))
                .put(course("COURS-0003-AAAAAAAAAAAA", "20250115080000", "20250115100000", MAT, "1A LAVAL", "A2"))
                .put(course("COURS-0001-AAAAAAAAAZZZ", "20250113080000", "20250113100000", INF, "1A LAVAL", ""))
                .put(course("COURS-0005-AAAAAAAAAAAA", "20250203080000", "20250203100000", INF, "1A LAVAL", ""))
                .put(course("COURS-0006-AAAAAAAAAAAA", "20250113080000", "20250113100000", INF, "2A LAVAL", ""))
                .put(course("COURS-0007-AAAAAAAAAAAA", "20250116080000", "20250116100000", CANCELLED, "1A LAVAL", ""))
                .put(course("COURS-0008-AAAAAAAAAAAA", "20250117080000", "20250117100000", CANCELLED_NOW, "1A LAVAL", ""));
        return open(courses);
    }

    @SuppressWarnings("unchecked")
    private static List<WeekViewEvent> january(HomeActivity home) {
        WeekView week = home.findViewById(R.id.weekView);
        // Calls the month listener directly for January 2025 instead of relying on WeekView to
        // draw.
        return (List<WeekViewEvent>) week.getMonthChangeListener().onMonthChange(2025, 1);
    }

    private static Spinner promoSpinner(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The promo spinner is the action view of the toolbar's spinner menu item.
        return (Spinner) toolbar.getMenu().findItem(R.id.spinner).getActionView();
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Calls the listener directly so the change is handled now rather than after a layout
        // pass.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        TestSupport.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadStoresEveryCourseInFullBatchesAndShowsTheTimetable() throws Exception {
        JSONArray courses = new JSONArray();
        // 2001 courses at the same time with distinct UIDs check that none is lost when stored.
        for (int i = 0; i < 2001; i++) {
            courses.put(course(String.format(Locale.ROOT, "COURS-%05d-AAAAAAAAAAAA", i), "20250113080000", "20250113100000", INF, "1A LAVAL", ""));
        }
        HomeActivity home = open(courses);
        Cursor c = MySQLite.getInstance(context()).getReadableDatabase().rawQuery("SELECT COUNT(*), MIN(id) FROM ical", null);
        c.moveToFirst();
        assertEquals(2001, c.getInt(0));
        // Row ids are the UID followed by the promo; %05d zero-pads, so the string MIN picks
        // course 0.
        assertEquals("COURS-00000-AAAAAAAAAAAA1A LAVAL", c.getString(1));
        c.close();
        assertTrue(server.saw("GET /edt"));
        assertEquals("EDT", home.getSupportActionBar().getTitle());
    }

    @Test
    public void monthShowsTheChosenPromosMatchingCoursesOnce() throws Exception {
        List<WeekViewEvent> events = january(openWeek());
        assertEquals(4, events.size());
        WeekViewEvent inf = events.get(0);
        assertEquals("Matière : INF3031 - Algo \nEnseignant(s) : Dupont, Martin \nGroupes : A1 \nTD \n", inf.getName());
        assertEquals("A101", inf.getLocation());
        // The two subjects are expected in different colours.
        assertEquals(Color.parseColor("#4d9ed6"), inf.getColor());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        // DTSTART 08:00 is expected to show as 09:00 under Europe/Paris, one hour later, and
        // likewise for the end time.
        assertEquals("2025-01-13 09:00", format.format(inf.getStartTime().getTime()));
        assertEquals("2025-01-13 11:00", format.format(inf.getEndTime().getTime()));
        WeekViewEvent mat = events.get(1);
        assertTrue(mat.getName().startsWith("Matière : MAT1001 - Analyse \n"));
        assertEquals(Color.parseColor("#87c074"), mat.getColor());
        assertEquals("2025-01-14 14:30", format.format(mat.getStartTime().getTime()));
        assertEquals("Matière : PHY1003 - Physique \nEnseignant(s) : Bernard \nGroupes : A1 \nAnnulation TP \n", events.get(2).getName());
        // No Groupes line leaves an empty entry: a lone space before the newline.
        assertEquals("Matière : PHY1003 - Physique \nEnseignant(s) : Bernard \n \nAnnulation TP \n", events.get(3).getName());
    }

    @Test
    public void aFailedDownloadKeepsHomeOnTheStoredTimetable() throws Exception {
        openWeek().finish();
        // With no body for /edt the next download fails, while the rows stored by the first run
        // remain.
        server.bodies.remove("/edt");
        server.requests.clear();
        HomeActivity home = TestSupport.home(server.url(), null).get();
        TestSupport.idleUntil(() -> fragment(home) != null);
        assertTrue(server.saw("GET /edt"));
        assertFalse(home.isFinishing());
        // Still four January events, read from storage.
        assertEquals(4, january(home).size());
    }

    @Test
    public void aDownloadThatArrivesAfterLeavingShowsTheTimetableOnReturn() throws Exception {
        server.answer("/edt", new JSONObject().put("calendrier", new JSONArray()
                .put(course("COURS-0001-AAAAAAAAAAAA", "20250113080000", "20250113100000", INF, "1A LAVAL", ""))).toString());
        // The reply arrives 500 ms later, after the activity has been stopped and has saved its
        // state.
        server.delayMillis = 500;
        ActivityController<HomeActivity> controller = TestSupport.home(server.url(), null);
        controller.pause().stop().saveInstanceState(new Bundle());
        // The fragment must still be added although the download finished while the activity was
        // stopped.
        TestSupport.idleUntil(() -> fragment(controller.get()) != null);
        controller.start().resume();
        TestSupport.idle();
        assertTrue(fragment(controller.get()).isResumed());
    }

    @Test
    public void previousAndNextMoveOneDayAndTheActivityKeepsTheDate() throws Exception {
        HomeActivity home = openWeek();
        WeekView week = home.findViewById(R.id.weekView);
        // Drawing lets WeekView work out its first visible day, and each move is drawn before it
        // is checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        week.draw(canvas);
        Calendar first = (Calendar) week.getFirstVisibleDay().clone();
        TextView date = home.findViewById(R.id.date);
        SimpleDateFormat header = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());

        home.findViewById(R.id.suivant).performClick();
        week.draw(canvas);
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.DATE, 1);
        // One tap on suivant moves both the header text and HomeActivity's current date one day
        // forward.
        assertEquals(header.format(next.getTime()), date.getText().toString());
        assertEquals(header.format(next.getTime()), header.format(home.getcurrentdate()));

        home.findViewById(R.id.retour).performClick();
        // Two taps back from the next day land one day before the first visible day.
        home.findViewById(R.id.retour).performClick();
        week.draw(canvas);
        Calendar previous = (Calendar) first.clone();
        previous.add(Calendar.DATE, -1);
        assertEquals(header.format(previous.getTime()), date.getText().toString());
        assertEquals(header.format(previous.getTime()), header.format(home.getcurrentdate()));
    }

    @Test
    public void tappingAnEventOpensItsDialog() throws Exception {
        HomeActivity home = openWeek();
        List<WeekViewEvent> events = january(home);
        WeekView week = home.findViewById(R.id.weekView);
        // Calls the click listener directly with an empty rectangle instead of touching the view.
        week.getEventClickListener().onEventClick(events.get(0), new RectF());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Matière : INF3031 - Algo ", text(dialog, R.id.titre));
        assertEquals("Enseignant(s) : Dupont, Martin ", text(dialog, R.id.prof));
        assertEquals("Groupes : A1 ", text(dialog, R.id.groupe));
        assertEquals("TD ", text(dialog, R.id.type));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.type).getVisibility());
        assertEquals("Salle : A101", text(dialog, R.id.salle));
        // Hours have no leading zero, and the times are joined by two spaces, a dash and two
        // spaces.
        assertEquals("Horaire : 9:00  -  11:00", text(dialog, R.id.heure));

        week.getEventClickListener().onEventClick(events.get(1), new RectF());
        dialog = ShadowDialog.getLatestDialog();
        // MAT has no Type line, so the type view is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.type).getVisibility());
        assertEquals("Horaire : 14:30  -  16:00", text(dialog, R.id.heure));
    }

    @Test
    public void promoSpinnerRebuildsTheTimetableForTheChosenPromo() throws Exception {
        HomeActivity home = openWeek();
        FragmentEDT before = fragment(home);
        assertEquals("1A LAVAL", before.PROMO);
        Spinner spinner = promoSpinner(home);
        // Two promos from setUp, in order, so position 1 is 2A LAVAL.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("2A LAVAL", spinner.getAdapter().getItem(1));

        choose(spinner, 1);
        FragmentEDT after = fragment(home);
        // Choosing a promo replaces the timetable fragment with a new one rather than updating it.
        assertNotEquals(before, after);
        assertEquals("2A LAVAL", after.PROMO);
        // Only course 0006 is in 2A LAVAL and it has no groups, so one event remains.
        assertEquals(1, january(home).size());
    }

    @Test
    public void offlineTheDefaultPageAndThePromoSpinnerShowTheStoredTimetable() throws Exception {
        openWeek().finish();
        // Offline, the default page and the spinner must build from the courses stored by the
        // first run.
        TestSupport.offline();
        HomeActivity home = TestSupport.home(null, null).get();
        assertEquals("1A LAVAL", fragment(home).PROMO);
        assertEquals(4, january(home).size());
        choose(promoSpinner(home), 1);
        assertEquals("2A LAVAL", fragment(home).PROMO);
        assertEquals(1, january(home).size());
    }
}
