package com.lorrenia.quasato.feature.publish.screenshot

import android.content.ComponentName
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import app.send.job.SendBindHelper
import com.lorrenia.quasato.activity.AboutActivity
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.screenshot.monitor.bean.ScreenshotPublishStatusEvent
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.shared.album.AlbumObservable
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.floatmgr.DraggableFloatView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker
import com.lorrenia.quasato.core.toolkit.App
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The publish module's provider, started with the program (RouterHub), registers the screenshot publisher: a new
 * picture in the album while an app page is open brings the floating preview, and its Post sends the picture, whose
 * progress floats over the page.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenshotPublisherTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        // A device starts the app in a new process, where App is this application. This JVM keeps App as its first
        // test's application, which the start registered the publisher and the page tracker with: this test's
        // application hands its pages' lifecycle to them too, as the start does in a new process.
        val app = RuntimeEnvironment.getApplication()
        if (app !== App.INSTANCE) {
            app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
            app.registerActivityLifecycleCallbacks(ScreenshotPublisher)
        }
    }

    @After
    fun tearDown() {
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun aNewPictureBringsThePreviewAndPostSendsItWithItsProgress() {
        val app = RuntimeEnvironment.getApplication()
        ApiServer.answer("GET", "/sm/publish/screen-shot/config", 200, """{"is_on":true}""")
        UserManager.saveUser(UserModel().apply { userID = "5" }, "token-5")
        // The publish service is bound, as a publishing page binds it.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        SendBindHelper.bindService(app)
        val reports = bus.EventBus.getDefault().toObservable(ScreenshotPublishStatusEvent::class.java).test()

        val page = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val picture = File(app.cacheDir, "screenshot.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val medium = MediumBean(1L, Uri.fromFile(picture), "image/png", "screenshot", picture.path, picture.length(), 0L)
        AlbumObservable.notifyMedium(medium)

        val windows = Shadow.extract<ShadowWindowManagerImpl>(page.get().windowManager)
        var post: View? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            post = windows.views.filterIsInstance<DraggableFloatView>().firstNotNullOfOrNull { it.findViewById<View>(R.id.button) }
            if (post != null) break
            Thread.sleep(10)
        }
        assertNotNull("the preview shows over the page", post)
        assertEquals("GET", ApiServer.lastTo("/sm/publish/screen-shot/config")!!.method)

        post!!.performClick()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reports.values().any { it.publishStage == 5 }) break
            Thread.sleep(10)
        }
        val sent = reports.values().first { it.monitorType == 1 }
        assertEquals(5, sent.publishStage)
        assertEquals(medium, sent.data)
        assertTrue(sent.jobId >= 0)
        // The report floats the post's window over the page (ImagePublishFloatWindow), with the send's progress.
        var progress: View? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            progress = windows.views.filterIsInstance<DraggableFloatView>().firstNotNullOfOrNull { it.findViewById<View>(R.id.progress) }
            if (progress != null) break
            Thread.sleep(10)
        }
        assertEquals(View.VISIBLE, progress!!.visibility)
        page.pause().stop().destroy()
    }
}
