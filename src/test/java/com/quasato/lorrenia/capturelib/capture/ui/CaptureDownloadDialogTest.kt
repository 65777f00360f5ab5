/*
 * Tests the template download dialog with its presenter against the local ApiServer. show() builds
 * a plain host activity and passes a listener that stores either callback's arguments in the
 * class's fields. It then shows the dialog, waits until one callback has fired, and idles the main
 * looper so the dialog's closing can run. One test gives only an id, so the dialog fetches the
 * template, downloads its zip and unpacks it. The other gives a bean with version "2", which is
 * refused with code 2 before any download.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import downloadlistener.TemplateDownloadListener
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import java.io.File

/**
 * The capture's template download dialog (`CaptureDownloadDialog.newInstance`, as the capture service's
 * createTemplateDialog makes it; that service is not built) with its presenter (`app.capture.GroupTemplatePresenter`).
 */
@RunWith(RobolectricTestRunner::class)
class CaptureDownloadDialogTest {

    /**
     * Each field holds the arguments of its callback; JUnit builds a new instance for each test,
     * so both start null.
     */
    private var success: Pair<GroupTplBean, String?>? = null
    private var failure: Pair<String, Int>? = null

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

    private fun show(id: Long, bean: GroupTplBean?): CaptureDownloadDialog {
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = CaptureDownloadDialog.newInstance(id, bean, object : TemplateDownloadListener {
            override fun onSuccess(tplBean: GroupTplBean, path: String?) {
                success = tplBean to path
            }

            override fun onFailed(msg: String, code: Int) {
                failure = msg to code
            }
        })
        dialog.show(host.supportFragmentManager, "template")
        // Runs the show at once, so the dialog is attached before the wait.
        host.supportFragmentManager.executePendingTransactions()
        Screens.waitFor(host.window.decorView) { success != null || failure != null }
        // Idling after the callback lets posted work, such as the dialog's dismissal, finish
        // before isAdded is checked.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun aTemplateGivenOnlyByIdIsFetchedUnpackedAndHandedOn() {
        // start() is called again for the base URL it returns, so the zip URL points at this
        // server.
        val zipUrl = ApiServer.start() + "/media/tpl4401.zip"
        // The template JSON carries the zip URL that the dialog then downloads; version "1" passes
        // the version check.
        ApiServer.answer("GET", "/sm/capture/group-templates/4401", 200,
            "{\"tpl\":{\"tpl_id\":4401,\"tpl_version\":\"1\",\"tpl_name\":\"Trio\",\"tpl_file_url\":\"$zipUrl\"}}")
        // The zip holds a single template.json entry, which the test later finds in the unpacked
        // folder.
        ApiServer.answer("GET", "/media/tpl4401.zip", 200, DownloadPropFragmentTest.asciiZip("template.json"))

        val dialog = show(4401, null)

        assertNull(failure)
        assertEquals("Trio", success!!.first.tplName)
        assertTrue("the package is unpacked in the folder handed on", File(success!!.second!!, "template.json").isFile)
        assertFalse("the dialog closed", dialog.isAdded)
    }

    @Test
    fun aTemplateOfANewerVersionIsRefusedWithCode2AndNotDownloaded() {
        // No answer is registered for this zip, and lastTo below shows the dialog never asked for
        // it.
        val bean = GroupTplBean(tplId = 4402, tplVersion = "2", tplFileLUrl = ApiServer.start() + "/media/tpl4402.zip")

        val dialog = show(4402, bean)

        assertNull(success)
        assertEquals(2, failure!!.second)
        assertNull("nothing was downloaded", ApiServer.lastTo("/media/tpl4402.zip"))
        assertFalse("the dialog closed", dialog.isAdded)
    }
}
