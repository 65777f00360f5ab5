package com.lorrenia.ktvlib.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * The my-rooms page (RoomsFragment with RoomsPresenter; no built page opens it) over a bare page: on start it loads the
 * user's own rooms (`party/my-rooms`: the owner list) and a list a role (`party/my-rooms/<role>`); a role with rooms
 * lists them, one without shows its prompt, and the page opens on the co-host tab when the user co-hosts a room.
 */
@RunWith(RobolectricTestRunner::class)
class RoomsFragmentTest {

    private var opened: ActivityController<FragmentActivity>? = null

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun tearDown() {
        opened?.pause()?.stop()?.destroy()
        ApiServer.stop()
    }

    @Test
    fun theUsersRoomsAreListedByRole() {
        ApiServer.answer("GET", "/party/my-rooms", 200, "{\"dm_error\":0,\"data\":{\"owners\":{\"rooms\":[{\"id\":11,\"name\":\"My Room\"}]}}}")
        ApiServer.answer("GET", "/party/my-rooms/co_owner", 200, "{\"dm_error\":0,\"data\":{\"rooms\":[{\"id\":12,\"name\":\"Co-hosted\"}]}}")
        ApiServer.answer("GET", "/party/my-rooms/admin", 200, "{\"dm_error\":0,\"data\":{\"rooms\":[]}}")
        ApiServer.answer("GET", "/party/my-rooms/lead_singer", 200, "{\"dm_error\":0,\"data\":{\"rooms\":[{\"id\":13,\"name\":\"Sung in\"}]}}")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened = it }.get()
        val page = RoomsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = host.window.decorView

        Screens.waitFor(root) { titles(page.mRccOwners) == listOf("My Room") && titles(page.coOwnerRecycler) == listOf("Co-hosted") }
        assertEquals("the owner list", listOf("My Room"), titles(page.mRccOwners))
        assertEquals("the owner list shows", View.VISIBLE, page.mLytOwners.visibility)
        assertEquals("the co-host tab lists its room", listOf("Co-hosted"), titles(page.coOwnerRecycler))
        assertEquals("the page opens on the co-host tab", 0, page.mVpgPager.currentItem)
        Screens.waitFor(root) { page.adminRecycler.childCount == 1 }
        assertEquals("a role without rooms shows its prompt", "n8",
            page.adminRecycler.getChildAt(0).findViewById<TextView>(R.id.tv_my_rooms_empty).text.toString())
    }

    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.mF)?.text?.toString() }
}
