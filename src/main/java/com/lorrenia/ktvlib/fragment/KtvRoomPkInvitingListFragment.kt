/*
 * Lists rooms that can be invited to a PK, page by page, headed by a random-room entry and title
 * rows. The presenter delivers pages through showData; the first fills the adapter and later ones
 * are appended. A later page that starts with another RandomRoomModel has that row dropped, so
 * only one random entry appears. LoadMoreHelper calls onLoadMore to fetch further pages, invite
 * taps go to presenter.onInvite, and the random entry sends three app events. Row types are
 * registered in onCreate, and the first request runs at the end of onViewCreated.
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
import com.lorrenia.ktvlib.component.PkInvitingRoomAdapter
import com.lorrenia.ktvlib.component.RandomRoomAdapter
import com.lorrenia.ktvlib.component.TitleAdapter2
import com.lorrenia.ktvlib.presenter.RoomPkInvitePresenter2
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import contract.BasePkInvitingPresenter
import contract.PkInvitingView
import refresh.LoadMoreHelper
import app.AppHolder

class KtvRoomPkInvitingListFragment : MVPFragment<BasePkInvitingPresenter, PkInvitingView>(), PkInvitingView,
    PkInvitingRoomAdapter.OnInviteClickListener, LoadMoreHelper.LoadMoreListener, RandomRoomAdapter.RandomClickCallback {

    private val contentContainer by bindView<ContentContainer>(R.id.s2)
    private val rcyInviting by bindView<RecyclerView>(R.id.v2)

    private val adapter = LegoAdapter()
    private val pageHelper = LoadMoreHelper()

    override fun showData(data: MutableList<Any>, hasMore: Boolean) {
        if (adapter.items.isNotEmpty()) {
            // data is mutated in place. For example, existing [Random, Title, A, B] plus page
            // [Random, C, D] becomes [Random, Title, A, B, C, D].
            if (data.isNotEmpty() && data.first() is RandomRoomAdapter.RandomRoomModel) { // 删掉Load More出伤的多余的RandomRoom
                data.removeAt(0)
            }
            adapter.submitItems(adapter.items + data)
            // The loading footer is hidden only on appended pages.
            pageHelper.hideLoadingItem()
        } else {
            adapter.submitItems(data)
            contentContainer.showContentState()
        }
        // When hasMore is false, load-more is turned off, so the presenter receives no more
        // onLoadMore calls.
        pageHelper.setLoadMoreEnabled(hasMore)
    }

    override fun onRandomClick() {
        // Three events are sent in this order, each with a null payload.
        AppHolder.sendEvent(740012, null)
        AppHolder.sendEvent(740013, null)
        AppHolder.sendEvent(740015, null)
    }

    private fun onWarningClick(view: View) {
        // Retry from the warning view goes to the presenter's onRefresh.
        presenter.onRefresh()
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        presenter.onLoadMore()
    }

    override fun createPresenter(): BasePkInvitingPresenter {
        return RoomPkInvitePresenter2()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showEmpty() {
        // Empty and warning views are shown only with no rows, so an empty or failed later page
        // keeps the rows already loaded.
        if (adapter.items.isEmpty()) {
            contentContainer.showEmptyState()
        }
    }

    override fun onInviteClick(model: PkInvitingRoomAdapter.PkInvitingRoomModel) {
        presenter.onInvite(model)
    }

    override fun showError(msg: String?) {
        if (adapter.items.isEmpty()) {
            contentContainer.showWarningMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Three row types are registered before the adapter is bound in onViewCreated.
        adapter.register(RandomRoomAdapter(this))
        adapter.register(TitleAdapter2())
        adapter.register(PkInvitingRoomAdapter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ktv_room_pk_inviting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer.apply {
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyViewMsg(ResourceUtils.getString(R.string.G3))
            setWarningClickListener { onWarningClick(it) }
        }
        rcyInviting.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@KtvRoomPkInvitingListFragment.adapter
        }
        pageHelper.attachRecyclerView(rcyInviting)
        pageHelper.setLoadMoreListener(this)

        // The first page is requested after the list and the paging helper are wired.
        presenter.onRefresh()
    }

}
