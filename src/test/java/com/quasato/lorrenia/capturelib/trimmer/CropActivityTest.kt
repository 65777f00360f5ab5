/*
 * Both steps of the crop are driven on CropActivity with Robolectric's media shadows: a small file
 * named clip.mp4 is the video source, ShadowMediaPlayer reports its length and a 64 by 48 size,
 * and ShadowMediaMetadataRetriever serves its frames. One test opens the still step directly with
 * a ready CropInfo and checks that Done makes two PUT uploads and posts both links to the user's
 * dynamic-images path. The other opens the first step and checks that Next starts the still step
 * with the crop carried over. A user with id 7 is saved before each test, so the path reads
 * /users/7/dynamic-images, and it is cleared afterwards.
 */
package com.quasato.lorrenia.capturelib.trimmer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturelib.trimmer.crop.CropInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import host.Hosts
import server.ApiServer
import java.io.File
import com.lorrenia.quasato.user.model.UserModel

/**
 * The video crop: the moving picture's page hands the span and square picked to the still's page (Next); there Done exports
 * the moving picture's frames and the still, uploads both (the storage links the API replacement gives) and sets them
 * as the user's moving picture (`users/<id>/dynamic-images`), and the pages close.
 */
@RunWith(RobolectricTestRunner::class)
class CropActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "7" })
    }

    @After
    fun stop() {
        Hosts.endAll()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theStillPageSetsTheMovingPicture() {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4").apply { writeText("clip") }
        val source = DataSource.toDataSource(video.absolutePath)
        // the device's player and frame reader, as Robolectric gives them, stand in for the video
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(3000, 0))
        // The listener runs on each new player shadow, so every player the page creates reports 64
        // by 48; the fields are set by reflection.
        ShadowMediaPlayer.setCreateListener { _, shadow ->
            ReflectionHelpers.setField(shadow, "videoWidth", 64)
            ReflectionHelpers.setField(shadow, "videoHeight", 48)
        }
        for (ms in listOf(0L, 100L)) {
            // addFrame takes microseconds, hence ms * 1000: the frames sit at 0 and 100000
            // microseconds.
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        }
        val picked = CropInfo().apply {
            // The crop is a 48 by 48 square from x 8 to 56 inside the 64 by 48 frame, scaled to 20
            // by 20; 200 ms at 10 frames per second gives 2 frames, at 0 and 100 ms, matching the
            // frames added above.
            path = video.absolutePath; cropX = 8; cropY = 0; cropWidth = 48; cropHeight = 48
            outputWidth = 20; outputHeight = 20; cropStartTime = 0; cropDuration = 200; cropFps = 10
        }
        val intent = Intent(app, CropActivity::class.java).putExtra("path", video.absolutePath)
            .putExtra("isStaticFrame", true).putExtra("crop_info", picked)
        val page = Hosts.keep(Robolectric.buildActivity(CropActivity::class.java, intent).setup()).get()
        // The delegate's crop info is non-null only after the player has reported the video, so
        // the title and button are checked after that.
        waitFor { page.delegate?.buildCurrentCropInfo() != null }
        assertEquals("Pick the still", page.findViewById<TextView>(R.id.title_text).text.toString())

        page.findViewById<TextView>(R.id.confirm_button).performClick()
        waitFor { page.isFinishing }

        val set = ApiServer.lastTo("/users/7/dynamic-images")
        assertNotNull("the moving picture is set", set)
        val stored = ApiServer.received.filter { it.method == "PUT" }.map { it.path }
        assertEquals("the moving picture and its still were uploaded", 2, stored.size)
        val body = JSONObject(set!!.body)
        // The still is told apart by "PNG" in its body, which an encoded PNG's header carries; the
        // other PUT must then be the moving picture.
        val still = ApiServer.received.single { it.method == "PUT" && it.body.contains("PNG") }.path
        assertTrue(set.body, body.getString("cover_sheet_content").endsWith(still))
        assertTrue(set.body, body.getString("dynamic_content").endsWith(stored.single { it != still }))
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun theMovingPicturesNextOpensTheStillsPage() {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4").apply { writeText("clip") }
        // prepared after the page's first layout, as a device prepares a video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 100))
        ShadowMediaPlayer.setCreateListener { _, shadow ->
            ReflectionHelpers.setField(shadow, "videoWidth", 64)
            ReflectionHelpers.setField(shadow, "videoHeight", 48)
        }
        val page = Hosts.keep(Robolectric.buildActivity(CropActivity::class.java, Intent(app, CropActivity::class.java)
            .putExtra("path", video.absolutePath)).setup()).get()
        // With a 100 ms preparation delay the crop info only appears once that much looper time
        // passes, which waitFor advances.
        waitFor { page.delegate?.buildCropInfo() != null }

        page.findViewById<TextView>(R.id.confirm_button).performClick()
        val still = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(CropActivity::class.java.name, still.component?.className)
        assertTrue(still.getBooleanExtra("isStaticFrame", false))
        assertEquals(10, still.getParcelableExtra<CropInfo>("crop_info")?.cropFps)
    }

    /**
     * Each round idles the main looper for 10 ms and sleeps 10 ms for background threads, up to
     * 500 rounds; if the condition never holds it returns quietly and the next assertion fails
     * instead.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
