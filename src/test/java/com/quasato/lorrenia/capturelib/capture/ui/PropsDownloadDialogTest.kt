/*
 * Drives PropsDownloadDialog end to end. The prop is first saved to PropsDbManager with a URL on
 * the API replacement, then the dialog is given a PropItem carrying only the same id, so it has to
 * find the URL through the store. The callback writes into handedOn, whose first slot doubles as
 * the done flag for Screens.waitFor: the item on success, a failure text otherwise. The test then
 * checks the request, the unzipped file, the store's flag and that the dialog closed.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.props.model.Props
import host.Hosts
import host.Screens
import i20.PropItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import propsdb.PropsDbManager
import server.ApiServer
import java.io.File

/**
 * The capture's other prop download dialog (`PropsDownloadDialog.newInstance`; nothing shows it): a prop of the API's list,
 * kept by the props store, is fetched from the API replacement and unzipped; the prop and its folder are handed on and the
 * dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class PropsDownloadDialogTest {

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
    fun aListedPropIsDownloadedAndHandedOnWithItsFolder() {
        // asciiZip returns a stored zip whose characters are all below 0x80, so it can be served
        // as a text body without change.
        ApiServer.answer("GET", "/media/prop31.zip", 200, DownloadPropFragmentTest.asciiZip("effect.txt"))
        PropsDbManager.save(Props().apply { propsId = 31; url = ApiServer.start() + "/media/prop31.zip" })
        // Only the id is set on the item; the URL it downloads from must come from the store
        // record saved just above.
        val item = PropItem().apply { id = 31 }
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        shadowOf(host.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val handedOn = arrayOfNulls<Any>(2)
        val dialog = PropsDownloadDialog.newInstance(object : ResultCallback {
            override fun onResult(item: PropItem, result: String) {
                handedOn[0] = item
                handedOn[1] = result
            }

            override fun onFailed(reason: String) {
                handedOn[0] = "failed: $reason"
            }
        }, item)
        dialog.show(host.supportFragmentManager, "props")
        // Runs the show transaction at once, so the dialog exists before the wait begins.
        host.supportFragmentManager.executePendingTransactions()

        Screens.waitFor(host.window.decorView) { handedOn[0] != null }

        assertNotNull("the package was asked for", ApiServer.lastTo("/media/prop31.zip"))
        assertSame(item, handedOn[0])
        assertTrue("the prop's folder holds its file", File(handedOn[1] as String, "effect.txt").exists())
        // The record is read again by id from the store, because the dialog is expected to mark it
        // downloaded there.
        assertEquals(true, PropsDbManager.find(31)?.downloaded)
        // Draining the main looper lets a pending dismissal run before isAdded is checked.
        ShadowLooper.idleMainLooper()
        assertFalse("the dialog closed", dialog.isAdded)
    }
}
