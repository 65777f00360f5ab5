/*
 * Lets the user pick friends from a searchable, paged list and returns the picks as an activity
 * result. The current picks live in selectedFriends, which is kept apart from the shown rows so
 * that it survives reloads, paging and local filtering. submitItems marks each shown row whose id
 * is among the picks as checked. A blank search text reloads through the view model, while other
 * text filters only the rows already loaded. The share button turns the picks into a parcelable
 * list under RESULT_KEY.
 */
package com.lorrenia.recorder.recorderlib.preview.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.friendlist.ShareFriendListViewModel
import com.lorrenia.recorder.recorderlib.friendlist.component.InviteFriendListStickyComponent
import com.lorrenia.recorder.recorderlib.friendlist.component.ShareFriendListItemComponent
import com.lorrenia.recorder.recorderlib.friendlist.component.ShareFriendListStickyComponent
import com.lorrenia.recorder.recorderlib.friendlist.component.ShareFriendSelectComponent
import com.lorrenia.recorderinterfacelib.bean.SharedFriendsModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.textChanges
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import databinding.InviteFriendBinding
import refresh.LoadMoreHelper as LoadMoreHelper2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.ArrayList
import java.util.LinkedList

/**
 * 选择好友，并将所选列表作为结果返回
 * */
class InviteFriendActivity : BaseActivity<InviteFriendBinding>() {

    private val viewModel: ShareFriendListViewModel by viewModels()
    /**
     * Rows from the last unfiltered fetch plus any pages added by load-more. Local search reads
     * this list but never changes it.
     */
    private val items = mutableListOf<Any>()
    private val adapter by lazy { createAdapter() }
    private val loadMoreHelper by lazy { createLoadMoreHelper() }

    /**
     * Kept in insertion order, which becomes the order of the returned list.
     */
    private val selectedFriends = LinkedList<ShareFriendSelectComponent.SelectModel>()

    /**
     * Picks passed in under K_SELECTED_FRIENDS become SelectModels. A null or empty extra adds
     * nothing.
     */
    private fun restoreSelectedFriends() {
        intent?.let {
            val oldIds = it.getParcelableArrayListExtra<SharedFriendsModel>(K_SELECTED_FRIENDS)
            if (!oldIds.isNullOrEmpty()) {
                selectedFriends.addAll(oldIds.map {
                    ShareFriendSelectComponent.SelectModel(avatar = it.avatar, name = it.name, id = it.id, isGroup = it.isGroup)
                })
            }
        }
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    private fun createLoadMoreHelper(): LoadMoreHelper2 {
        return LoadMoreHelper2()
    }

    /**
     * On success with friends, replaces items and shows them. An empty result only switches to the
     * empty state. On failure, hides the search bar and shows the second element of the error
     * pair.
     */
    private fun loadFriends(searchText: String) {
        binding.stateView.showLoadingIfHidden()
        viewModel.fetch(searchText, { friends ->
            binding.searchContainer.isVisible = true
            if (friends.isEmpty()) {
                binding.stateView.showEmptyState()
            } else {
                items.clear()
                items.addAll(friends)
                submitItems(items, viewModel.hasMoreData())
            }
        }, {
            binding.searchContainer.isGone = true
            binding.stateView.showWarningMessage(it.second)
        })
    }

    /**
     * Only sets isChecked to true, on the first row matching each picked id. It never unchecks, so
     * callers that uncheck do it on the row itself.
     */
    private fun submitItems(data: MutableList<Any>, hasMore: Boolean) {
        selectedFriends.forEach { selected ->
            data.filterIsInstance<ShareFriendListItemComponent.ItemModel>()
                .firstOrNull { it.id == selected.id }
                ?.isChecked = true
        }
        binding.stateView.showContentState()
        adapter.q(data)
        // 等列表布局完成后再刷新吸顶头和加载更多状态
        binding.recyclerView.post {
            lifecycleScope.launch {
                delay(0)
                binding.stickyHeaderView.refreshSticky()
                loadMoreHelper.setLoadMoreEnabled(hasMore)
            }
        }
    }

    private fun clearSearch() {
        binding.search.text.clear()
        loadFriends("")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleFriendSelection(id: String, isChecked: Boolean) {
        val maxShareSize = 50
        if (selectedFriends.size >= maxShareSize && isChecked) {
            ToastUtils.show(
                ResourceUtils.getFormattedString(
                    R.string.share_friend_limit,
                    maxShareSize
                )
            )
            return
        }
        val itemModel = items.filterIsInstance<ShareFriendListItemComponent.ItemModel>()
            .firstOrNull { it.id == id }
        itemModel?.isChecked = isChecked
        if (!isChecked) {
            // Unchecking an id that was never picked only redraws the list.
            val selectedFriend = selectedFriends.firstOrNull { it.id == id } ?: run {
                adapter.notifyDataSetChanged()
                return
            }
            selectedFriends.remove(selectedFriend)
        } else {
            selectedFriends.add(
                ShareFriendSelectComponent.SelectModel(
                    itemModel?.avatar ?: "",
                    itemModel?.name ?: "",
                    itemModel?.id,
                    itemModel?.isGroup ?: false
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match on names of non-group rows in items, so "an" matches both
     * "Ann" and "Dan". Matches follow a title row and are submitted with hasMore false, which
     * disables load-more while filtered. With no matches, only the empty state is shown.
     */
    private fun filterFriends(text: CharSequence) {
        val data = mutableListOf<Any>()
        val nickMatched = items.filterIsInstance<ShareFriendListItemComponent.ItemModel>().filter {
            !it.isGroup && it.name?.contains(text, true) == true
        }
        if (nickMatched.isNotEmpty()) {
            val title = ResourceUtils.getString(R.string.share_friend_search_title)
            data.add(ShareFriendListStickyComponent.TitleModel(title))
            data.addAll(nickMatched)
            submitItems(data, false)
        } else {
            binding.stateView.showEmptyState()
        }
    }

    private fun setupRecyclerView() {
        // A click asks for the opposite of the row's current check state.
        adapter.x(ShareFriendListItemComponent(
            onItemClick = {
                toggleFriendSelection(it.id.orEmpty(), !it.isChecked)
            }
        ))
        val stickyComponent = InviteFriendListStickyComponent()
        // Registering the sticky component's view type lets the sticky header view pin rows of
        // that type.
        binding.stickyHeaderView.addStickyType(stickyComponent.viewType)
        adapter.x(stickyComponent)
        adapter.x(LoadMoreComponent())
    }

    /**
     * Picks with a null or blank id are dropped. RESULT_OK is set even when the returned list is
     * empty.
     */
    private fun setupShareButton() {
        binding.btnShare.setOnDebouncedClick {
            val result: ArrayList<SharedFriendsModel> = arrayListOf()
            val list = selectedFriends.filter {
                !it.id.isNullOrBlank()
            }.map {
                SharedFriendsModel(id = it.id ?: "", avatar = it.avatar, name = it.name, it.isGroup)
            }
            if (list.isNotEmpty()) {
                result.addAll(list)
            }
            val intent = Intent()
            intent.putParcelableArrayListExtra(RESULT_KEY, result)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    private fun setupEmptyRetry() {
        // Retries with the current search text, which goes through the view model fetch rather
        // than the local filter.
        binding.stateView.setWarningClickListener {
            loadFriends(binding.search.text.toString())
        }
    }

    private fun setupNavigation() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Registers components and attaches the adapter before load-more is hooked to the recycler
     * view.
     */
    private fun setupLoadMore() {
        setupRecyclerView()
        binding.recyclerView.adapter = adapter
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onRefresh() {
            }

            // A new page is appended to items and the whole list is resubmitted. The loading row
            // is hidden on both success and failure.
            override fun onLoadMore() {
                viewModel.fetchMore({
                    items.addAll(it)
                    submitItems(items, viewModel.hasMoreData())
                    loadMoreHelper.hideLoadingItem()
                }, {
                    loadMoreHelper.hideLoadingItem()
                })
            }
        })
    }

    private fun setupSearch() {
        // The clear button's visibility follows every keystroke. Reloading or filtering waits for
        // a 300 ms pause in typing.
        binding.search.textChanges().onEach {
            binding.delete.visibility = if (it.isBlank()) View.GONE else View.VISIBLE
        }.debounce(300L).onEach {
            if (it.isBlank()) {
                loadFriends("")
            } else {
                filterFriends(it)
            }
        }.launchIn(lifecycleScope).start()
        // Enter sends the typed text to the view model fetch, bypassing the local filter.
        binding.search.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                loadFriends(binding.search.text.toString())
                true
            } else {
                false
            }
        }
        binding.delete.setOnDebouncedClick {
            clearSearch()
        }
    }

    override fun initData() {
        super.initData()
        // The first load uses an empty search text.
        loadFriends("")

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Picks are restored first, so that the later submitItems calls can mark them.
        restoreSelectedFriends()
        setupLoadMore()
        setupSearch()
        setupShareButton()
        setupNavigation()
        setupEmptyRetry()
    }

    companion object {
        /**
         * Input extra key for earlier picks; RESULT_KEY is the key of the returned list.
         */
        const val K_SELECTED_FRIENDS = "selected_friends"
        const val RESULT_KEY = "key"
    }

    override fun pageId() = ""

    override fun getLayout(): InviteFriendBinding {
        return InviteFriendBinding.inflate(layoutInflater)
    }
}
