/*
 * Hosts the fragment in a plain FragmentActivity with a DuetInteraction that only records what it
 * is told, after three canned answers are set: a first page whose callback points at a second
 * path, that second page, and a join status with err_code 5. The test waits until the second
 * page's singer is on screen, then clicks Join on rows found by singer name inside the pager's
 * inner RecyclerView. Picked recording ids and empty-state reports pile up in two lists that are
 * compared after each step. The full duet's dialog is taken from ShadowDialog and its Continue is
 * clicked.
 */
package com.lorrenia.recorder.recorderlib.view

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.Recordings
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/**
 * The recommended duets of a song (`SongRecommendDuetFragment`; nothing built opens it, so the test hosts it): the
 * first page of `songs/<id>/recommend/recording_page` fills the pager and the next page (the answer's callback) is
 * asked near its end; Join on a duet hands it to the host, and on a duet whose singer can't take more joins
 * (`sm/collab/join/status`, code 5) only after the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class SongRecommendDuetFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun duetsComePageByPageAndAFullDuetIsJoinedOnlyOnConfirming() {
        // The "callback" path here is the address of the second page, so the fragment must follow
        // it for "Cy" to appear.
        ApiServer.answer("GET", "/songs/s9/recommend/recording_page", 200,
            """{"recording_list":[{"recording":{"id":"r1","media_type":"audio"},"user":{"id":"u1","stage_name":"Ann"}},
            {"recording":{"id":"r2","media_type":"audio_collab_invite","user_id":"u2","sm_id":"r2"},"user":{"id":"u2","stage_name":"Ben"}}],
            "callback":"/duets/s9/next"}""")
        ApiServer.answer("GET", "/duets/s9/next", 200,
            """{"recording_list":[{"recording":{"id":"r3","media_type":"audio"},"user":{"id":"u3","stage_name":"Cy"}}],"callback":""}""")
        // The err_msg text is what the confirmation dialog is later expected to show.
        ApiServer.answer("GET", "/sm/collab/join/status", 200, """{"err_code":5,"err_msg":"Ben's duet is full"}""")
        val picked = ArrayList<String?>()
        val emptyStates = ArrayList<Boolean>()
        // "s9" from this argument is the song id inside the first page's path.
        val page = SongRecommendDuetFragment().apply { arguments = bundleOf("songId" to "s9") }
        // Set before the fragment is added, so callbacks fired during the first load already reach
        // the two lists.
        page.setInteraction(object : DuetInteraction {
            override fun onRecordingSelected(bean: Recordings) {
                picked.add(bean.recording?.id)
            }

            override fun onCreateDuetClick() {}

            override fun setEmptyState(empty: Boolean) {
                emptyStates.add(empty)
            }
        })
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = activity.window.decorView
        // "Cy" only comes from the second page, so this wait covers both loads.
        Screens.waitFor(root) { Screens.find(root, "Cy") != null }

        assertTrue("the next page is asked", Screens.find(root, "Cy") != null)
        // Across both pages setEmptyState is expected exactly once, with false.
        assertEquals("reported once, not empty", listOf(false), emptyStates)
        // ViewPager2's first child is its own RecyclerView; only the rows it has attached are
        // reachable through getChildAt.
        val rows = (page.binding.duetViewpager2.getChildAt(0) as RecyclerView)
        // Clicks the join button of the first attached row that shows the name; first() throws
        // NoSuchElementException when no attached row has it.
        fun join(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { Screens.find(it, name) != null }.findViewById<View>(R.id.duet_join_button).performClick()

        // Ann's recording is plain "audio", so it is handed to the interaction at once with no
        // status call.
        join("Ann")
        assertEquals(listOf("r1"), picked)

        // Ben's recording is an "audio_collab_invite", which leads to the join-status call and its
        // dialog.
        join("Ben")
        Screens.waitFor(root) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The status query carries the recording's sm_id, "r2".
        assertTrue(ApiServer.lastTo("/sm/collab/join/status")!!.query!!.contains("sm_id=r2"))
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.window!!.decorView as ViewGroup
        assertTrue(Screens.find(content, "Ben's duet is full") != null)
        assertEquals("not before confirming", listOf("r1"), picked)
        // Confirming hands the held duet on, so "r2" follows "r1".
        Screens.find(content, "Continue")!!.performClick()
        assertEquals(listOf("r1", "r2"), picked)
    }
}
