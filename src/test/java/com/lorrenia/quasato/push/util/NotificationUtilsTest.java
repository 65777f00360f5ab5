package com.lorrenia.quasato.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start makes its notification channels through the first commit's NotificationUtils. */
@RunWith(RobolectricTestRunner.class)
// The setup runs once a process (the app's settings and NotificationUtils keep it): a sandbox of its own, with the
// classes loaded afresh, stands for the new process that an earlier test's start would otherwise have used up.
@Config(instrumentedPackages = "com.lorrenia.quasato.push.util")
public class NotificationUtilsTest {

    @Test
    public void theStartMakesTheAppsNotificationChannels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        // The start step queues the setup on a background thread; the version is written last.
        Screens.waitFor(new View(context), () -> AppConfig.AppSettings.getChannelVersion() == 2);

        assertTrue(AppConfig.AppSettings.isChannelsCreated());
        for (String id : new String[]{"1", "2", "3", "7", "8", "9"}) {
            assertTrue("channel " + id, manager.getNotificationChannel(id) != null);
        }
        NotificationChannel messages = manager.getNotificationChannel("2");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, messages.getImportance());
        assertEquals(context.getString(com.lorrenia.quasato.shared.resource.R.string.vM), messages.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("1").getImportance());
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + com.lorrenia.quasato.push.R.raw.b),
                manager.getNotificationChannel("8").getSound());
        assertNull(manager.getNotificationChannel("9").getSound());
    }
}
