package com.lorrenia.recorder.recorderlib.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import host.Screens
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The recording room's song feedback sheet, shown by its own `newInstance` for a song (the recorder page that would open
 * it has no file): it lists the feedback reasons; the last, Other, opens the text box and holds Submit back until another
 * reason is picked; Submit sends the picked reason to the API replacement (`songs/feedback`) and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class RecordFeedBackDialogFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun otherHoldsSubmitBackAndThePickedReasonIsSent() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            val fm = host.get().supportFragmentManager
            RecordFeedBackDialogFragment.newInstance("s9", "record", "record_page", "Moon").show(fm, "feedback")
            shadowOf(Looper.getMainLooper()).idle()
            val root = (fm.findFragmentByTag("feedback") as RecordFeedBackDialogFragment).requireView()
            val list = root.findViewById<RecyclerView>(R.id.w3)
            Screens.waitFor(root) { Screens.find(root, "Other") != null }
            assertEquals(4, list.adapter!!.itemCount)

            val other = root.findViewById<View>(R.id.O)
            val submit = root.findViewById<View>(R.id.d4)
            (Screens.find(root, "Other")!!.parent as View).performClick()
            assertEquals("Other opens the text box", View.VISIBLE, other.visibility)
            assertFalse("and holds Submit back", submit.isEnabled)

            (Screens.find(root, "Lyrics out of sync")!!.parent as View).performClick()
            assertEquals(View.GONE, other.visibility)
            assertTrue(submit.isEnabled)

            submit.performClick()
            Screens.waitFor(root) { ApiServer.lastTo("/songs/feedback") != null }
            val sent = JSONObject(ApiServer.lastTo("/songs/feedback")!!.body)
            assertEquals("s9", sent.getString("song_id"))
            assertEquals("the reason's place, from 1", 2, sent.getInt("feedback_type"))
            assertEquals("", sent.getString("reason"))
            shadowOf(Looper.getMainLooper()).idle()
            assertNull("the sheet closed", fm.findFragmentByTag("feedback"))
        } finally {
            host.pause().stop().destroy()
        }
    }
}
