package com.lorrenia.quasato.push.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;

/** A push from FCM reaches the app's push service and shows as a notification (service -> worker -> queue -> shade). */
@RunWith(RobolectricTestRunner.class)
public class SMFcmListenerServiceTest {

    @Before
    public void logIn() {
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        // The app runs in its main process, named after its package as on a device (WorkManager runs its work there only).
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(context.getApplicationInfo().processName);
    }

    @After
    public void logOut() {
        host.Hosts.endAll();
        UserManager.logout();
    }

    private static Intent push(String message) {
        return new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("type", "message")
                .putExtra("priority", "high")
                .putExtra("message", message);
    }

    /** Runs the app's clock (the queue waits 3 s before it shows) until the shade holds a notification. */
    private static List<Notification> waitForNotifications(NotificationManager manager) throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushForTheUserShowsItsNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p1\",\"unique_id\":\"u1\",\"type\":\"follow\","
                + "\"title\":\"Ann follows you\",\"text\":\"Say hello\",\"target_user_id\":\"5\",\"media_type\":0,"
                + "\"local_push_id\":7}")).create().startCommand(0, 1);

        List<Notification> shown = waitForNotifications(manager);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Ann follows you", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Say hello", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notification.contentIntent != null);
    }

    @Test
    public void aPushForAnotherUserIsKeptButNotShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p2\",\"unique_id\":\"u2\",\"type\":\"follow\","
                + "\"title\":\"For someone else\",\"target_user_id\":\"6\",\"media_type\":0}")).create().startCommand(0, 1);
        // The user's own push after it goes the same way, so once it shows the other one had its turn.
        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p3\",\"unique_id\":\"u3\",\"type\":\"follow\","
                + "\"title\":\"For me\",\"target_user_id\":\"5\",\"media_type\":0,\"local_push_id\":8}")).create().startCommand(0, 1);

        List<Notification> shown = waitForNotifications(manager);
        assertEquals(1, shown.size());
        assertEquals("For me", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theImageBackgroundAndStyledPushesShowTheirTitleAndTextInTheirOwnViews() throws Exception {
        // Media type 17, an image push; 16, a push on a background; 15, a styled push.
        showInTheirOwnViews(new String[][] {{"17", "Ann posted a photo", "Take a look"}, {"16", "Ben sings tonight", "Join in"},
                {"15", "Cy replied", "Nice duet"}});
    }

    @Test
    public void theVideoTimeAndGradientPushesShowTheirTitleAndTextInTheirOwnViews() throws Exception {
        // Media type 4, a video banner (its expanded view only); 5, a video; 10 and 11, a push with the time (picture at
        // the start or the end); 12 and 13, a push on a gradient (small and large views); 18, a push with a progress bar.
        showInTheirOwnViews(new String[][] {{"4", "Dee's new video", "Watch it"}, {"5", "Eli's clip", "Play now"},
                {"10", "Fay is live", "Come along"}, {"11", "Gus is back", "Say hi"}, {"12", "Hal's new song", "Listen"},
                {"13", "Ivy's duet", "Sing along"}, {"18", "Jo's song is playing", "Keep listening"}});
    }

    /** Posts a push of each media type (type, title, text) and shows each view its notification holds, as the shade does. */
    private static void showInTheirOwnViews(String[][] pushes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (int i = 0; i < pushes.length; i++) {
            Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"v" + pushes[i][0] + "\",\"unique_id\":\"w" + pushes[i][0]
                    + "\",\"type\":\"follow\",\"title\":\"" + pushes[i][1] + "\",\"text\":\"" + pushes[i][2]
                    + "\",\"target_user_id\":\"5\",\"media_type\":" + pushes[i][0] + ",\"local_push_id\":" + (20 + Integer.parseInt(pushes[i][0])) + "}"))
                    .create().startCommand(0, 1);
        }
        for (String[] push : pushes) {
            Notification notification = null;
            // The queue keeps every push it had in the run (each media type has its own ids): wait for this one.
            for (int i = 0; i < 300 && notification == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                for (Notification shown : shadowOf(manager).getAllNotifications()) {
                    if (push[1].equals(shown.extras.getString(Notification.EXTRA_TITLE))) notification = shown;
                }
            }
            assertTrue(push[1] + " shows", notification != null);
            int views = 0;
            for (android.widget.RemoteViews remote : new android.widget.RemoteViews[] {notification.contentView, notification.bigContentView}) {
                if (remote == null) continue;
                views++;
                android.view.View view = remote.apply(context, new android.widget.FrameLayout(context));
                host.Hosts.start().setContentView(view);
                assertTrue(push[1] + ": its title shows in its view", host.Screens.find(view, push[1]) != null);
                assertTrue(push[1] + ": and its text", host.Screens.find(view, push[2]) != null);
            }
            assertTrue(push[1] + " has its own view", views > 0);
        }
    }
}
