/*
 * Shows the list of chat requests and passes user actions to the ChatRequestPresenter built in
 * createPresenter. onCreate inflates the layout, wires the views, hands the launch intent to the
 * presenter and asks it to load, and the presenter answers through showRequests. Every touch-down
 * position is recorded in dispatchTouchEvent, so a later row long press arriving through
 * onRequestLongClick opens a delete popup at that spot. The menu button offers mark-all-read and
 * is hidden while an overlay is shown.
 */
package com.lorrenia.chatlib.request

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatTracker
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.connect.MultiLoginBaseActivity
import com.lorrenia.common.view.ActionPopupMenu
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.ResourceHelper
import popup.PopupMenuItem
import popup.PopupMenuView

class ChatRequestActivity : MultiLoginBaseActivity<ChatRequestPresenter, ChatRequestView>(),
    ChatRequestView, RequestInteractionListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChatRequestActivity::class.java))
        }
    }

    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.request_list) }

    private val menuButton by lazy { findViewById<AppCompatImageButton>(R.id.menu_button) }

    private val listAdapter: RequestListAdapter by lazy {
        RequestListAdapter(this)
    }

    private val moreMenu by lazy { LoadingView2(this) }

    /**
     * Holds the one open row popup so that a new long press, or onDestroy, can dismiss it first.
     */
    private var popupMenu: PopupMenuView? = null

    // Last touch-down position; the long-press popup is shown there.
    private val touchPoint by lazy { Point() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, since the lazy view fields look up their ids in
        // it on first access.
        setContentView(R.layout.layout_chat_request)
        initViews()
        presenter.setIntent(intent)
        presenter.loadRequests()
    }

    override fun createPresenter(): ChatRequestPresenter {
        return ChatRequestPresenterImpl()
    }

    override fun getPageName(): String =
        "chat_list_request"

    override fun onDestroy() {
        // Closes the row popup and hides the loading view before the base class tears the activity
        // down.
        popupMenu?.dismiss()
        moreMenu.hide()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is recorded, in raw screen coordinates, and it is recorded before super
        // so that child long-press listeners later read a current point; the event is never
        // consumed here.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchPoint.x = ev.rawX.toInt()
            touchPoint.y = ev.rawY.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun showRequests(requests: List<Any>) {
        listAdapter.u(requests)
    }

    override fun onOverlayHidden() {
        super.onOverlayHidden()
        menuButton.visibility = View.VISIBLE
    }

    override fun onOverlayShown() {
        super.onOverlayShown()
        menuButton.visibility = View.GONE
    }

    /**
     * Dismissing the login prompt reloads the list, as onCreate does.
     */
    override fun onLoginCancelled() {
        presenter.loadRequests()
    }

    override fun onStart() {
        super.onStart()
        // Tracked in onStart, so the page is counted each time it becomes visible again, not only
        // when it is created.
        ChatTracker.trackPage(pageName)
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackClick(it) }
        menuButton.setOnClickListener { onMenuClick(it) }
        toolbar.setTitle(R.string.request_list_title)
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun onMenuClick(view: View?) {
        val menu = ActionPopupMenu(this)
        menu.addItem(ActionPopupMenu.Item(getString(R.string.all_read_title)))
        // The menu has a single item, so any selection leads to markAllAsRead; position and id are
        // passed along but never inspected.
        menu.setOnItemSelectedListener { parent, view, position, id ->
            onMoreItemSelected(
                menu,
                parent,
                view,
                position,
                id
            )
        }
        menu.show(menuButton)
    }

    private fun onMoreItemSelected(
        popMenu: ActionPopupMenu,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        popMenu.dismiss()
        presenter.markAllAsRead()
    }

    private fun showRequestPopup(entityId: Long) {
        // Drops any previous popup before creating a new one, so repeated long presses do not
        // stack popups.
        popupMenu?.dismiss()
        popupMenu = PopupMenuView(this)
        val items = arrayListOf<PopupMenuItem>()
        // Item id 0 is the only entry, and the click listener below matches it to delete the given
        // row.
        items.add(PopupMenuItem(0, ResourceHelper.getString(R.string.chat_request_delete)))
        popupMenu?.setOnItemClickListener(object : PopupMenuView.OnItemClickListener {
            override fun onItemClick(view: View, id: Int) {
                when (id) {
                    0 -> presenter.deleteRequest(entityId)
                }
            }
        })
        popupMenu?.setItems(items)
        // Shown at the last touch-down point from dispatchTouchEvent, which is where the user
        // pressed the row.
        popupMenu?.showAt(touchPoint)
    }

    override fun onDeleteComplete() {
        moreMenu.hide()
    }

    override fun onRequestLongClick(entityIdInDB: Long?) {
        // A null id opens no popup.
        entityIdInDB?.let {
            showRequestPopup(it)
        }
    }
}
