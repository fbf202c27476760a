/*
 * Robolectric tests for MyFirebaseMessagingService and NotifChooser. Each test starts from a fresh
 * TestSupport state, a local HTTP server closed in tearDown, and a started service. The service's
 * randomInt field holds the id of the notification it last posted, and the helpers look the
 * notification up by that id. A message is a Bundle of title, message and icone. The notification
 * is posted before its icon is downloaded, so icon checks poll until the large icon appears.
 */
package com.elsatra.esiea.Notif;

import static com.elsatra.esiea.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.elsatra.esiea.BDD_Manager.NotifManager;
import com.elsatra.esiea.R;
import com.elsatra.esiea.SplashScreen;
import com.elsatra.esiea.TestSupport;
import com.elsatra.esiea.Utils.SharedPrefManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    private TestSupport.Server server;
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new TestSupport.Server();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Title and message are HTML-escaped here on purpose. The service must decode them, turning
     * "&amp;" into "&", "&lt;3" into "<3" and "&quot;Go&quot; &gt;" into "\"Go\" >".
     */
    private void receive(String icone) {
        Bundle data = new Bundle();
        data.putString("title", "Tom &amp; Jerry &lt;3");
        data.putString("message", "&quot;Go&quot; &gt; now");
        data.putString("icone", icone);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Returns null until the downloaded or fallback icon has been set on the notification with id
     * randomInt.
     */
    private Bitmap largeIcon() {
        Notification n = shadowOf(notifications).getNotification(service.randomInt);
        return n.getLargeIcon() == null ? null : n.getLargeIcon().getBitmap();
    }

    @Test
    public void dataMessagePostsAnUnescapedNotificationThatOpensTheSplash() {
        // A message with no data must post nothing at all.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(0, shadowOf(notifications).size());

        receive(server.url() + "/icone.png");
        Notification n = shadowOf(notifications).getNotification(service.randomInt);
        assertEquals("Tom & Jerry <3", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("\"Go\" > now", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification has no channel, which Android 8 and later accept only below target 26.
        assertNull(n.getChannelId());
        assertTrue(context().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        // The content intent may hold a stack of intents. The last saved one is the intent it
        // opens, and that must target SplashScreen.
        Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(SplashScreen.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void iconArrivesInTheNotificationOrTheLauncherIconWhenItFails() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Serves a 10 by 10 PNG at /icone.png. No body is registered for /missing.png, so the
        // second message takes the failure path.
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.bodies.put("/icone.png", png.toByteArray());

        receive(server.url() + "/icone.png");
        // Right after receive the icon is still missing. It arrives later, along with an expanded
        // bigContentView.
        assertNull(largeIcon());
        TestSupport.idleUntil(() -> largeIcon() != null);
        assertEquals(10, largeIcon().getWidth());
        assertNotNull(shadowOf(notifications).getNotification(service.randomInt).bigContentView);

        receive(server.url() + "/missing.png");
        TestSupport.idleUntil(() -> largeIcon() != null);
        Bitmap launcher = largeIcon();
        // The fallback icon is 48 pixels wide, which tells it apart from the 10-pixel download;
        // that width is how the test recognizes the launcher icon.
        assertEquals(48, launcher.getWidth());
    }

    @Test
    public void newTokenIsStoredAndBroadcast() {
        // The new token must be stored in SharedPrefManager. The loop only requires that at least
        // one recorded broadcast has the TOKEN_BROADCAST action.
        service.onNewToken("tok9");
        assertEquals("tok9", SharedPrefManager.getInstance(context()).getToken());
        boolean sent = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= MyFirebaseMessagingService.TOKEN_BROADCAST.equals(i.getAction());
        }
        assertTrue(sent);
    }

    private int select(int id) {
        NotifManager m = new NotifManager(context());
        m.open();
        Cursor c = m.getNotif(id);
        c.moveToFirst();
        int select = c.getInt(c.getColumnIndex(NotifManager.KEY_SELECT));
        c.close();
        return select;
    }

    @Test
    public void chooserListsEveryAssociationThenTheCampusOnesAndKeepsTheirChoices() {
        // With no campus preference, the chooser lists all three associations. Once campus 0 is
        // set, it lists only BDE and BDS, both checked by default.
        TestSupport.addAsso(TestSupport.asso(1, "BDE", 0), TestSupport.asso(2, "BDS", 0), TestSupport.asso(3, "BDE Paris", 1));
        NotifChooser chooser = Robolectric.buildActivity(NotifChooser.class).setup().get();
        assertEquals(3, ((ListView) chooser.findViewById(R.id.list)).getAdapter().getCount());

        TestSupport.prefs().edit().putInt("campus", 0).commit();
        chooser = Robolectric.buildActivity(NotifChooser.class).setup().get();
        ListView list = chooser.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("BDE", list.getAdapter().getItem(0));
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
        // The notif table holds three rows, one per association, even though only two are shown.
        // It still holds three after the first toggle, so a click must not add rows.
        NotifManager m = new NotifManager(context());
        m.open();
        assertEquals(3, m.count());

        // Tapping item 0 stores select 0 for association 1. A freshly built chooser then shows BDE
        // unchecked and BDS still checked, which proves the choice is read back from the table. A
        // second tap restores select 1, and the fermer button finishes the activity.
        shadowOf(list).performItemClick(0);
        assertEquals(0, select(1));
        chooser = Robolectric.buildActivity(NotifChooser.class).setup().get();
        list = chooser.findViewById(R.id.list);
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        assertEquals(3, m.count());

        shadowOf(list).performItemClick(0);
        assertEquals(1, select(1));
        chooser.findViewById(R.id.fermer).performClick();
        assertTrue(chooser.isFinishing());
    }
}
