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
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p4\",\"unique_id\":\"u4\",\"type\":\"follow\","
                + "\"title\":\"Ann posted a photo\",\"text\":\"Take a look\",\"target_user_id\":\"5\",\"media_type\":17,"
                + "\"local_push_id\":9}")).create().startCommand(0, 1);
        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p5\",\"unique_id\":\"u5\",\"type\":\"follow\","
                + "\"title\":\"Ben sings tonight\",\"text\":\"Join in\",\"target_user_id\":\"5\",\"media_type\":16,"
                + "\"local_push_id\":10}")).create().startCommand(0, 1);
        Robolectric.buildService(SMFcmListenerService.class, push("{\"id\":\"p6\",\"unique_id\":\"u6\",\"type\":\"follow\","
                + "\"title\":\"Cy replied\",\"text\":\"Nice duet\",\"target_user_id\":\"5\",\"media_type\":15,"
                + "\"local_push_id\":11}")).create().startCommand(0, 1);

        waitForNotifications(manager);
        for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The shade shows each push's own view (media type 17, an image push; 16, a push on a background; 15, a styled push) as a device applies it.
        for (String[] push : new String[][] {{"Ann posted a photo", "Take a look"}, {"Ben sings tonight", "Join in"}, {"Cy replied", "Nice duet"}}) {
            Notification notification = null;
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                if (push[0].equals(shown.extras.getString(Notification.EXTRA_TITLE))) notification = shown;
            }
            assertTrue(push[0] + " shows", notification != null);
            android.view.View view = notification.contentView.apply(context, new android.widget.FrameLayout(context));
            assertTrue("its title shows in its view", host.Screens.find(view, push[0]) != null);
            assertTrue("and its text", host.Screens.find(view, push[1]) != null);
        }
    }
}
