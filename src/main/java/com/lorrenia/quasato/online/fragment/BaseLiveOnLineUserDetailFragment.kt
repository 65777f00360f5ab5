/*
 * Shows online users in a RecyclerView inside a state container. Data comes from a lazily created
 * LiveRankViewModel, fetched in onCreate and again on every LiveRefreshEvent. observeState maps
 * the view model's integer state codes onto the content, empty, warning and load-more displays.
 * RefreshStateHelper calls onLoadMore to fetch further pages. Taps become bus events:
 * UserProfileEvent for a user and UserItemClickEvent for a list item.
 */
package com.lorrenia.quasato.online.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.component.RankUserItemDelegate
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import databinding.FragmentLiveRankBinding
import event.LiveRefreshEvent
import event.UserItemClickEvent
import event.UserProfileEvent
import eventbus.EventBus
import refresh.RefreshStateHelper
import schedulers.RxSchedulers
import viewmodel.LiveRankViewModel
import viewmodel.ViewModelFactories

open class BaseLiveOnLineUserDetailFragment : BaseFragment(), RefreshStateHelper.StateListener,
    LiveOnlineUserActionListener, ExpandInfoCallback {
    /**
     * Lazy, so createViewModel runs on the first loadData in onCreate. Subclasses may override it
     * to supply a different instance.
     */
    private val viewModel: LiveRankViewModel by lazy {
        createViewModel()
    }
    /**
     * Null until onCreateView, so view access uses ?. and does nothing before then.
     */
    protected var binding: FragmentLiveRankBinding? = null
    protected val adapter: LegoAdapter = LegoAdapter()
    private val stateHelper = RefreshStateHelper()

    private fun hideLoading() {
        binding?.contentContainer?.showLoadingIfHidden()
    }

    private fun initEmptyView() {
        binding?.contentContainer?.run {
            setEmptyViewMsg(ResourceUtils.getString(R.string.online_user_list_empty))
            // Tapping the warning view reloads the first page.
            setWarningClickListener {
                loadData()
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(com.lorrenia.common.R.drawable.ic_list_empty)
        }
    }

    /**
     * Ignores the message; state code 6 only switches the footer to no-more.
     */
    private fun onError(message: String?) {
        stateHelper.showNoMore()
    }

    /**
     * Used for state code 3; passes straight to the helper's onLoadMore.
     */
    private fun showEmptyState() {
        stateHelper.onLoadMore()
    }

    private fun loadData() {
        viewModel.fetchData()
    }

    /**
     * Shows the content state and hands the list to the adapter. The footer then stays visible
     * only if the view model has more pages.
     */
    open fun showUserList(list: List<*>?) {
        binding?.contentContainer?.showContentState()
        adapter.u(list)
        updateLoadMoreState()
    }

    open fun createViewModel(): LiveRankViewModel =
        ViewModelProvider(this, ViewModelFactories.create())[LiveRankViewModel::class.java]

    open fun showEmpty() {
        binding?.contentContainer?.showEmptyState()
    }

    open fun subscribeEvents() {
        // Reloads on every LiveRefreshEvent, observed on the main thread. The subscription is
        // handed to addDisposable.
        addDisposable(
            EventBus.getDefault()
                .toObservable(LiveRefreshEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { loadData() }
        )
    }

    open fun initRecyclerView() {
        initEmptyView()
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            minimumHeight = DensityUtils.dpToPx(320f)
            setBackgroundColor(ResourceUtils.getColor(com.lorrenia.common.R.color.list_background))
            setItemAnimator(DefaultItemAnimator())
        }

        adapter.run {
            O(true)
            M(true)
            F(true)
            B(
                RankUserItemDelegate(
                    this@BaseLiveOnLineUserDetailFragment,
                    this@BaseLiveOnLineUserDetailFragment
                )
            )
        }
        // Routes the helper's load-more trigger back to onLoadMore.
        stateHelper.setStateListener(this)
        binding?.recyclerView?.adapter = adapter
        stateHelper.attachRecyclerView(binding?.recyclerView)

    }

    /**
     * Code 0 shows a List payload, code 2 shows a warning and code 4 shows the empty page, each
     * after clearing the loading flag. Codes 1, 3, 5 and 6 only adjust the loading indicator or
     * footer. Other codes are ignored.
     */
    open fun observeState() {
        // first: state code, second: payload of that state
        viewModel.state.observe(viewLifecycleOwner) { (type, content) ->
            when (type) {
                0 -> {
                    stateHelper.resetLoading()
                    // A code 0 payload that is not a List is dropped, leaving the display
                    // unchanged.
                    if (content is List<*>) {
                        showUserList(content)
                    }
                }

                1 -> {
                    hideLoading()
                }

                2 -> {
                    stateHelper.resetLoading()
                    // A non-String payload becomes null through as? and is shown as such.
                    showError(content as? String)
                }

                3 -> {
                    showEmptyState()
                }

                4 -> {
                    stateHelper.resetLoading()
                    showEmpty()
                }

                5 -> {
                    resetLoadMoreState()
                }

                6 -> {
                    onError(content as? String)
                }
            }
        }
    }

    open fun showError(msg: String?) {
        binding?.contentContainer?.showWarningMessage(msg)
    }

    override fun onRefresh() {
    }

    override fun onUserClick(userInfo: UserInfo) {
        EventBus.getDefault().post(UserProfileEvent(userInfo))
    }

    override fun onUserItemClick(userInfo: UserInfo) {
        // Item taps are posted as UserItemClickEvent, separate from the UserProfileEvent posted
        // for user taps.
        EventBus.getDefault().post((UserItemClickEvent(userInfo)))
    }

    override fun onLoadMore() {
        // Triggered by stateHelper; false is forwarded to loadMore unchanged.
        viewModel.loadMore(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before the view exists. LiveData delivers the latest state once the
        // observer is added in onViewCreated.
        loadData()
        subscribeEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentLiveRankBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        // Falls back to an empty View if the binding is null, keeping the return type non-null.
        return binding?.root ?: View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and adapter are set up before observing, so the first delivered state finds
        // them ready.
        initRecyclerView()
        observeState()
    }

    fun updateLoadMoreState() {
        // Shows the footer only while the view model reports more pages.
        stateHelper.setLoadingVisible(viewModel.hasMore)
    }

    /**
     * Used for state code 5: clears the loading flag and hides the footer.
     */
    open fun resetLoadMoreState() {
        stateHelper.resetLoading()
        stateHelper.setLoadingVisible(false)
    }

    /**
     * Returns true for every pair of users.
     */
    override fun canOpenProfile(currentUser: UserInfo, userInfo: UserInfo): Boolean {
        return true
    }
}
