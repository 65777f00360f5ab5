/*
 * Shows a list of topic members with pull-to-refresh, paging, and chat and follow actions for each
 * member. The fragment reads a URL from its arguments and passes it to the view model's refresh on
 * setup, on pull-to-refresh and when the warning view is tapped. It calls loadMore when scrolling
 * stops on the last row or through the loading footer's callback. Each PageData the view model
 * publishes goes to handlePageData, which updates the adapter, swaps in one footer row and picks
 * the error, empty or content state. Member taps come back through the TopicMemberItem.Listener
 * methods.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.UserManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import component.TopicMemberItem
import databinding.TopicMembersBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import network.ResponseCallback
import util.UserIdUtils
import viewmodel.TopicMembersViewModel

/**
 * 话题成员列表
 */
class TopicMembersFragment : BaseFragment(), TopicMemberItem.Listener {

    companion object {
        /**
         * Both factories store the URL under this key, and every refresh reads it back. A fragment
         * without arguments refreshes with null.
         */
        private const val ARG_URL = "url"

        fun newInstance(tabCategory: TrendTabCategory?): TopicMembersFragment {
            return TopicMembersFragment().apply {
                // A null category or a null url is stored as an empty string, so the key is always
                // present.
                arguments = bundleOf(ARG_URL to tabCategory?.url.orEmpty())
            }
        }

        fun newInstanceWithUrl(url: String): TopicMembersFragment {
            return TopicMembersFragment().apply {
                arguments = bundleOf(ARG_URL to url)
            }
        }
    }

    private lateinit var binding: TopicMembersBinding

    private val viewModel by viewModels<TopicMembersViewModel>()

    private val adapter = LegoAdapter().apply {
        O(true)
        M(true)
        N(false)
    }

    /**
     * Footer shown while hasNextPage is true. It is created lazily, once, and replaceFooter relies
     * on reusing that same instance.
     */
    private val loadMoreItem by lazy {
        ActionAdapter.ActionModel(ResourceUtils.getString(R.string.load_more)).apply {
            setBackgroundColor(0)
            setTextColor(ResourceUtils.getColor(R.color.text_title_color_secondary))
            setShowDrawable(false)
        }
    }

    /**
     * Footer shown after a failed load when rows already exist. A non-blank error message
     * overwrites its title, and that text stays for later uses.
     */
    private val loadingItem by lazy {
        LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more)).apply {
            setBackgroundColor(0)
        }
    }

    /**
     * Footer shown once the last page has loaded.
     */
    private val noMoreItem by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TopicMembersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        viewModel.pageData.observe(viewLifecycleOwner) {
            handlePageData(it)
        }
    }

    private fun setupViews() {
        // When hosted by TopicMembersActivity, the list drops its padding.
        if (activity is TopicMembersActivity) {
            binding.recyclerView.setPadding(0, 0, 0, 0)
        }
        binding.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))

        adapter.apply {
            // member item
            B(TopicMemberItem(this@TopicMembersFragment))
            // load more
            B(ActionAdapter())
            // The LoadMoreComponent is given a callback that asks the view model for the next
            // page.
            B(LoadMoreComponent { viewModel.loadMore() })
            B(NoMoreAdapter())
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.run {
            isEnabled = true
            isRefreshing = false
            setOnRefreshListener {
                viewModel.refresh(arguments?.getString(ARG_URL))
            }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@TopicMembersFragment.context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (this@run.layoutManager as LinearLayoutManager?)
                            ?.let {
                                // This fires only when scrolling stops with the final row visible,
                                // and that row is normally a footer. For example, 20 members plus
                                // a footer give itemCount 21, so position 20 must be on screen.
                                if (it.findLastVisibleItemPosition() == this@TopicMembersFragment.adapter.itemCount - 1) {
                                    viewModel.loadMore()
                                }
                            }
                    }
                }
            })
        }
        // Initial load. It sits in onViewCreated, so it runs again whenever the view is recreated.
        viewModel.refresh(arguments?.getString(ARG_URL))
        binding.contentContainer.setWarningClickListener {
            viewModel.refresh(arguments?.getString(ARG_URL))
        }
    }

    private fun handlePageData(page: PageData<*>) {
        // The spinner is cleared for every result, errors included.
        binding.refreshLayout.isRefreshing = false
        if (page.type == PageData.LoadType.ERROR) {
            // If there are no rows to keep, the whole list is replaced by the warning, with an
            // empty text when the message is null.
            if (adapter.items.isEmpty()) {
                binding.contentContainer.showWarningMessage(page.message ?: "")
            } else {
                page.message?.let {
                    // A blank message keeps the footer's previous title.
                    if (!it.isNullOrBlank()) {
                        loadingItem.title = it
                    }
                }
                replaceFooter(adapter.items, loadingItem)
                binding.contentContainer.showContentState()
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val data = (page.data ?: emptyList<Any>()) as List<Any>
            adapter.u(data)
            // The emptiness check reads adapter.items after the new data has been handed to the
            // adapter.
            if (adapter.items.isEmpty()) {
                binding.contentContainer.showEmptyState()
                return
            }
            if (page.hasNextPage()) {
                replaceFooter(adapter.items, loadMoreItem)
            } else {
                replaceFooter(adapter.items, noMoreItem)
            }
            binding.contentContainer.showContentState()
        }
    }

    /**
     * Any of the three footer models present is removed, then the chosen one is appended. For
     * example, [m1, m2, loadMoreItem] with noMoreItem becomes [m1, m2, noMoreItem]. remove drops
     * only the first match.
     */
    private fun replaceFooter(list: MutableList<Any>, footer: Any) {
        for (item in arrayOf(loadMoreItem, loadingItem, noMoreItem)) {
            list.remove(item)
        }
        list.add(footer)
    }

    override fun onUserClicked(holder: TopicMemberItem.ViewHolder, user: UserModel) {
        // A member without a userID returns before any routing.
        DeeplinkRouter.route(
            context,
            DeepLinks.getChatUrl(1, UserIdUtils.format(user.userID ?: return))
        )
    }

    override fun onFollowClicked(holder: TopicMemberItem.ViewHolder, user: UserModel) {
        val call = object : ResponseCallback<FollowResponseBean>() {
            override fun onNetworkError(th: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            override fun onApiError(code: Int, message: String?) {
                ToastUtils.showShort(
                    if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.follow_fail) else message
                )
            }

            // Only on success is the user marked as followed and the button relabelled. Failures
            // just show a toast.
            override fun onSuccess(data: FollowResponseBean) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
                user.isFollowed = true
                holder.binding.followButton.setText(R.string.message_title_chat)
            }

            override fun onFinish() {
            }
        }
        // A null userID returns before the request, so nothing is subscribed.
        UserManager
            .followUser(tag = "", userId = user.userID ?: return)
            .subscribe(call)
        // The callback's disposable is registered through the base fragment's addDisposable.
        addDisposable(call.disposable())
    }
}
