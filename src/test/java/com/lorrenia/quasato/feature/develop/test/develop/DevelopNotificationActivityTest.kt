/*
 * Opens the notification page by class name, as a start command would, after checking that the
 * package manager resolves that intent to exactly one activity. It clicks the simple sample button
 * and waits for the shadow NotificationManager to hold a notification. The title and colour of the
 * first notification posted are then checked.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The developer notification page, opened as the start command opens it, posts its sample notification. */
@RunWith(RobolectricTestRunner::class)
class DevelopNotificationActivityTest {

    @Test
    fun theSimpleSamplePostsANotification() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app, DevelopNotificationActivity::class.java.name)
        // Exactly one match means the activity is declared and nothing else answers the same
        // explicit intent.
        assertEquals(1, app.packageManager.queryIntentActivities(intent, 0).size)
        val controller = Robolectric.buildActivity(DevelopNotificationActivity::class.java, intent).setup()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        controller.get().findViewById<Button>(com.melodi.android.melodi.R.id.btn_simple).performClick()
        // Idles the main looper and sleeps 10 ms up to 500 times, about five seconds, leaving as
        // soon as a notification is posted.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.allNotifications.isNotEmpty()) break
            Thread.sleep(10)
        }

        val posted = notifications.allNotifications.first()
        assertEquals("《杂感》清·黄仲则", posted.extras.getString(Notification.EXTRA_TITLE))
        // Compared by value with the colour G0 resolved through the app's resources.
        assertEquals("the simple sample: the app's icon colour", app.getColor(com.lorrenia.quasato.shared.resource.R.color.G0), posted.color)
        controller.pause().stop().destroy()
    }
}
