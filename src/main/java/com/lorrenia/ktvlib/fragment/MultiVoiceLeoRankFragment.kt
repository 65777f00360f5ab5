/*
 * Serves as the base for one rank page, where each subclass supplies a rank type through
 * getRankType. That type goes to the view model's setRoomId before data is observed and before the
 * first refresh. The view model publishes three streams: a flagged item list, the user's own rank
 * and a numeric status. This fragment maps them onto a RecyclerView, a self-rank row, a loading
 * view and a LoadMoreHelper. Scrolling to the end asks the view model for more. Clicks on any row
 * or on the self row post a user-dialog event tagged "leo_rank".
 */
package com.lorrenia.ktvlib.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.component.LeoRankAdapter
import com.lorrenia.ktvlib.component.RankHeadAdapter
import com.lorrenia.ktvlib.repository.RoomLeoRankRepository.RankResponse.RankItem
import com.lorrenia.ktvlib.viewmodel.RoomLeoRankViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.bindUserAvatar as setUserAvatar
import databinding.LoginAccount
import refresh.LoadMoreHelper

abstract class MultiVoiceLeoRankFragment : BaseFragment<LoginAccount>() {
    /**
     * viewModels() scopes the view model to this fragment, so each page keeps its own instance and
     * state.
     */
    private val viewModel: RoomLeoRankViewModel by viewModels()
    private val rankAdapter = LegoAdapter()
    private val emptyStateHelper = LoadMoreHelper()

    abstract fun getRankType(): Int

    /**
     * Returns without posting when the item or its user model is null.
     */
    private fun onUserClicked(item: RankItem?) {
        item ?: return
        val userModel = item.userInfo ?: return
        val userInfo = UserInfo.parseFromUserModel(userModel)
        AppHolder.post(810005, ShowUserDialogEvent(userInfo).apply { from = "leo_rank" })
    }

    override fun observeData() {
        super.observeData()
        viewModel.setRoomId(getRankType())
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner, ::onRankListChanged)
        viewModel.selfRank.observe(viewLifecycleOwner, ::onSelfRankChanged)
        viewModel.status.observe(viewLifecycleOwner, ::onUiStateChanged)
    }

    private fun onRankListChanged(listData: Pair<Boolean, List<Any>>) {
        // Only a true flag re-evaluates load-more; a false flag leaves it unchanged, but the list
        // is still handed to the adapter.
        if (listData.first) {
            // Nested lists count every entry they hold
            var size = 0
            // Example: [header, [a, b, c], d] counts 1 + 3 + 1 = 5, so load-more is enabled; [[a,
            // b], c] counts 3, so it is disabled.
            listData.second.forEach {
                if (it is List<*>) {
                    size += it.size
                } else {
                    size++
                }
            }
            emptyStateHelper.setLoadMoreEnabled(size > 3)
        }
        rankAdapter.u(listData.second)
    }

    private fun onSelfRankChanged(selfRank: RankItem?) {
        // Both the rank and its user ID must be present; otherwise the self row is made invisible
        // and keeps its space.
        if (selfRank != null && selfRank.userInfo?.userID != null) {
            bindSelfRank(selfRank)
        } else {
            hideEmptyState()
        }
    }

    /**
     * Only the first value is read. Codes outside 0 to 6 change nothing.
     */
    private fun onUiStateChanged(state: Pair<Int, Any?>) {
        when (state.first) {
            0 -> {
                showLoading()
            }
            1 -> {
                showContent()
            }
            2 -> {
                // Code 2 only disables load-more; code 6 below also hides the loading item.
                emptyStateHelper.setLoadMoreEnabled(false)
            }
            3 -> {
                emptyStateHelper.setLoadMoreEnabled(true)
            }
            4 -> {
                // Code 4 re-enables load-more and hides the loading item; code 3 enables it
                // without hiding anything.
                emptyStateHelper.setLoadMoreEnabled(true)
                emptyStateHelper.hideLoadingItem()
            }
            5 -> {
                emptyStateHelper.hideLoadingItem()
            }
            6 -> {
                emptyStateHelper.setLoadMoreEnabled(false)
                emptyStateHelper.hideLoadingItem()
            }
        }
    }

    private fun hideEmptyState() {
        bindingOrNull()?.run {
            selfRankContainer.visibility = View.INVISIBLE
        }
    }

    private fun showLoading() {
        requireBinding().run {
            // The list becomes INVISIBLE and keeps its layout space, while the self row becomes
            // GONE. showContent does not restore the self row; only bindSelfRank shows it again.
            loadingView.visibility = View.VISIBLE
            loadingView.startLoading()
            recyclerView.visibility = View.INVISIBLE
            selfRankContainer.visibility = View.GONE
        }
    }

    private fun showContent() {
        requireBinding().apply {
            loadingView.visibility = View.GONE
            loadingView.stopLoading()
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun bindSelfRank(item: RankItem) {
        bindingOrNull()?.run {
            // The listener is replaced on each bind, so a click uses the latest self-rank item.
            selfRankContainer.setOnClickListener { onSelfRankClicked(item, it) }
            selfRankContainer.visibility = View.VISIBLE
            leoRankSelfOrder.text = item.order
            leoRankSelfWinNumber.text = item.winNumber.toString()
            // The name is cleared when there is no user info, but the avatar then keeps whatever
            // it showed before.
            leoRankSelfName.text = item.userInfo?.stageName
            leoRankSelfAvatar.setBorder(R.color.S, 1f)
            item.userInfo?.let { leoRankSelfAvatar.setUserAvatar(it) }
        }
    }

    private fun onSelfRankClicked(item: RankItem, view: View) {
        onUserClicked(item)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginAccount {
        return LoginAccount.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        bindingOrNull()?.run {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Only the last adapter position gets bottom spacing. With 10 items, position
                    // 9 gives 9 + 1 == 10.
                    if (parent.getChildAdapterPosition(view) + 1 == rankAdapter.itemCount) {
                        outRect.bottom = ResourceUtils.getDimensionPixelSize(R.dimen.u)
                    } else {
                        outRect.bottom = 0
                    }
                }
            })
            // Both sub-adapters send row clicks to onUserClicked; the head adapter also receives
            // this page's rank type.
            rankAdapter.B(RankHeadAdapter(getRankType()) { onUserClicked(it) })
            rankAdapter.B(LeoRankAdapter { onUserClicked(it) })
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = rankAdapter
            emptyStateHelper.setLoadMoreListener(object : LoadMoreHelper.LoadMoreListener {
                // Left empty, so only load-more reaches the view model.
                override fun onRefresh() {
                }

                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
            // Attached after the layout manager and adapter are set on the list.
            emptyStateHelper.attachRecyclerView(recyclerView)
        }
    }

    override fun initData() {
        super.initData()
        // The base runs initData before observeData: the page's rank type is set first here too.
        viewModel.setRoomId(getRankType())
        // Runs after setRoomId, so the first request uses this page's rank type.
        viewModel.refresh()
    }
}
