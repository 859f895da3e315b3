/*
 * Each test delivers a push with the given key/value extras through deliver, then inspects the
 * notifications the service posted and the intents their tap or buttons would fire. deliver finds
 * the service through the package manager rather than by class name, so it tests whichever class
 * the manifest registers for MESSAGING_EVENT. KhelPlayApp.currentActivity is static state that
 * decides where deep links go. The routing test therefore sets it before each delivery and puts it
 * back to null at the end.
 */
package com.kp.rummy.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.TwentyOneCard_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages delivered to the app's messaging service the way the Firebase host delivers them. */
@RunWith(standin.Start.Runner.class)
public class KhelFirebaseMessagingServiceTest {

    /** Finds the service by the MESSAGING_EVENT filter, starts it with a RECEIVE intent; returns what it posted. */
    @SuppressWarnings("unchecked")
    private static List<Notification> deliver(String... keyValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first so the returned list holds only what this delivery posted; the empty check
        // in the mp test depends on this.
        nm.cancelAll();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Exactly one service must match the filter, so found.get(0) is unambiguous.
        assertEquals(1, found.size());
        // Every delivery carries a "from" sender extra besides the given pairs.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234");
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        // Runs the service's onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * The Activity intent wrapped by the notification's content PendingIntent, as Robolectric
     * saved it.
     */
    private static Intent opens(Notification n) { return shadowOf(n.contentIntent).getSavedIntent(); }

    @Test
    public void cleverTapPushShowsNotificationWithThreeButtonsThatOpensTheLobby() throws Exception {
        // Four buttons are sent, and "Later" has no "dl". The assertions show that only the first
        // three become actions, including the one without a link.
        List<Notification> shown = deliver("wzrk_pn", "true", "nt", "Big weekend", "nm", "Tables are open",
                "wzrk_acts", "[{\"l\":\"Play\",\"dl\":\"khelplay://khelDeepLink/lobby\"},{\"l\":\"Offers\",\"dl\":\"https://offers.example/\"},"
                        + "{\"l\":\"Later\"},{\"l\":\"Fourth\"}]");
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Big weekend", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tables are open", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, n.actions.length);
        assertEquals("Play", n.actions[0].title.toString());
        assertEquals("Later", n.actions[2].title.toString());
        Intent open = opens(n);
        assertEquals(LobbyActivity_.class.getName(), open.getComponent().getClassName());
        // Opening from the notification body marks the lobby intent with default_intent 1.
        assertEquals(1, open.getIntExtra("default_intent", 0));
    }

    @Test
    public void aButtonWithoutADeepLinkOpensTheLobby() throws Exception {
        Notification n = deliver("wzrk_pn", "true", "nm", "Tables are open", "wzrk_acts", "[{\"l\":\"Play\"}]").get(0);
        // This checks the button's own PendingIntent, not the content one.
        Intent open = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(LobbyActivity_.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void mpPushesAreShownAndPushesWithoutAMessageAreNot() throws Exception {
        // A push with mp_ keys and no wzrk_pn is shown too: mp_title becomes the title and
        // mp_action_one_text becomes a button.
        List<Notification> shown = deliver("mp_message", "From another sender", "mp_title", "Hi", "mp_action_one_text", "Play");
        assertEquals(1, shown.size());
        assertEquals("Hi", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", shown.get(0).actions[0].title.toString());
        // A CleverTap push with a title ("nt") but no message ("nm") posts nothing.
        assertTrue(deliver("wzrk_pn", "true", "nt", "No text").isEmpty());
    }

    @Test
    public void deepLinksRouteToLobbyTableInFrontOrOutside() throws Exception {
        String table = "khelplay://khelDeepLink/cashGame?cards=21";
        // currentActivity is compared by simple class name.
        KhelPlayApp.currentActivity = LobbyActivity_.class.getSimpleName();
        // wzrk_pn "1" is accepted here just as "true" is above.
        Intent open = opens(deliver("wzrk_pn", "1", "nm", "Join", "wzrk_dl", table).get(0));
        assertEquals(LobbyActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(table, open.getDataString());
        // The message text also travels on the intent as the "nm" extra.
        assertEquals("Join", open.getStringExtra("nm"));

        KhelPlayApp.currentActivity = KhelPlayActivity_.class.getSimpleName();
        open = opens(deliver("wzrk_pn", "1", "nm", "Join", "wzrk_dl", table).get(0));
        // With the game screen in front, the same link opens that screen instead of the lobby and
        // keeps the same data.
        assertEquals(KhelPlayActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(table, open.getDataString());

        KhelPlayApp.currentActivity = TwentyOneCard_.class.getSimpleName();
        open = opens(deliver("wzrk_pn", "1", "nm", "Join", "wzrk_dl", "khelplay://khelDeepLink/cashGame?cards=13").get(0));
        // A 13-card table link still opens the 21-card screen while that screen is in front.
        assertEquals(TwentyOneCard_.class.getName(), open.getComponent().getClassName());

        open = opens(deliver("wzrk_pn", "1", "nm", "Read", "wzrk_dl", "https://news.example/a").get(0));
        // A link outside the khelplay scheme becomes an implicit ACTION_VIEW with no component,
        // left to whatever app handles the URL.
        assertNull(open.getComponent());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/a", open.getDataString());
        // Reset so later tests are not routed by this screen; this line is skipped if an assertion
        // above fails.
        KhelPlayApp.currentActivity = null;
    }
}
