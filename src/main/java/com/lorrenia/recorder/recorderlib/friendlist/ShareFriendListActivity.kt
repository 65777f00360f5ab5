/*
 * Lets the user pick up to five friends or groups from a paged, searchable list and returns them
 * to the caller as a parcelable list under RESULT_KEY. Preselected entries arrive in the starting
 * intent and are copied into selectedFriends before the chip row is built. Remote fetches and
 * later pages fill items, and refreshList marks the loaded rows whose id appears in
 * selectedFriends as checked. Typing filters items locally after a pause, while Enter, the delete
 * button and retry go back to the view model. Tapping a list row or a chip routes through
 * toggleFriend, which keeps the row flags, selectedFriends and the chip row in step.
 */
package com.lorrenia.recorder.recorderlib.friendlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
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
import databinding.ShareFriendListBinding
import java.util.LinkedList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import refresh.LoadMoreHelper as LoadMoreHelper2

class ShareFriendListActivity : BaseActivity<ShareFriendListBinding>() {

    private val viewModel: ShareFriendListViewModel by viewModels()
    /**
     * Every loaded page, as mixed model types. Local filtering only reads it, so clearing the
     * search can show the full list again without refetching.
     */
    private val items: MutableList<Any> = ArrayList()
    private val listAdapter: LegoAdapter by lazy { LegoAdapter() }
    private val selectedAdapter: LegoAdapter by lazy { LegoAdapter() }
    private val loadMoreHelper: LoadMoreHelper2 by lazy { LoadMoreHelper2() }
    /**
     * Selections in the order they were made. toggleFriend refuses to add once it holds five.
     */
    private val selectedFriends = LinkedList<ShareFriendSelectComponent.SelectModel>()

    companion object {
        const val K_SELECTED_FRIENDS = "selected_friends"
        const val RESULT_KEY = "key"
    }

    override fun getLayout(): ShareFriendListBinding {
        return ShareFriendListBinding.inflate(getLayoutInflater())
    }

    /**
     * Starts with an unfiltered fetch, since an empty key is the same request used when the search
     * box is cleared.
     */
    override fun initData() {
        super.initData()
        searchFriends("")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must run before setupSelectedList, which builds the chip row from selectedFriends.
        readSelectedFromIntent()
        setupFriendList()
        setupSelectedList()
        setupSearch()
        setupShareButton()
        setupToolbar()
        setupWarningRetry()
    }

    override fun pageId(): String = ""

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupFriendList() {
        setupListComponents()
        binding.friendList.adapter = listAdapter
        loadMoreHelper.attachRecyclerView(binding.friendList)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() {
                // Appends the next page to items and redraws the whole list. The loading row is
                // hidden on both success and failure.
                viewModel.fetchMore({
                    items.addAll(it)
                    // hasMoreData is a getter, so it is read after this page arrives and reflects
                    // the view model's state at that point.
                    refreshList(items, hasMoreData)
                    loadMoreHelper.hideLoadingItem()
                }) {
                    loadMoreHelper.hideLoadingItem()
                }
            }

            override fun onRefresh() {

            }
        })
    }

    private fun setupSearch() {
        // The first onEach runs on every keystroke, so the delete button appears at once. Only
        // text left unchanged for 300 ms reaches the second one, so quickly typing "ab" gives a
        // single filterFriends("ab").
        binding.search.textChanges()
            .onEach {
                binding.delete.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
            }
            .debounce(300L)
            .onEach {
                if (it.isBlank()) {
                    searchFriends("")
                } else {
                    filterFriends(it)
                }
            }
            .launchIn(this.lifecycleScope)
            .start()
        binding.search.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener when {
                // Enter fetches remotely with the full text, unlike the debounced path, which
                // filters what is already loaded. Returning true consumes only the key-down.
                keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN -> {
                    searchFriends(binding.search.text.toString())
                    true
                }

                else -> {
                    false
                }
            }
        }
        binding.delete.setOnDebouncedClick {
            binding.search.text.clear()
            searchFriends("")
        }
    }

    private fun searchFriends(key: String) {
        binding.stateLayout.showLoadingIfHidden()
        // A non-empty result replaces items. An empty result shows the empty state and leaves
        // items as they were. On failure, the second element of the error pair is shown as the
        // message, and the search box is hidden.
        viewModel.fetch(key, {
            binding.searchContainer.visibility = View.VISIBLE
            if (it.isEmpty()) {
                binding.stateLayout.showEmptyState()
            } else {
                items.clear()
                items.addAll(it)
                refreshList(items, hasMoreData)
            }
        }) {
            binding.searchContainer.visibility = View.GONE
            binding.stateLayout.showWarningMessage(it.second)
        }
    }

    private fun readSelectedFromIntent() {
        intent?.run {
            val selectedFriendModels = getParcelableArrayListExtra<SharedFriendsModel>(K_SELECTED_FRIENDS)
            // A missing or empty extra adds nothing.
            selectedFriendModels?.takeIf { it.isNotEmpty() }?.map {
                ShareFriendSelectComponent.SelectModel(it.avatar, it.name, it.id, it.isGroup)
            }?.run {
                selectedFriends.addAll(this)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupSelectedList() {
        // Tapping a chip deselects that entry by id.
        selectedAdapter.x(ShareFriendSelectComponent {
            toggleFriend(it.id, false)
        })
        binding.selectedList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.selectedList.adapter = selectedAdapter
        val list: MutableList<Any> = ArrayList(selectedFriends)
        val emptyModel = ShareFriendSelectComponent.SelectModel("", "")
        // Pads the row to five slots with one shared placeholder instance. With two selections,
        // three placeholders follow them. At five, nothing is added.
        if (list.size < 5) {
            for (i in 1..(5 - list.size)) {
                list.add(emptyModel)
            }
        }
        selectedAdapter.q(list)
    }

    /**
     * Only sets flags to true. Unchecking is handled in toggleFriend, which mutates the same model
     * objects. Each selected id marks the first matching row in data.
     */
    private fun refreshList(data: List<Any>, hasMore: Boolean) {
        //选中状态同步
        this@ShareFriendListActivity.selectedFriends.forEach { selectFriend ->
            data.filterIsInstance<ShareFriendListItemComponent.ItemModel>()
                .find { item -> item.id == selectFriend.id }
                ?.run { isChecked = true }
        }
        binding.stateLayout.showContentState()
        listAdapter.q(data)
        // The sticky header refresh and load-more toggle are posted to the list's message queue,
        // so they run after this adapter call returns.
        binding.friendList.post {
            lifecycleScope.launch {
                delay(0L)
                binding.loadingView.refreshStickyHeader()
                loadMoreHelper.setLoadMoreEnabled(hasMore)
            }
        }
    }

    private val hasMoreData: Boolean
        get() = viewModel.hasMore()

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleFriend(id: String?, newChecked: Boolean) {
        // The limit applies only to additions. With five selected, tapping an unchecked row shows
        // the toast and changes nothing, while tapping a checked row still removes it.
        if (selectedFriends.size >= 5 && newChecked) {
            ToastUtils.show(
                ResourceUtils.getFormatString(
                    R.string.share_friend_select_limit,
                    5
                )
            )
            return
        }
        // Looks in items rather than in the shown list. Filtered rows are the same objects, so the
        // flag change shows in either view. If the id is not loaded, an addition gets empty avatar
        // and name.
        val friendModel = items.filterIsInstance<ShareFriendListItemComponent.ItemModel>()
            .find { item -> item.id == id }
        friendModel?.run {
            isChecked = newChecked
        }
        if (!newChecked) {
            // Removes only the first entry whose id matches.
            selectedFriends.find { selectFriend -> selectFriend.id == id }
                ?.run {
                    selectedFriends.remove(this)
                }
        } else {
            selectedFriends.add(
                ShareFriendSelectComponent.SelectModel(
                    friendModel?.avatar ?: "",
                    friendModel?.name ?: "",
                    friendModel?.id,
                    friendModel?.isGroup ?: false
                )
            )
        }
        // Rows were changed in place, so the adapter is told to redraw everything.
        listAdapter.notifyDataSetChanged()
        val list: MutableList<Any> = ArrayList(selectedFriends)
        val emptyModel = ShareFriendSelectComponent.SelectModel("", "")
        if (list.size < 5) {
            for (i in 1..(5 - list.size)) {
                list.add(emptyModel)
            }
        }
        selectedAdapter.q(list)
    }

    private fun filterFriends(key: CharSequence) {
        val newList = ArrayList<Any>()
        val result = ArrayList<Any>()
        items.forEach {
            when (it) {
                is ShareFriendListItemComponent.ItemModel -> {
                    // Only non-group rows whose name or sid contains the key, ignoring case,
                    // match. For example, "an" matches "Daniel".
                    if (!it.isGroup && (it.name?.contains(key, true) == true || it.sid?.contains(
                            key,
                            true
                        ) == true)
                    ) {
                        result.add(it)
                    }
                }
            }
        }
        if (result.isNotEmpty()) {
            val title = ResourceUtils.getString(R.string.share_friend_search_result_title)
            newList.add(ShareFriendListStickyComponent.TitleModel(title))
            newList.addAll(result)
            // Passes false so load-more stays off while filtered results are shown. items itself
            // is not replaced.
            refreshList(newList, false)
        } else {
            binding.stateLayout.showEmptyState()
        }
    }

    private fun setupListComponents() {
        // A row tap asks for the opposite of its current state.
        listAdapter.x(ShareFriendListItemComponent {
            toggleFriend(it.id, !it.isChecked)
        })
        listAdapter.x(ShareFriendListStickyComponent().also {
            // Registers the title type so loadingView can pin it as a sticky header.
            binding.loadingView.registerStickyViewType(it.viewType)
        })
        listAdapter.x(LoadMoreComponent())
    }

    private fun setupShareButton() {
        binding.cancelButton.setOnClickListener {

        }
        binding.btnShare.setOnDebouncedClick {
            // Drops entries with a null or blank id. RESULT_OK is set even when the list is empty,
            // and the screen then closes.
            val result = selectedFriends.filter { !it.id.isNullOrBlank() }.map {
                SharedFriendsModel(it.id ?: "", it.avatar, it.name, it.isGroup)
            }
            val list = ArrayList<SharedFriendsModel>()
            if (result.isNotEmpty()) {
                list.addAll(result)
            }
            setResult(Activity.RESULT_OK, Intent().apply {
                putParcelableArrayListExtra(RESULT_KEY, list)
            })
            onBackPressed()
        }
    }

    private fun setupWarningRetry() {
        // Retry repeats the remote fetch with whatever text is currently in the box.
        binding.stateLayout.setWarningClickListener { searchFriends(binding.search.text.toString()) }
    }
}
