/*
 * Checks the props sheet against the API replacement. serveOne, from CapturePickerTestBase, lists
 * one prop under /app/config/props and serves its package, and showListed shows the dialog and
 * returns its list view. A click on the first row must lead, once the package is fetched, to the
 * select listener getting the prop's id.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.widget.TextView
import com.lorrenia.quasato.general.props.PropsHelper
import com.quasato.lorrenia.capturelib.R
import host.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * The other version of the capture's props sheet (`PropsDialogFragment.newInstance`; nothing shows it), on the props list
 * and presenter of the built `CapturePropsDialogFragment`.
 */
@RunWith(RobolectricTestRunner::class)
class PropsDialogFragmentTest : CapturePickerTestBase() {

    @Test
    fun theGroupPropsAreListedAndAPickedOneIsHandedOnOnceDownloaded() {
        // The lambda's argument goes into the listed prop's url field, so the row points at the
        // served zip; props_id 4404 is the id picked must equal.
        serveOne("/app/config/props", "/media/prop4404.zip", "effect.txt") {
            "{\"props_id\":4404,\"name\":\"Bunny\",\"url\":\"$it\",\"version\":\"0\"}"
        }
        var picked: String? = null
        val dialog = PropsDialogFragment.newInstance(0, 4)
        dialog.setSelectListener(object : PropsDialogFragment.OnPropsSelectListener {
            override fun onPropsSelected(propsId: Int, position: Int, propsName: String?) {
                picked = "$propsId"
            }
        })
        val list = showListed(dialog, "props", R.id.i2)
        // The regex keeps only the value of the scene parameter from the query, and the sheet must
        // ask for the group scene.
        assertEquals("group", ApiServer.lastTo("/app/config/props")!!.query!!.replace(Regex(".*scene=([a-z]+).*"), "$1"))
        assertEquals("Bunny", list.getChildAt(0).findViewById<TextView>(R.id.n3).text.toString())

        list.getChildAt(0).performClick()
        // The wait ends as soon as the listener has run, so the download check after it sees the
        // finished state.
        Screens.waitFor(list) { picked != null }

        assertEquals("4404", picked)
        assertTrue(PropsHelper.isPropsDownloaded(4404))
    }
}
