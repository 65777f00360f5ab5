/*
 * Serves a zip built by DownloadPropFragmentTest.asciiZip at a prop URL, then shows the dialog
 * from DownloadPropsFragment.newInstance with a Props holding id 21 and that URL. It waits until
 * the listener's success callback stores its result. It then checks that the URL was requested,
 * that the id came back, and that the folder or file on disk exists. Finally it idles the main
 * looper before checking that the dialog is no longer added.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.model.Props
import com.quasato.lorrenia.capturelib.capture.ui.DownloadPropFragmentTest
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
import server.ApiServer
import java.io.File

/**
 * The music capture's prop download dialog (`DownloadPropsFragment.newInstance`; nothing shows it): the prop it is given
 * (kept in its arguments) is stored and its package fetched from the API replacement and unzipped; the success is handed
 * on and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadPropsFragmentTest {

    /**
     * The server runs before the test so ApiServer.start() in the test returns its base URL.
     */
    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
    }

    /**
     * Screens end before the server stops.
     */
    @After
    fun tearDown() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theGivenPropIsDownloadedAndHandedOn() {
        ApiServer.answer("GET", "/media/prop21.zip", 200, DownloadPropFragmentTest.asciiZip("effect.txt"))
        val props = Props().apply { propsId = 21; url = ApiServer.start() + "/media/prop21.zip" }
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // Write permission on external storage is granted before the dialog is shown.
        shadowOf(host.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Written only by onDownloadSuccess; the other three callbacks ignore their calls.
        var result: DownloadManager.DownloadSuccessResult? = null
        val dialog = DownloadPropsFragment.newInstance(props, object : DownloadManager.DownloadListener {
            override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
                result = propsDownloadSuccessResult
            }

            override fun onDownloadError(modelId: Long, errorMsg: String) {}

            override fun onDownloadProgress(modelId: Long, progress: Float) {}

            override fun onDownloadRemoved(modelId: Long) {}
        })
        dialog.show(host.supportFragmentManager, "props")
        // Runs the show transaction at once, so the dialog is added before the wait starts.
        host.supportFragmentManager.executePendingTransactions()

        Screens.waitFor(host.window.decorView) { result != null }

        assertNotNull("the package was asked for", ApiServer.lastTo("/media/prop21.zip"))
        assertEquals(21L, result!!.propsId)
        // unzipDir is preferred, and localPath is checked only when unzipDir is null.
        assertEquals(true, File(result!!.unzipDir ?: result!!.localPath!!).exists())
        // Runs posted main-thread work, so the dialog's removal is done before isAdded is read.
        ShadowLooper.idleMainLooper()
        assertFalse("the dialog closed", dialog.isAdded)
    }
}
