package com.lorrenia.ktvlib

import android.os.Looper
import com.lorrenia.ktvlib.fragment.PartyStarRoomFragment
import com.lorrenia.quasato.ktv.bean.feed.PartyHonorRoomListBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * The star rooms' ranking pages by number (LobbyPartyListPresenter on PagedDataPresenter): the first load asks page 1,
 * a load-more (the list's loading row asks it) asks the page after the one the last answer gave and adds its days, and a
 * pull to refresh starts from page 1 again and replaces the list.
 */
@RunWith(RobolectricTestRunner::class)
class PartyStarRoomRankActivityTest {

    private var controller: ActivityController<PartyStarRoomRankActivity>? = null

    @Before
    fun startServer() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        ApiServer.stop()
    }

    private fun page(number: Int, day: String) =
        """{"dm_error":0,"data":{"page":$number,"items":[{"dt":"$day","list":[{"rank":1,"room_info":{"room_id":5,"room_name":"Room of $day"}}]}]}}"""

    @Test
    fun theStarRoomsComeAPageAtATimeByNumber() {
        ApiServer.answer("GET", PATH, 200, page(1, "Monday"))
        // Not made visible: the list is never laid out, so its loading row asks for no page by itself.
        controller = Robolectric.buildActivity(PartyStarRoomRankActivity::class.java).create().start().postCreate(null).resume()
        val fragment = controller!!.get().supportFragmentManager.fragments.filterIsInstance<PartyStarRoomFragment>().single()
        waitFor { days(fragment) == listOf("Monday") }
        assertEquals(listOf("page=1"), pagesAsked().distinct())

        ApiServer.answer("GET", PATH, 200, page(2, "Tuesday"))
        fragment.requestData(false)
        waitFor { days(fragment) == listOf("Monday", "Tuesday") }
        assertEquals("page=2", pagesAsked().last())

        ApiServer.answer("GET", PATH, 200, page(1, "Wednesday"))
        fragment.onRefresh()
        waitFor { days(fragment) == listOf("Wednesday") }
        assertEquals("page=1", pagesAsked().last())
    }

    /** The days the list holds, in its order. */
    private fun days(fragment: PartyStarRoomFragment) =
        fragment.getLegoAdapter().y().filterIsInstance<PartyHonorRoomListBean>().map { it.dt }

    /** The page numbers that the star rooms' requests asked for, oldest first. */
    private fun pagesAsked() = ApiServer.received.filter { it.path.endsWith(PATH) }
        .map { r -> r.query.orEmpty().split('&').first { it.startsWith("page=") } }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private companion object {
        const val PATH = "/party/rank/star-rooms"
    }
}
