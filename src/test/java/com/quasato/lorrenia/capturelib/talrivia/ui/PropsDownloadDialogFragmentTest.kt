/*
 * A download failure is driven through the prop dialog: a Props item whose URL points at a path
 * with no answer registered on ApiServer is handed to newInstance with a listener, and the dialog
 * is shown on a bare FragmentActivity. The test then waits for a toast and checks four things: the
 * request was made, the toast text, that no success was reported, and that the dialog is no longer
 * added.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.model.Props
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The capture service's prop download dialog (`PropsDownloadDialogFragment.newInstance`, which the capture service's
 * `createPropsDialog` would show; that service is out): a package the server lacks is told as failed (the toast) and the
 * dialog closes without handing anything on.
 */
@RunWith(RobolectricTestRunner::class)
class PropsDownloadDialogFragmentTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun tearDown() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun aPackageTheServerLacksIsToldAsFailedAndTheDialogCloses() {
        // ApiServer.start() is called again here only for the base address it returns; after the
        // reset in setUp nothing answers /media/prop41.zip.
        val props = Props().apply { propsId = 41; url = ApiServer.start() + "/media/prop41.zip" }
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        shadowOf(host.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only the success callback is recorded; error and progress are ignored, so failure is
        // judged by the toast and by the dialog's state.
        var succeeded = false
        val dialog = PropsDownloadDialogFragment.newInstance(props, object : DownloadManager.DownloadListener {
            override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
                succeeded = true
            }

            override fun onDownloadError(modelId: Long, errorMsg: String) {}

            override fun onDownloadProgress(modelId: Long, progress: Float) {}
        })
        dialog.show(host.supportFragmentManager, "props")
        // Runs the show() transaction at once, so the dialog is added before the waiting starts.
        host.supportFragmentManager.executePendingTransactions()

        Screens.waitFor(host.window.decorView) { ShadowToast.getLatestToast() != null }
        // Drains main-looper work left after the toast, such as the dismissal, before isAdded is
        // read.
        ShadowLooper.idleMainLooper()

        assertNotNull("the package was asked for", ApiServer.lastTo("/media/prop41.zip"))
        assertEquals("t2", ShadowToast.getTextOfLatestToast())
        assertFalse("nothing is handed on", succeeded)
        assertFalse("the dialog closed", dialog.isAdded)
    }
}
