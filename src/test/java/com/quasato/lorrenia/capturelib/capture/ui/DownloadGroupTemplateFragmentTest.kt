/*
 * Tests the failure path of DownloadGroupTemplateFragment against the local ApiServer. The bean
 * names a zip URL at version "1", but no answer is registered for that path, so the download
 * cannot succeed. The listener records success in a flag and failure in a pair, and the test waits
 * until either one is set. It then idles the main looper and checks three things: the request was
 * made, failure was reported with code 0, and the dialog is gone.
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
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer

/**
 * The other version of the template download dialog (`DownloadGroupTemplateFragment.newInstance`; nothing shows it), on the
 * same presenter as `CaptureDownloadDialog`.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadGroupTemplateFragmentTest {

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
        // start() returns the base URL again; /media/tpl4403.zip is never given an answer.
        val bean = GroupTplBean(tplId = 4403, tplVersion = "1", tplFileLUrl = ApiServer.start() + "/media/tpl4403.zip")
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // Locals that the listener object captures and changes; Kotlin allows captured vars to be
        // modified.
        var failure: Pair<String, Int>? = null
        var succeeded = false
        val dialog = DownloadGroupTemplateFragment.newInstance(4403, bean, object : TemplateDownloadListener {
            override fun onSuccess(tplBean: GroupTplBean, path: String?) {
                succeeded = true
            }

            override fun onFailed(msg: String, code: Int) {
                failure = msg to code
            }
        })
        dialog.show(host.supportFragmentManager, "template")
        host.supportFragmentManager.executePendingTransactions()
        Screens.waitFor(host.window.decorView) { succeeded || failure != null }
        // Lets posted work, such as the dialog's dismissal, finish before the assertions.
        ShadowLooper.idleMainLooper()

        // The request was sent, so this failure comes from the missing package and not from a
        // version refusal.
        assertNotNull("the package was asked for", ApiServer.lastTo("/media/tpl4403.zip"))
        assertFalse(succeeded)
        // Code 0 here differs from the code 2 that a newer version gets in
        // CaptureDownloadDialogTest.
        assertEquals(0, failure!!.second)
        assertFalse("the dialog closed", dialog.isAdded)
    }
}
