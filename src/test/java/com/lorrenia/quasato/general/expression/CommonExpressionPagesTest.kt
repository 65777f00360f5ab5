/*
 * Drives the expression panel's GIF sheets inside bare AppCompat activities against canned answers
 * from the local API server. The search tests show the search sheet as a dialog for the text cat
 * and check its grid, the tapped GIF handed to the listener, and the server's message when the
 * search is refused. The collection tests build the panel through openCollection, which selects
 * the collection tab and waits for its list, then use the manage sheet or a long-press menu to
 * move or delete GIFs. They check the request sent, the lists left behind and, on refusal, the
 * toast. Each test destroys its activity itself at the end.
 */
package com.lorrenia.quasato.general.expression

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.general.view.RichEditText
import com.quavarex.lego.LegoAdapter
import host.Screens
import host.Screens.waitFor
import io.reactivex.disposables.Disposable
import listener.ExpressionTabListener
import listener.ExpressionTidyCallback
import listener.OnClickExpressionPanelListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The expression panel's GIF search and manage sheets: the search, shown as the panel shows it, lists
 * the GIF service's page for the panel's text and hands a tapped GIF to the panel; the panel's
 * collection page (the user's collected GIFs) opens the manage sheet from its title, and the GIFs
 * deleted there go from the server, the sheet's grid and the panel's page.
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
        // The watermark_url given here comes back with the tapped GIF at the end, as the second
        // value of picked.
        ApiServer.answer("GET", "/chat/gif-search", 200,
            """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}],"callback":"page2","watermark_url":"wm"}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = controller.get()
        var picked: Pair<String?, String?>? = null
        // Both stay null until the listener fires, so waiting for searchClosed waits for the sheet
        // to report its closing.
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
        // Right after show the view or adapter may not exist yet; the safe calls keep the
        // condition false until three items are there.
        waitFor(root) { search.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 }
        val grid = search.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("two GIFs and the next page's row", 3, grid.adapter!!.itemCount)
        assertTrue(ApiServer.lastTo("/chat/gif-search")!!.query!!.contains("q=cat"))

        // RecyclerView binds holders only after layout, so position 1, the second GIF g2, is
        // awaited before it is tapped.
        waitFor(grid) { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor(root) { searchClosed != null }
        assertEquals("g2" to "wm", picked)
        assertEquals("picked, not sent from a preview", false, searchClosed)
        controller.pause().stop().destroy()
    }

    @Test
    fun aRefusedSearchShowsTheServersMessage() {
        // A 403 with a JSON error body: the sheet must show the body's message, and the status
        // text Forbidden must not appear anywhere in its view.
        ApiServer.answer("GET", "/chat/gif-search", 403, """{"error":{"code":403,"message":"Search is busy"}}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val search = CommonExpressionSearchMoreFragment.newInstance("cat", "chat", "panel")
        search.show(controller.get().supportFragmentManager, "search")
        val root = controller.get().window.decorView
        waitFor(root) { search.view?.let { Screens.find(it, "Search is busy") } != null }
        assertTrue("the server's message, not the HTTP status", Screens.find(search.requireView(), "Forbidden") == null)
        controller.pause().stop().destroy()
    }

    @Test
    fun thePanelsCollectionOpensTheManageSheetAndDropsTheGifsDeletedThere() {
        ApiServer.answer("GET", "/chat/gif-collection", 200, """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}]}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = controller.get()
        val (panel, collection) = openCollection(page)
        val root = page.window.decorView

        waitFor(collection) { collection.findViewHolderForAdapterPosition(0) != null }
        // Position 0 is the collection's title cell, as openCollection counts it; a tap on the
        // view inside it is what should open the manage sheet.
        collection.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.Q).performClick()
        waitFor(root) { page.supportFragmentManager.findFragmentByTag("CommonExpressionTidyFragment")?.view != null }
        // While the manage sheet is up the panel reports its search as opened, and it must report
        // closed again after the dismiss below.
        assertTrue(panel.isSearchOpened())
        val tidy = page.supportFragmentManager.findFragmentByTag("CommonExpressionTidyFragment") as CommonExpressionTidyFragment
        waitFor(root) { tidy.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val view = tidy.requireView()
        val grid = view.findViewById<RecyclerView>(R.id.recycler_view)

        view.findViewById<View>(R.id.expand_text).performClick()
        // After the expand text is tapped, the first cell's check box must become visible before
        // it can be ticked.
        waitFor(grid) { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.a1)?.visibility == View.VISIBLE }
        val delete = view.findViewById<View>(R.id.delete_button)
        assertFalse("nothing checked yet", delete.isEnabled)
        val check = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.a1)
        // The box is marked pressed before the click, so the change looks like it came from a
        // touch rather than from code.
        check.isPressed = true
        check.performClick()
        assertTrue(delete.isEnabled)

        delete.performClick()
        // The panel's list goes from four items (title, g1, g2, search cell) to three once g1 is
        // gone, which marks the delete as finished.
        waitFor(root) { collection.adapter!!.itemCount == 3 }
        assertTrue(ApiServer.lastTo("/chat/gif-collection/delete")!!.body.contains("\"g1\""))
        assertEquals("g2 is left in the sheet", 1, grid.adapter!!.itemCount)
        assertEquals("g2 is left in the panel", listOf("g2"), collected(collection))

        tidy.dismiss()
        waitFor(root) { !panel.isSearchOpened() }
        controller.pause().stop().destroy()
    }

    @Test
    fun aRefusedDeleteShowsTheServersMessageAndKeepsTheGif() {
        ApiServer.answer("GET", "/chat/gif-collection", 200, """{"items":[{"tenor_id":"g1"}]}""")
        // Only g1 is collected, and the delete of it is refused with a 403 and a message.
        ApiServer.answer("POST", "/chat/gif-collection/delete", 403, """{"error":{"code":403,"message":"Try again later"}}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The manage sheet is added straight into the content area without the panel, so only the
        // sheet's own list is checked.
        val tidy = CommonExpressionTidyFragment.newInstance("chat")
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tidy).commitNow()
        val view = tidy.requireView()
        val grid = view.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor(view) { grid.adapter?.itemCount == 1 }
        view.findViewById<View>(R.id.expand_text).performClick()
        waitFor(grid) { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.a1)?.visibility == View.VISIBLE }
        val check = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.a1)
        check.isPressed = true
        check.performClick()

        view.findViewById<View>(R.id.delete_button).performClick()
        // The refusal arrives after the request, so the test waits until some toast has been shown
        // before reading it.
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "Try again later", ShadowToast.getTextOfLatestToast().toString())
        assertEquals("the refused GIF stays", 1, grid.adapter!!.itemCount)
        controller.pause().stop().destroy()
    }

    /** The panel as a chat shows it, its collection tab chosen: the panel and its collection page once it holds two GIFs. */
    private fun openCollection(page: AppCompatActivity): Pair<CommonExpressionPanelView, RecyclerView> {
        // Collects every tab name the tab listener reports; the last one must be collection after
        // the tab is tapped.
        val tabs = mutableListOf<String>()
        val panel = CommonExpressionPanelView(page)
        // A new RichEditText serves as the panel's text box, and the click listener's methods are
        // left empty because these tests send no GIFs.
        panel.setup("chat", false, null, RichEditText(page), 1000, page.supportFragmentManager, object : OnClickExpressionPanelListener {
            override fun onSendGif(gifBean: ChatGifBean, watermarkUrl: String?) {}
            override fun onLockClick() {}
            override fun addDisposable(disposable: Disposable) {}
        }, object : ExpressionTabListener {
            override fun onTabSelected(tab: String) {
                tabs.add(tab)
            }
        })
        page.setContentView(panel)
        panel.findViewById<View>(R.id.collect_tab).performClick()
        // The tab scrolls the pager smoothly, and the host draws no animation frames: the scroll is
        // ended where it goes.
        val pager = panel.findViewById<ViewPager2>(R.id.view_pager)
        // currentItem already reads 1 once the tap is handled, before the pager has moved.
        assertEquals(1, pager.currentItem)
        pager.setCurrentItem(1, false)
        // Four items need the canned collection of two GIFs, so every caller must register that
        // answer first.
        waitFor(page.window.decorView) { panel.findViewById<RecyclerView>(R.id.T)?.adapter?.itemCount == 4 }
        assertEquals("collection", tabs.last())
        val collection = panel.findViewById<RecyclerView>(R.id.T)
        assertEquals("the title, g1, g2 and the search cell", 4, collection.adapter!!.itemCount)
        return panel to collection
    }

    /** Long-presses the collection's GIF at [position] and taps [choice] in its menu, which offers Move to top and Delete. */
    private fun longPressAndChoose(collection: RecyclerView, position: Int, choice: String) {
        // performLongClick returns true only when a long-click listener consumed the event, so the
        // assertion proves the cell reacts to a long press.
        waitFor(collection) { collection.findViewHolderForAdapterPosition(position) != null }
        assertTrue(collection.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick())
        // The menu is taken from the latest popup window the application saw, and its two rows are
        // checked in order before the choice is tapped.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        assertEquals(listOf("Move to top", "Delete"), (0 until menu.childCount).map { (menu.getChildAt(it) as TextView).text.toString() })
        Screens.find(menu, choice)!!.performClick()
    }

    private fun collected(collection: RecyclerView) =
        (collection.adapter as LegoAdapter).items.filterIsInstance<CommonExpressionGifComponent.CommonExpressionGifItem>().map { it.gifBean.tenorId }

    @Test
    fun aCollectedGifsLongPressMovesItToTheTopOrDeletesIt() {
        ApiServer.answer("GET", "/chat/gif-collection", 200, """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}]}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val (_, collection) = openCollection(controller.get())

        // Position 2 is g2, since position 0 is the title and position 1 is g1.
        longPressAndChoose(collection, 2, "Move to top")
        waitFor(collection) { collected(collection) == listOf("g2", "g1") }
        assertTrue(ApiServer.lastTo("/chat/gif-collection/top")!!.body.contains("\"g2\""))

        // After the move the order is title, g2, g1, so position 2 now holds g1, the GIF this
        // delete removes.
        longPressAndChoose(collection, 2, "Delete")
        waitFor(collection) { collected(collection) == listOf("g2") }
        assertTrue(ApiServer.lastTo("/chat/gif-collection/delete")!!.body.contains("\"g1\""))
        controller.pause().stop().destroy()
    }

    @Test
    fun aRefusedMoveToTopShowsTheServersMessageAndKeepsTheOrder() {
        ApiServer.answer("GET", "/chat/gif-collection", 200, """{"items":[{"tenor_id":"g1"},{"tenor_id":"g2"}]}""")
        // The collection loads normally, but moving a GIF to the top is refused with a 403 and a
        // message.
        ApiServer.answer("POST", "/chat/gif-collection/top", 403, """{"error":{"code":403,"message":"Try again later"}}""")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val (_, collection) = openCollection(controller.get())

        longPressAndChoose(collection, 2, "Move to top")
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "Try again later", ShadowToast.getTextOfLatestToast().toString())
        // The order stays g1 then g2 because the server refused the move.
        assertEquals(listOf("g1", "g2"), collected(collection))
        controller.pause().stop().destroy()
    }

}
