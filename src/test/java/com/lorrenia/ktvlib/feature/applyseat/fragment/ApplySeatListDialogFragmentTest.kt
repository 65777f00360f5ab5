package com.lorrenia.ktvlib.feature.applyseat.fragment

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * The room's seat application list (the room menu's apply-seat button opens it), shown for a manager of a room whose
 * seats need agreeing: it lists the applicants from the API replacement with the room's seat settings, and a manager's
 * Agree on a row sends that user's agreement and reads the list again. Same sandbox as KtvDrawerControllerTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class ApplySeatListDialogFragmentTest {

    @After
    fun stop() {
        Hosts.endAll()
        KtvRoomManager.unbindRoom(ROOM_ID)
        ApiServer.stop()
    }

    @Test
    fun aManagerAgreesToAnApplication() {
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/apply-seat-list", 200,
            "{\"dm_error\":0,\"data\":{\"can_manage\":true,\"apply_seat_type\":{\"option_id\":1,\"option_name\":\"By approval\"}," +
                "\"who_can_seat\":{\"option_id\":0,\"option_name\":\"Everyone\"}," +
                "\"user_list\":[{\"uid\":11,\"nickName\":\"Alice\"},{\"uid\":12,\"nickName\":\"Bob\"}]}}")
        ApiServer.answer("POST", "/party/room/$ROOM_ID/apply-seat/handle", 200, "{\"dm_error\":0}")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = ApplySeatListDialogFragment().apply {
            arguments = bundleOf("roomId" to ROOM_ID, "ktv_view_type" to 2)
        }
        dialog.show(activity.supportFragmentManager, "fm_tag_apply_seat_list")
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        // Waits for the settings too, not only the rows (in a CI run the rows showed with the settings label still empty).
        Screens.waitFor(root) { Screens.find(root, "Bob") != null && Screens.find(root, "By approval") != null }
        assertEquals("By approval", root.findViewById<android.widget.TextView>(R.id.Yw).text.toString())
        val list = root.findViewById<RecyclerView>(R.id.fr)
        val aliceRow = list.getChildAt(0)
        assertEquals(View.VISIBLE, aliceRow.findViewById<View>(R.id.iH).visibility)

        aliceRow.findViewById<View>(R.id.Uw).performClick()
        Screens.waitFor(root) { ApiServer.lastTo("/apply-seat/handle") != null && ApiServer.received.count { it.path.endsWith("/apply-seat-list") } >= 3 }
        val agreed = ApiServer.lastTo("/apply-seat/handle")!!.body
        assertTrue(agreed, agreed.contains("target_uid=11") && agreed.contains("agree=true"))
        dialog.dismiss()
        activity.finish()
    }

    private companion object {
        const val ROOM_ID = 7302L
    }
}
