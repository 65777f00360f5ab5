/*
 * Checks that the KTV foreground service follows a room's lifecycle in two ways: by calling
 * KtvServiceLifecycleObserver's onCreate and onDestroy directly, and by entering and leaving a
 * full room page through TestRoom. Each check searches the application's recorded service starts
 * for the intent whose component is KtvForegroundService, checks the room name that intent carries
 * or the started service shows, and then looks for the matching stop among the recorded stops. The
 * main looper is idled after each start so that the delayed start has run before the records are
 * read.
 */
package com.lorrenia.ktvlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.LifecycleOwner;
import host.TestRoom;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A room's lifecycle keeps the KTV foreground service up: the observer starts it with the room's
 * name, the service's notification shows that name, and the room's end stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvForegroundServiceTest {

    @Test
    public void roomLifecycleStartsServiceWithRoomNameAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // A LifecycleOwner whose getLifecycle returns null; the test calls the observer's
        // callbacks itself instead of through a lifecycle, so no real lifecycle is ever
        // registered.
        LifecycleOwner owner = () -> null;
        // The observer gets the application as its context, room id 7 and a supplier of the room's
        // name, and "Room A" is the text the notification is checked against below.
        KtvServiceLifecycleObserver observer = new KtvServiceLifecycleObserver(app, 7L, () -> "Room A");

        observer.onCreate(owner);
        // From Android 12 the start waits 100 ms on the main thread.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The application's start may start its own services too (AshesService): take the room's.
        Intent started = shadowOf(app).getAllStartedServices().stream()
                .filter(intent -> KtvForegroundService.class.getName().equals(intent.getComponent().getClassName()))
                .findFirst().orElse(null);
        assertNotNull(started);
        assertEquals(KtvForegroundService.class.getName(), started.getComponent().getClassName());

        // The service is built from the very intent the observer sent, so any name it carries
        // reaches the service, and onCreate and onStartCommand (flags 0, start id 1) both run
        // before the notification is read.
        KtvForegroundService service = Robolectric.buildService(KtvForegroundService.class, started)
                .create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted through the shadowed NotificationManager is taken as the
        // service's; if nothing was posted, get(0) throws and the test fails.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Room A", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Besides posting, the service must have gone foreground, which the shadow records as its
        // last foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // getNextStoppedService hands back the oldest stop not yet read, so the first stop
        // recorded after onDestroy must be the KTV service.
        observer.onDestroy(owner);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(KtvForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    /** The room page (PartyActivity) keeps the service up while it shows its room, and its end stops it. */
    @Test
    public void theRoomPageStartsTheServiceWithItsRoomsNameAndItsEndStopsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Room id 4711 drives a whole room page: sign in as user "5", then open a room named
        // "Night Owls", whose name the start intent must carry.
        TestRoom room = new TestRoom(4711L);
        try {
            room.signIn("5", null);
            room.enter("Night Owls", 0, "", "");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The null check on the component keeps a recorded start without a component from
            // throwing in the class name comparison.
            Intent started = shadowOf(app).getAllStartedServices().stream()
                    .filter(intent -> intent.getComponent() != null
                            && KtvForegroundService.class.getName().equals(intent.getComponent().getClassName()))
                    .findFirst().orElse(null);
            assertNotNull("the room page starts the KTV service", started);
            assertEquals("Night Owls", started.getStringExtra(KtvForegroundService.EXTRA_ROOM_NAME));
        } finally {
            // Leaving in finally closes the room even when an assertion above fails, so the stop
            // is still recorded and the room doesn't outlive the test.
            room.leave();
        }
        // Leaving may record other stops before the KTV one, so stops are read one by one until
        // the KTV service is found or none remain, and getNextStoppedService gives null once every
        // stop has been read.
        boolean stopped = false;
        for (Intent next = shadowOf(app).getNextStoppedService(); next != null && !stopped; next = shadowOf(app).getNextStoppedService()) {
            stopped = next.getComponent() != null && KtvForegroundService.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue("the room page's end stops it", stopped);
    }
}
