/*
 * Checks the room charge dialog against the local API server. A canned charge-config answer lists
 * two options; the test picks the second, confirms, and reads the body the dialog sent to
 * charge-set. The server is started and reset before each test and stopped after it, so canned
 * answers and recorded requests belong to one test only.
 */
package com.lorrenia.ktvlib.base.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import host.Screens
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** A room's charge setting opens at the room's options from the API, and the option the owner picks is set for the room. */
@RunWith(RobolectricTestRunner::class)
class ChargeSettingBottomDialogTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        ApiServer.stop()
    }

    @Test
    fun thePickedOptionIsSetForTheRoom() {
        ApiServer.answer("GET", "/ktv/room/charge-config", 200,
            """{"dm_error":0,"data":{"charge":[{"category":1,"value":0,"current":true},{"category":2,"value":120}]}}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        try {
            val dialog = ChargeSettingBottomDialog()
            dialog.openChargeSetting(controller.get(), 7L)
            Screens.idleUntil { dialog.view != null }
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.charge_setting_list)
            // The list fills only after the charge-config answer arrives, so waiting for two rows
            // means both options in the canned answer are bound.
            Screens.waitFor(list) { list.childCount == 2 }
            // Row 1 holds the category 2 option, not the one the answer marks as current, so the
            // sent category shows the pick.
            list.getChildAt(1).findViewById<View>(R.id.charge_setting_item).performClick()
            dialog.requireView().findViewById<View>(R.id.charge_setting_confirm).performClick()
            // Waits for the dialog to be removed before the server's last request is read; the
            // non-null assertion then fails the test if no charge-set request arrived.
            Screens.idleUntil { !dialog.isAdded }
            val sent = JSONObject(ApiServer.lastTo("/ktv/room/charge-set")!!.body)
            assertEquals(7L, sent.getLong("room_id"))
            assertEquals("the picked option", 2, sent.getInt("category"))
            assertFalse("the dialog closes once the charge is set", dialog.isAdded)
        } finally {
            // Runs in finally so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy()
        }
    }
}
