/*
 * Gives the upload page storage permission and two files in external storage, clicks k2, and
 * watches the API replacement for PUT requests to paths containing /files/. The main looper is
 * idled in a loop until two such requests have arrived. Their bodies must match the two files'
 * contents, in any order.
 */
package com.lorrenia.quasato.feature.develop.test

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import com.lorrenia.quasato.feature.develop.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.io.File

/** The upload developer page (from the manifest): Start, with storage allowed, uploads its two test pictures to the links the API replacement gives. */
@RunWith(RobolectricTestRunner::class)
class TestUploadActivityTest {

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun startUploadsTheTwoTestPictures() {
        ApiServer.start()
        ApiServer.reset()
        val app = RuntimeEnvironment.getApplication()
        // Granted before the page is built, so the page finds the permission already held when
        // Start is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Each file's text names the file, for example picture test_avatar_333.jpg. The two bodies
        // therefore differ, and one file sent twice would give a set of one and fail the check.
        val pictures = listOf("test_avatar_333.jpg", "test_avatar_222.jpg").map {
            File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs(); writeText("picture $it") }
        }
        val intent = Intent().setClassName(app, TestUploadActivity::class.java.name)
        val controller = Robolectric.buildActivity(TestUploadActivity::class.java, intent).setup()
        controller.get().findViewById<View>(R.id.k2).performClick()
        fun puts() = ApiServer.received.filter { it.method == "PUT" && it.path.contains("/files/") }
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, stopping once two PUTs
        // are seen.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (puts().size >= 2) break
            Thread.sleep(10)
        }
        assertEquals(pictures.map { it.readText() }.toSet(), puts().map { it.body }.toSet())
        controller.pause().stop().destroy()
    }
}
