/*
 * Checks the template picker against the API replacement. serveOne lists one template under
 * /sm/capture/group-templates and serves its zip holding template.json, and showListed shows the
 * picker and returns its list. A click on the first row must download and unpack the template,
 * pass it to the select listener and close the picker.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.quasato.lorrenia.capturelib.R
import host.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import templatedb.TemplateDBModel
import java.io.File

/**
 * The other version of the capture's template picker (`TemplatePickerDialogFragment.newInstance`; nothing shows it), on the
 * template list and presenter of the built `CaptureTemplateDialogFragment`.
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePickerDialogFragmentTest : CapturePickerTestBase() {

    @Test
    fun theServersTemplatesAreListedAndAPickedOneIsHandedOnUnpacked() {
        // The lambda's argument fills tpl_file_url, pointing the listed template at the served
        // zip; tpl_id 4405 is the id chosen must carry.
        serveOne("/sm/capture/group-templates", "/media/tpl4405.zip", "template.json") {
            "{\"tpl_id\":4405,\"tpl_version\":\"1\",\"tpl_name\":\"Duet\",\"tpl_file_url\":\"$it\"}"
        }
        var chosen: TemplateDBModel? = null
        val dialog = TemplatePickerDialogFragment.newInstance()
        dialog.setSelectListener(object : TemplatePickerDialogFragment.OnTemplateSelectListener {
            override fun onTemplateChosen(template: TemplateDBModel) {
                chosen = template
            }
        })
        val list = showListed(dialog, "templates", R.id.j2)
        // The picker must ask for official_line templates.
        assertTrue(ApiServer.lastTo("/sm/capture/group-templates")!!.query!!.contains("type=official_line"))

        list.getChildAt(0).performClick()
        Screens.waitFor(list) { chosen != null }

        assertEquals(4405L, chosen!!.id)
        // unzipDir must name the folder the zip was unpacked into, holding its one entry.
        assertTrue(File(chosen!!.unzipDir!!, "template.json").isFile)
        // Idling the main looper lets the picker's dismissal run before isAdded is checked.
        ShadowLooper.idleMainLooper()
        assertFalse("the picker closed", dialog.isAdded)
    }
}
