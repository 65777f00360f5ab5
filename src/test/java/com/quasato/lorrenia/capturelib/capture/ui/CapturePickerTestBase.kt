package com.quasato.lorrenia.capturelib.capture.ui

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Before
import server.ApiServer

/**
 * The set-up the capture's picker sheets share in their tests: the API replacement lists one item at [listPath] whose package
 * ([zipPath], holding [entry]) it serves too; the sheet is shown on a plain host until its list shows that row.
 */
abstract class CapturePickerTestBase {

    @Before
    fun startServer() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stopServer() {
        Hosts.endAll()
        ApiServer.stop()
    }

    /** [item] gives the listed item's JSON for its package's url. */
    protected fun serveOne(listPath: String, zipPath: String, entry: String, item: (String) -> String) {
        ApiServer.answer("GET", listPath, 200, "{\"items\":[${item(ApiServer.start() + zipPath)}]}")
        ApiServer.answer("GET", zipPath, 200, DownloadPropFragmentTest.asciiZip(entry))
    }

    protected fun showListed(dialog: DialogFragment, tag: String, listId: Int): RecyclerView {
        val host = Hosts.start()
        dialog.show(host.supportFragmentManager, tag)
        host.supportFragmentManager.executePendingTransactions()
        val list = dialog.requireView().findViewById<RecyclerView>(listId)
        Screens.waitFor(list) { list.childCount == 1 }
        return list
    }
}
