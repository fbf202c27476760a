/*
 * Robolectric tests of HomeActivity's navigation and settings with the network reported offline:
 * the first-launch campus chooser, drawer pages, back-stack reuse, restoring page and promo after
 * recreation, the info dialog, the guide title, the settings page with its promo and group
 * spinners, and the support button. Pages are looked up in the relativelayout_for_fragment
 * container, and the helpers idle the main looper or lay views out so queued transactions and
 * spinner callbacks run before the checks.
 */
package com.elsatra.esiea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elsatra.esiea.Association.AssoFragment;
import com.elsatra.esiea.CalendrierPromo.FragmentEDT;
import com.elsatra.esiea.News.NewsFragment;
import com.elsatra.esiea.Setting.GlobalSettingsFragment;
import com.elsatra.esiea.guide.GuideFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Offline, so no test waits for the timetable download.
        TestSupport.offline();
        // Group and promo pairs: 1A LAVAL holds A1, and 2A LAVAL holds B1 and B2.
        TestSupport.addGroups("A1", "1A LAVAL", "B1", "2A LAVAL", "B2", "2A LAVAL");
    }

    private static HomeActivity home() {
        // A saved campus stops HomeActivity from sending the user to ChoixCampus.
        TestSupport.prefs().edit().putInt("campus", 0).commit();
        return TestSupport.home(null, null).get();
    }

    private static Fragment page(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.relativelayout_for_fragment);
    }

    private static void select(HomeActivity home, int id) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        // One second of looper time lets the page transaction and the drawer's closing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View settings(HomeActivity home) {
        select(home, R.id.nav_settings);
        View view = page(home).getView();
        // Laid out from the root so the settings spinners set up their selections.
        TestSupport.layout(view.getRootView());
        TestSupport.idle();
        return view;
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // A Spinner reports a new selection after a layout pass, so lay out before idling.
        TestSupport.layout(spinner.getRootView());
        TestSupport.idle();
    }

    /**
     * Reads the colour of a plain colour background; the cast fails for any other drawable.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void firstLaunchAsksForTheCampusThenHomeShowsTheDefaultPage() {
        // A default page is set but no campus, so the first start must redirect.
        TestSupport.prefs().edit().putInt("defaultpage", 1).commit();
        HomeActivity first = TestSupport.home(null, null).get();
        // Without a campus HomeActivity starts ChoixCampus and finishes itself.
        assertEquals(ChoixCampus.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        ChoixCampus choix = Robolectric.buildActivity(ChoixCampus.class).setup().get();
        choix.findViewById(R.id.paris).performClick();
        assertEquals(1, TestSupport.prefs().getInt("campus", -1));
        assertEquals(HomeActivity.class.getName(), shadowOf(choix).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choix.isFinishing());

        // Now that a campus exists the same start stays, and default page 1 shows the associations
        // page.
        HomeActivity home = TestSupport.home(null, null).get();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(page(home) instanceof AssoFragment);
    }

    @Test
    public void drawerItemsShowTheirPagesAndCloseTheDrawer() {
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_asso, R.id.nav_edt, R.id.nav_guide, R.id.nav_settings, R.id.nav_news};
        // Paired by index with the items above.
        Class<?>[] pages = {AssoFragment.class, FragmentEDT.class, GuideFragment.class, GlobalSettingsFragment.class, NewsFragment.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            select(home, items[i]);
            assertEquals(pages[i], page(home).getClass());
            // Each selection must also close the drawer opened just before it.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void newsAndAssociationsComeBackFromTheBackStack() {
        HomeActivity home = home();
        for (int item : new int[]{R.id.nav_news, R.id.nav_asso}) {
            select(home, item);
            Fragment shown = page(home);
            // Covers the page with a blank fragment on the back stack; popping must bring back the
            // very same instance, resumed, for news and for associations.
            home.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.relativelayout_for_fragment, new Fragment()).addToBackStack(null).commit();
            TestSupport.idle();
            home.getSupportFragmentManager().popBackStack();
            TestSupport.idle();
            assertSame(shown, page(home));
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void pageAndPromoSurviveRecreation() {
        TestSupport.prefs().edit().putInt("campus", 0).commit();
        ActivityController<HomeActivity> controller = TestSupport.home(null, null);
        select(controller.get(), R.id.nav_asso);
        controller.get().changepromo(1, "2A LAVAL");
        Bundle saved = new Bundle();
        // The bundle must carry page index 1 (associations) and the promo index and name into the
        // new activity.
        controller.saveInstanceState(saved);
        HomeActivity again = TestSupport.home(null, saved).get();
        assertEquals(1, again.pageselect);
        assertEquals(1, again.idPROMO);
        assertEquals("2A LAVAL", again.promo);
        assertTrue(page(again) instanceof AssoFragment);
    }

    @Test
    public void infoItemOpensTheDialogWithTheVersion() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.nav_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two spaces follow the colon in the expected text.
        assertEquals("Version :  4.5.51", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        dialog.findViewById(R.id.contact).performClick();
        // The contact button wraps a mailto intent in a chooser.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:contact@mail.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        dialog.findViewById(R.id.fermer).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guidePageOpensWithItsTitle() {
        HomeActivity home = home();
        select(home, R.id.nav_guide);
        assertTrue(page(home) instanceof GuideFragment);
        assertEquals("Guide", home.getSupportActionBar().getTitle());
    }

    @Test
    public void settingsSaveTheDefaultPageAndTheCampusAndOpenAboutAndReview() {
        HomeActivity home = home();
        View view = settings(home);
        assertEquals("Réglages", home.getSupportActionBar().getTitle());
        Spinner pages = view.findViewById(R.id.ListPages);
        // Three default pages; position 2 is saved as defaultpage 2.
        assertEquals(3, pages.getAdapter().getCount());
        choose(pages, 2);
        assertEquals(2, TestSupport.prefs().getInt("defaultpage", 0));

        TextView laval = view.findViewById(R.id.laval);
        TextView paris = view.findViewById(R.id.paris);
        int primary = home.getColor(R.color.colorPrimary);
        // The picked campus gets the primary background with white text and the other a white
        // background; picking Laval afterwards turns Paris's text black.
        paris.performClick();
        assertEquals(1, TestSupport.prefs().getInt("campus", 0));
        assertEquals(primary, background(paris));
        assertEquals(home.getColor(R.color.white), paris.getCurrentTextColor());
        assertEquals(home.getColor(R.color.white), background(laval));
        laval.performClick();
        assertEquals(0, TestSupport.prefs().getInt("campus", 1));
        assertEquals(primary, background(laval));
        assertEquals(home.getColor(R.color.black), paris.getCurrentTextColor());

        view.findViewById(R.id.avis).performClick();
        // The avis button opens the app's store page by URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.elsatra.esiea", shadowOf(home).getNextStartedActivity().getDataString());
        view.findViewById(R.id.apropos).performClick();
        TestSupport.idle();
        // The about page is added by tag on the back stack, with its own title.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("apropos").isAdded());
        assertEquals("A propos", home.getSupportActionBar().getTitle());
        // Exactly one back stack entry: the about page.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        // A real touch at the centre of the avis button, which now sits under the about page, must
        // not reach it: no activity starts.
        View avis = view.findViewById(R.id.avis);
        TestSupport.layout(view.getRootView());
        int[] at = new int[2];
        avis.getLocationInWindow(at);
        float x = at[0] + avis.getWidth() / 2f, y = at[1] + avis.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsPromoChangeClearsAndRefillsTheGroups() {
        // Starts from promo 1A LAVAL with A1 as the first group.
        TestSupport.prefs().edit().putString("namePromo", "1A LAVAL").putString("groupe1", "A1").commit();
        HomeActivity home = home();
        View view = settings(home);
        Spinner groupe1 = view.findViewById(R.id.spinner1);
        assertEquals("A1", groupe1.getSelectedItem());

        choose((Spinner) view.findViewById(R.id.spinner), 1);
        assertEquals("2A LAVAL", TestSupport.prefs().getString("namePromo", ""));
        // Read with a null default, so the group is stored as an empty string rather than removed.
        assertEquals("", TestSupport.prefs().getString("groupe1", null));
        // The promo change also reaches HomeActivity's idPROMO and promo fields.
        assertEquals(1, home.idPROMO);
        assertEquals("2A LAVAL", home.promo);
        // 2A LAVAL gives three entries with B1 at position 1 and B2 at 2, so position 0 is not a
        // group.
        assertEquals(3, groupe1.getAdapter().getCount());
        assertEquals("B2", groupe1.getAdapter().getItem(2));

        // The second and third group spinners save groupe2 and groupe3 from the same list.
        choose((Spinner) view.findViewById(R.id.spinner2), 2);
        assertEquals("B2", TestSupport.prefs().getString("groupe2", ""));
        choose((Spinner) view.findViewById(R.id.spinner3), 1);
        assertEquals("B1", TestSupport.prefs().getString("groupe3", ""));
    }

    @Test
    public void supportButtonFollowsTheInterstitial() {
        HomeActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Called directly and without idling, so the button can be checked before queued looper
        // work runs.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        home.getSupportFragmentManager().executePendingTransactions();
        View soutien = page(home).getView().findViewById(R.id.soutien);
        // Disabled with the disabled shape until the looper runs; it then enables, and a click
        // disables it again.
        assertFalse(soutien.isEnabled());
        assertEquals(R.drawable.shape_button_disabled, shadowOf(soutien.getBackground()).getCreatedFromResId());

        TestSupport.idle();
        assertTrue(soutien.isEnabled());
        assertEquals(R.drawable.shape_button, shadowOf(soutien.getBackground()).getCreatedFromResId());

        soutien.performClick();
        assertFalse(soutien.isEnabled());
        assertEquals(R.drawable.shape_button_disabled, shadowOf(soutien.getBackground()).getCreatedFromResId());
    }
}
