package com.lorrenia.quasato.general.expression

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.melodi.android.melodi.R
import host.Screens.waitFor
import listener.ExpressionTidyCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * The expression panel's GIF search and manage sheets (their opener, the expression panel view, is
 * not built), each shown as the panel shows it: the search lists the GIF service's page for the
 * panel's text and hands a tapped GIF to the panel; the manage sheet lists the user's collected
 * GIFs and deletes the checked ones on the server and from its grid.
 */
@RunWith(RobolectricTestRunner::class)
class CommonExpressionPagesTest {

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
    fun theSearchListsTheServicesGifsAndHandsATappedOneToThePanel() {
        ApiServer.answer("GET", "/chat/gif-search", 200,
            """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}],"callback":"page2","watermark_url":"wm"}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = controller.get()
        var picked: Pair<String?, String?>? = null
        var searchClosed: Boolean? = null
        val search = CommonExpressionSearchMoreFragment.newInstance("cat", "chat", "panel")
        search.listener = object : ExpressionTidyCallback {
            override fun onGifSelected(chatGifBean: ChatGifBean, watermarkUrl: String?) {
                picked = chatGifBean.tenorId to watermarkUrl
            }

            override fun onSearchDismiss(gifSent: Boolean) {
                searchClosed = gifSent
            }
        }
        search.show(page.supportFragmentManager, "search")
        val root = page.window.decorView
        waitFor(root) { search.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 }
        val grid = search.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("two GIFs and the next page's row", 3, grid.adapter!!.itemCount)
        assertTrue(ApiServer.lastTo("/chat/gif-search")!!.query!!.contains("q=cat"))

        waitFor(grid) { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor(root) { searchClosed != null }
        assertEquals("g2" to "wm", picked)
        assertEquals("picked, not sent from a preview", false, searchClosed)
        controller.pause().stop().destroy()
    }

    @Test
    fun theManageSheetDeletesTheCheckedGifsFromTheCollection() {
        ApiServer.answer("GET", "/chat/gif-collection", 200, """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}]}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = controller.get()
        var deleted: List<String>? = null
        val tidy = CommonExpressionTidyFragment.newInstance("chat")
        tidy.setCallback(object : ExpressionTidyCallback {
            override fun onSelectionChanged(deletedIds: List<String>) {
                deleted = deletedIds
            }
        })
        tidy.show(page.supportFragmentManager, "tidy")
        val root = page.window.decorView
        waitFor(root) { tidy.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val view = tidy.requireView()
        val grid = view.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, grid.adapter!!.itemCount)

        view.findViewById<View>(R.id.expand_text).performClick()
        waitFor(grid) { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.a1)?.visibility == View.VISIBLE }
        val delete = view.findViewById<View>(R.id.delete_button)
        assertFalse("nothing checked yet", delete.isEnabled)
        val check = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.a1)
        check.isPressed = true
        check.performClick()
        assertTrue(delete.isEnabled)

        delete.performClick()
        waitFor(root) { deleted != null }
        assertEquals(listOf("g1"), deleted)
        assertTrue(ApiServer.lastTo("/chat/gif-collection/delete")!!.body.contains("\"g1\""))
        assertEquals("g2 is left", 1, grid.adapter!!.itemCount)
        controller.pause().stop().destroy()
    }
}
