/*
 * Shows a paged list of past room PK records and opens a tapped room through a deeplink. The
 * presenter pushes each page into showData, which either fills the empty LegoAdapter or appends to
 * what is already there. LoadMoreHelper watches scrolling and calls onLoadMore, which asks the
 * presenter for the next page. ContentContainer switches between loading, empty, warning and
 * content views, but the empty and warning views appear only while the list has no rows, so a
 * failed later page leaves earlier rows visible. Row types are registered in onCreate, before
 * onViewCreated attaches the adapter and starts the first load.
 */
package com.lorrenia.ktvlib.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.PkHistoryAdapter
import com.lorrenia.ktvlib.component.PlaceholderAdapter
import com.lorrenia.ktvlib.component.RecordAdapter
import com.lorrenia.ktvlib.presenter.RoomPkHistoryPresenter
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.ktv.view.BasePkHistoryPresenter
import app.ktv.view.PkHistoryView
import app.deeplink.DeepLinks
import refresh.LoadMoreHelper
import app.AppHolder
import app.deeplink.DeeplinkRouter

class KtvRoomPkHistoryListFragment : MVPFragment<BasePkHistoryPresenter, PkHistoryView>(),
    PkHistoryView, LoadMoreHelper.LoadMoreListener, RecordAdapter.OnRoomClickListener {

    private val contentContainer by bindView<ContentContainer>(R.id.s2)
    private val rcyRecord by bindView<RecyclerView>(R.id.v2)

    /**
     * The single adapter's item list also serves as state: whether it is empty decides if a page
     * is the first one or an appended one.
     */
    private val adapter = LegoAdapter()
    private val pageHelper = LoadMoreHelper()

    override fun showData(data: List<Any>, hasMore: Boolean) {
        // Later pages are concatenated onto the current rows, e.g. 20 shown plus 20 new submits
        // 40. Only the first page switches the container to content, since later pages arrive
        // while content is already showing.
        if (adapter.items.isNotEmpty()) {
            adapter.submitItems(adapter.items + data)
        } else {
            adapter.submitItems(data)
            contentContainer.showContentState()
        }
        // Clears the loading footer. When hasMore is false, load-more is turned off, so onLoadMore
        // is not called again.
        pageHelper.hideLoadingItem()
        pageHelper.setLoadMoreEnabled(hasMore)
    }

    private fun onWarningClick(view: View) {
        // Retry from the warning view restarts loading through the presenter's refresh.
        presenter.refresh()
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun createPresenter(): BasePkHistoryPresenter {
        return RoomPkHistoryPresenter()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showEmpty() {
        if (adapter.items.isEmpty()) {
            contentContainer.showEmptyState()
        }
    }

    /**
     * A null id does nothing. If there is no current room, curRoom?.id is null, so any non-null id
     * opens.
     */
    override fun onRoomClick(roomId: Long?) {
        if (roomId != null) {
            val curRoom = AppHolder.getRoomManager().currentRoom
            // Only open rooms other than the one the user is already in
            if (roomId != curRoom?.id) {
                // The deeplink is built from the room id plus two fixed tag strings.
                val deeplink = DeepLinks.getPartyRoomUrl(
                    roomId, "native_room-pk-history",
                    "voiceroom_pkrecord"
                )
                DeeplinkRouter.open(requireContext(), deeplink)
            }
        }
    }

    override fun showError(msg: String?) {
        if (adapter.items.isEmpty()) {
            contentContainer.showWarningMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three row types are registered once per fragment instance, before the adapter is
        // bound to the RecyclerView.
        adapter.register(PkHistoryAdapter())
        adapter.register(PlaceholderAdapter())
        adapter.register(RecordAdapter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ktv_room_pk_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer.apply {
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyViewMsg(ResourceUtils.getString(R.string.r3))
            setWarningClickListener { onWarningClick(it) }
        }
        rcyRecord.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@KtvRoomPkHistoryListFragment.adapter
        }
        // The helper is attached to the list and given this fragment as listener before the first
        // request, so paging works as soon as data arrives.
        pageHelper.attachRecyclerView(rcyRecord)
        pageHelper.setLoadMoreListener(this)

        // The first load starts only after the container and list are wired, so the presenter's
        // callbacks have views to update.
        presenter.refresh()
    }

}
