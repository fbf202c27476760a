/*
 * Robolectric tests for two screens: the associations list in HomeActivity and the MembreActivity
 * page for one association, both reading a database seeded in setUp. Every test starts from
 * TestSupport.reset, offline mode, campus 0, four associations and three members, so each expected
 * count and order follows from that seed. Row views are read only after layout, and each click is
 * checked through the Intents that Robolectric records as started activities, read back one per
 * call until null.
 */
package com.elsatra.esiea.Membres;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.BDD.BDDAsso;
import com.elsatra.esiea.BDD.BDDMembres;
import com.elsatra.esiea.BDD_Manager.MembresManager;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;
import com.elsatra.esiea.TestSupport;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AssoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.offline();
        TestSupport.prefs().edit().putInt("campus", 0).commit();
        // Association 1 fills every contact field, so all seven contact buttons appear. Its phone
        // number is padded with spaces, and the contact test expects "tel:0102030405", which shows
        // the spaces are trimmed. Association 3 is on campus 1 and association 150 is on campus 0.
        TestSupport.addAsso(new BDDAsso(1, "BDE", "", "bde@mail.example", "bde.png", "bdefb", "bdetw", "bdeig", "bdesnap",
                        "https://video.example/c/bde", " 0102030405 ", "i.png", "Le bureau des élèves", 0),
                TestSupport.asso(2, "BDS", 0), TestSupport.asso(3, "BDE Paris", 1), TestSupport.asso(150, "Partenaire", 0));
        MembresManager membres = new MembresManager(context());
        membres.open();
        // Members 10 and 11 belong to association 1 and member 12 to association 2, so association
        // 1's page has two people. Zoé is inserted before Alice, but the page shows Alice first.
        membres.addMembres(new BDDMembres[]{new BDDMembres(10, "Zoé", "Trésorière", "z.png", 1, 3),
                new BDDMembres(11, "Alice", "Présidente", "a.png", 1, 1), new BDDMembres(12, "Bob", "Capitaine", "b.png", 2, 0)}, 3);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, and that
     * would throw here, so call this only after TestSupport.layout.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The association id goes in as the String extra "id_asso", the same form the list sends when
     * a row is tapped. The decor view is laid out so that both RecyclerViews have bound rows
     * before any test reads them.
     */
    private MembreActivity membres() {
        MembreActivity activity = Robolectric.buildActivity(MembreActivity.class,
                new Intent().putExtra("id_asso", "1")).setup().get();
        TestSupport.layout(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void associationsPageListsTheCampusAssociationsAndOpensOne() {
        HomeActivity home = TestSupport.home(null, null).get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the navigation callback directly with the associations menu item instead of
        // tapping the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_asso));
        TestSupport.idle();
        RecyclerView list = home.findViewById(R.id.rv_asso);
        TestSupport.layout(list.getRootView());
        // Only BDE and BDS are listed. BDE Paris is on campus 1, and Partenaire (id 150) is left
        // out even though it is on campus 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("BDE", ((TextView) row(list, 0).findViewById(R.id.nomasso)).getText().toString());
        assertEquals("BDS", ((TextView) row(list, 1).findViewById(R.id.nomasso)).getText().toString());

        // A short tap on the second row opens MembreActivity with association 2's id passed as the
        // String "2".
        row(list, 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MembreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id_asso"));

        // Simulates a long press on the first row: a down event, one second of main-looper time,
        // then an up event 1000 ms after the down. It must still open association 1 exactly once.
        // The final null check shows the press started no second activity.
        long t = SystemClock.uptimeMillis();
        row(list, 0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.idle();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id_asso"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void associationPageShowsItsNameDescriptionMembersAndContacts() {
        MembreActivity activity = membres();
        assertEquals("BDE", activity.getSupportActionBar().getTitle());
        assertEquals("Le bureau des élèves", ((TextView) activity.findViewById(R.id.desc)).getText().toString());

        RecyclerView members = activity.findViewById(R.id.rv_membre);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("Alice", ((TextView) row(members, 0).findViewById(R.id.person_name)).getText().toString());
        assertEquals("Présidente", ((TextView) row(members, 0).findViewById(R.id.person_poste)).getText().toString());
        assertEquals("Zoé", ((TextView) row(members, 1).findViewById(R.id.person_name)).getText().toString());

        RecyclerView contacts = activity.findViewById(R.id.rv_contact);
        // Contact rows come in a fixed order: mail, Facebook, Snapchat, Twitter, Instagram,
        // YouTube, phone. Each row's background must be inflated from the matching drawable, so
        // reordering the adapter breaks this index-for-index check.
        int[] icons = {R.drawable.ic_mail_outline_white_24dp, R.drawable.facebook, R.drawable.snapchat, R.drawable.twitter,
                R.drawable.instagram, R.drawable.youtube, R.drawable.phone};
        assertEquals(icons.length, contacts.getAdapter().getItemCount());
        for (int i = 0; i < icons.length; i++) {
            View image = row(contacts, i).findViewById(R.id.image);
            assertEquals(icons[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void eachContactButtonStartsItsApp() {
        RecyclerView contacts = membres().findViewById(R.id.rv_contact);
        // Expected data URIs, index for index with the rows. Index 0 is null because mail goes
        // through a chooser, whose inner SENDTO intent carries the mailto address.
        String[] expected = {null, "fb://page/bdefb", "https://www.snapchat.com/add/bdesnap", "twitter://user?screen_name=bdetw",
                "http://instagram.com/_u/bdeig", "https://video.example/c/bde", "tel:0102030405"};
        for (int i = 0; i < expected.length; i++) {
            row(contacts, i).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (i == 0) {
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto:bde@mail.example", mail.getDataString());
                continue;
            }
            // Only the phone row (index 6) uses DIAL instead of VIEW. Only the Snapchat row (index
            // 2) pins its intent to a package.
            assertEquals(i == 6 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected[i], intent.getDataString());
            assertEquals(i == 2 ? "com.snapchat.android" : null, intent.getPackage());
        }
    }

    @Test
    public void facebookFallsBackToTheBrowserWithoutItsApp() {
        RecyclerView contacts = membres().findViewById(R.id.rv_contact);
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/bdefb")), browser);
        row(contacts, 1).performClick();
        assertEquals("https://www.facebook.com/bdefb", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anyMenuItemClosesThePage() {
        MembreActivity activity = membres();
        // android.R.id.home is the action bar's up button. Clicking it must finish the page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
