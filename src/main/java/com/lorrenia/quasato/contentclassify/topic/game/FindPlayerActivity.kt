/*
 * Shows a pull-to-refresh, paged list of player cards for one topic, with a filter dialog and a
 * button to create or edit the user's own card. onRefreshData starts two collectors on the view
 * model's flows: page results are merged into the shared adapter list, and tab results fill the
 * filter dialog. Every page request passes the dialog's chosen tabs, so refresh, filter confirm,
 * error retry, scrolling to the end and the create event all keep the current filter. The last
 * received page is stored in pageData and handed back when the scroll listener asks for more.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import analytics.AnalyticsTracker
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.PlayerUserCardAdapter
import com.lorrenia.quasato.contentclassify.topic.game.dialog.ItemChooseBottomDialog
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserCard
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.FindPlayerViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import event.FindPlayerCreateEvent
import rxbus.EventBus
import rxbus.RxSchedulers
import session.UserManager
import ui.FindPlayerBinding

class FindPlayerActivity : BaseActivity<FindPlayerBinding>() {

    private val viewModel by viewModels<FindPlayerViewModel>()

    private val topicId: String by lazy {
        // Falls back to an empty string when the extra is missing; this id goes with every page
        // request, tab request and analytics event.
        intent.getStringExtra("id") ?: ""
    }

    /**
     * One dialog instance lives as long as the activity, so it also holds the loaded tabs and the
     * chosen filter that every page request reads.
     */
    private val chooseDialog: ItemChooseBottomDialog by lazy {
        ItemChooseBottomDialog()
    }

    /**
     * 当前数据
     */
    private var pageData: PageData<List<PlayerUserCard.UserCard>>? = null

    /**
     * Footer items are single lazy instances because replaceFooter removes them by equality; a
     * fresh object would never be found and removed.
     */
    private val loadMoreItem by lazy {
        ActionAdapter.ActionModel(ResourceUtils.getString(R.string.load_more)).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(ResourceUtils.getColor(R.color.text_title_color_secondary))
            setShowDrawable(false)
        }
    }

    private val noMoreDataItem by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }

    /**
     * Only used as the footer after a failed load while cards are already shown.
     */
    private val loadMoreFooter by lazy {
        LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more)).apply {
            isNoMore = false
        }
    }

    /**
     * The list mixes user cards with the three footer models, so each kind of item needs its own
     * registered adapter.
     */
    private val adapter by lazy {
        LegoAdapter().apply {
            B(PlayerUserCardAdapter(getPageId(), topicId))
            B(LoadMoreComponent())
            B(ActionAdapter())
            B(NoMoreAdapter())
        }
    }

    override fun getPageName(): String {
        return "regularplayer"
    }

    override fun getPageId(): String {
        return getPageName()
    }

    override fun createBinding(): FindPlayerBinding {
        return FindPlayerBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // 返回
        binding.taskHeaderUserViewProp.setNavigationOnClickListener { finish() }

        // 创建/编辑
        binding.tvTaskStatusProp.setOnClickListener {

            // 校验登录
            UserManager.checkLogin(this@FindPlayerActivity).subscribe { boolean ->
                if (boolean) {
                    // The click is logged and the create screen opened only after the login check
                    // reports true.
                    val params = mutableMapOf<String, Any>()
                    params["data_topic_id"] = topicId
                    AnalyticsTracker.getInstance().logClick(
                        getPageId(),
                        "Topic_RegularPlayEstablish_click",
                        getSourceName(),
                        params
                    )
                    FindPlayerCreateActivity.start(
                        this@FindPlayerActivity,
                        topicId
                    )
                }
            }
        }

        // 筛选
        binding.bottomLayoutProp.setOnClickListener {
            // Tabs are loaded on demand: if none are loaded yet, this tap only requests them and
            // the dialog is not shown, so the user must tap again once the tabs collector has
            // filled it.
            if (chooseDialog.getTabs().isEmptyOrNull()) {
                viewModel.loadTabs("user_list", topicId)
            } else {
                chooseDialog.showIfNotEmpty(
                    supportFragmentManager,
                    ItemChooseBottomDialog::class.simpleName
                )
            }
        }

        // 刷新
        binding.swipeRefresh.apply {
            setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
            isEnabled = true
            isRefreshing = false
            // A refresh passes null as the previous page and keeps the chosen filter.
            setOnRefreshListener {
                viewModel.loadPage(null, topicId, chooseDialog.getChosenTabs())
            }
        }

        // 列表
        binding.rvListProp.apply {
            this.layoutManager = LinearLayoutManager(this@FindPlayerActivity)
            // The listener reads this activity's adapter, viewModel, pageData and dialog directly.
            addOnScrollListener(LoadMoreScrollListener(this, this@FindPlayerActivity))
            this.adapter = this@FindPlayerActivity.adapter
        }

        // 筛选
        chooseDialog.setConfirmListener {
            // Old cards are cleared first, so results from the previous filter are never mixed
            // with the new ones, and the loading state shows over the empty list.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
            binding.contentContainerProp.showLoadingIfHidden()
            viewModel.loadPage(null, topicId, chooseDialog.getChosenTabs())
        }

        addDisposable(
            EventBus.getDefault().toObservable(FindPlayerCreateEvent::class.java).compose(RxSchedulers.applySchedulers()).subscribe {
                // A newly created card reloads the list through loadPlayers, which launches a
                // collector and requests a first page again.
                loadPlayers()
            }
        )

        AnalyticsTracker.getInstance().logShow(
            getPageId(),
            "Topic_RegularPlayer",
            null,
            mapOf(
                "data_topic_id" to topicId
            )
        )

    }

    /**
     * Starts the page collector and its first request, then the tab collector and its tab request.
     */
    override fun onRefreshData() {
        loadPlayers()
        observeTabFilter()
    }

    /**
     * 加载数据
     */
    private fun loadPlayers() {
        // The collector is launched before the request below is sent and is tied to the activity's
        // lifecycle.
        lifecycleScope.launch {
            viewModel.pageFlow.collect { pageData ->
                if (viewModel.getHasEdit()) {
                    binding.tvTaskStatusProp.setText(R.string.game_find_player_edit_card)
                } else {
                    binding.tvTaskStatusProp.setText(R.string.game_find_player_create_card)
                }
                binding.swipeRefresh.isRefreshing = false
                this@FindPlayerActivity.pageData = pageData
                // On error, an empty list gets a full-screen warning, with a retry only for
                // network errors. A non-empty list keeps its cards and only swaps the footer.
                if (pageData.type == PageData.LoadType.ERROR) {
                    if (adapter.items.isEmpty()) {
                        if (pageData.isNetworkError()) {
                            binding.contentContainerProp.showWarningMessage(getString(R.string.network_error))
                            binding.contentContainerProp.setWarningClickListener {
                                binding.contentContainerProp.showLoadingIfHidden()
                                viewModel.loadPage(null, topicId, chooseDialog.getChosenTabs())
                            }
                        } else {
                            binding.contentContainerProp.showWarningMessage(pageData.message.orEmpty())
                        }
                    } else {
                        this@FindPlayerActivity.replaceFooter(
                            adapter.items,
                            loadMoreFooter
                        )
                        binding.contentContainerProp.showContentState()
                    }
                    // Skips appending and notifying, so an error never changes the cards.
                    return@collect
                } else if (pageData.type == PageData.LoadType.REFRESH) {
                    // A REFRESH result replaces the cards; any other non-error type is appended to
                    // them.
                    adapter.items.clear()
                }
                val data = pageData.data ?: emptyList()
                // Example: 10 cards plus loadMoreItem, followed by a page of 10, gives 21 entries;
                // replaceFooter then removes the old footer and adds one at the end, leaving 20
                // cards and one footer.
                adapter.items.addAll(data)
                // This can only be empty after a REFRESH with no data, since any earlier footer
                // would still be in the list otherwise.
                if (adapter.items.isEmpty()) {
                    binding.contentContainerProp.showEmptyState()
                    return@collect
                }
                if (pageData.hasNextPage()) {
                    this@FindPlayerActivity.replaceFooter(
                        adapter.items,
                        loadMoreItem
                    )
                } else {
                    this@FindPlayerActivity.replaceFooter(adapter.items, noMoreDataItem)
                }
                binding.contentContainerProp.showContentState()
                adapter.notifyDataSetChanged()
            }
        }
        binding.contentContainerProp.showLoadingIfHidden()
        viewModel.loadPage(null, topicId, chooseDialog.getChosenTabs())
    }

    /**
     * 观察数据是不是有更新
     */
    private fun observeTabFilter() {
        lifecycleScope.launch {
            // Each tab restores its server-side selection before the dialog receives the list.
            viewModel.tabsFlow.collect { tabs ->
                val dialog = chooseDialog
                tabs.forEach {
                    it.initRemoteSelected()
                }
                dialog.setTabs(tabs)
            }
        }
        viewModel.loadTabs("user_list", topicId)
    }

    /**
     * Removes whichever of the three footers is present, so at most one footer is in the list and
     * it is always the last item.
     */
    private fun replaceFooter(list: MutableList<Any>, replace: Any) {
        arrayOf(loadMoreItem, loadMoreFooter, noMoreDataItem).forEach {
            list.remove(it)
        }
        list.add(replace)
    }

    class LoadMoreScrollListener(
        private val view: RecyclerView,
        private val activity: FindPlayerActivity
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                view.layoutManager?.let {
                    // Fires when scrolling stops with the last item, usually the footer, visible;
                    // with 21 items, position 20 triggers a load. The cast relies on the
                    // LinearLayoutManager set in initView.
                    if ((it as LinearLayoutManager).findLastVisibleItemPosition() ==
                        activity.adapter.itemCount - 1
                    ) {
                        // The stored last page is passed so the view model can continue from it;
                        // each idle stop at the end sends another request.
                        activity.viewModel.loadPage(
                            activity.pageData,
                            activity.topicId,
                            activity.chooseDialog.getChosenTabs()
                        )
                    }
                }
            }
        }
    }

}
