/*
 * Shows a paged, refreshable list of team cards for one topic and lets a logged-in user open a
 * dialog to create a team. loadData starts collecting the view model's teamPlayersFlow and then
 * requests data with a null page. Each emitted page goes through PageDataCollector, which stores
 * it in pageData, updates the adapter's items and picks a footer. When scrolling stops on the last
 * row, ScrollLoadListener passes that stored page back to loadPlayers. Pull-to-refresh, the
 * network-error retry and a successful team creation all call loadPlayers with null instead of the
 * stored page.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.ActivityFindTeamPlayersBinding
import session.UserManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.contentclassify.topic.game.components.TeamCardAdapter
import com.lorrenia.quasato.contentclassify.topic.game.dialog.TeamCreateBottomDialog
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTeamCard.TeamCard
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.FindTeamPlayerViewModel
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.TeamCreateViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.lorrenia.quasato.trend.subpage.DividerDrawable as ListDividerDrawable
import analytics.AnalyticsTracker

class FindTeamPlayersActivity : BaseActivity<ActivityFindTeamPlayersBinding>() {
    private val teamPlayersViewModel: FindTeamPlayerViewModel by viewModels()
    private val teamCreateViewModel: TeamCreateViewModel by viewModels()
    /**
     * Read lazily from the launching intent; falls back to an empty string when the extra is
     * absent.
     */
    private val topicId: String by lazy { intent.getStringExtra(EXTRA_TOPIC_ID) ?: "" }
    private val loadMoreItem: ActionAdapter.ActionModel by lazy { ActionAdapter.ActionModel(ResourceUtils.getString(R.string.load_more)).apply {
        setBackgroundColor(Color.TRANSPARENT)
        setTextColor(ResourceUtils.getColor(R.color.text_title_color_secondary))
        setShowDrawable(false)
    } }
    /**
     * Footer used after a failed load while items are already shown; its text colour is
     * transparent, so the label is not visible.
     */
    private val loadingItem: LoadMoreComponent.Model by lazy { LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more)).apply { textColor = Color.TRANSPARENT } }
    private val noMoreDataItem: NoMoreAdapter.NoMoreModel by lazy { NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data)) }
    /**
     * Created once and read by ScrollLoadListener for its itemCount, so the scroll check sees the
     * same list that handlePage edits.
     */
    private val adapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            B(TeamCardAdapter(getTrackingSource()))
            B(LoadMoreComponent())
            B(ActionAdapter())
            B(NoMoreAdapter())
        }
    }
    /**
     * Latest page from the flow, error pages included; null until the first emission.
     */
    private var pageData: PageData<List<TeamCard>>? = null;

    companion object {
        private const val EXTRA_TOPIC_ID = "id"
    }

    private inner class PageDataCollector : FlowCollector<PageData<List<TeamCard>>> {
        override suspend fun emit(value: PageData<List<TeamCard>>) {
            handlePage(value)
        }

        /**
         * Every page first stops the refresh spinner and replaces pageData, so the next scroll
         * load works from this result even when it is an error.
         */
        suspend fun handlePage(data: PageData<List<TeamCard>>) {
            binding.swipeRefreshLayout.isRefreshing = false
            pageData = data
            if (data.type == PageData.LoadType.ERROR) {
                // Footer models live in the same list as the cards, so after any successful page
                // the list is not empty here and the error only swaps the footer.
                if (adapter.items.isEmpty()) {
                    if (data.isNetworkError()) {
                        binding.contentContainer.showWarningWithIcon(getString(R.string.network_error))
                        binding.contentContainer.setWarningClickListener {
                            binding.contentContainer.showLoadingIfHidden()
                            // Retry shows the loading state and reloads with a null page.
                            teamPlayersViewModel.loadPlayers(null, topicId)
                        }
                    } else {
                        binding.contentContainer.showWarningMessage(data.message ?: "")
                    }
                } else {
                    adapter.items.replaceFooter(loadingItem)
                    binding.contentContainer.showContentState()
                }
                return
            }

            if (data.type == PageData.LoadType.REFRESH) {
                // Clearing also drops the old footer, so a refresh rebuilds the list from scratch.
                adapter.items.clear()
            }

            // New cards are appended after the old footer, then replaceFooter moves the footer to
            // the end. For example, [A, B, loadMore] plus page [C] becomes [A, B, loadMore, C],
            // then [A, B, C, noMore].
            adapter.items.addAll(data.data ?: emptyList())

            // Only reached empty when no footer is left, for example a refresh that returns no
            // cards.
            if (adapter.items.isEmpty()) {
                binding.contentContainer.showEmptyState()
                return
            } else {
                if (data.hasNextPage()) {
                    adapter.items.replaceFooter(loadMoreItem)
                } else {
                    adapter.items.replaceFooter(noMoreDataItem)
                }
                binding.contentContainer.showContentState()
                adapter.notifyDataSetChanged()
                return
            }
        }
    }


    private fun observeTeamData() {
        lifecycleScope.launch {
            // collect suspends for the life of lifecycleScope. It is launched before loadPlayers,
            // so collection starts before the first request is made.
            teamPlayersViewModel.teamPlayersFlow.collect(PageDataCollector())
        }
        binding.contentContainer.showLoadingIfHidden()
        teamPlayersViewModel.loadPlayers(null, topicId)
    }


    // Removes any existing footer item and appends the given one.
    private fun MutableList<Any>.replaceFooter(footer: Any) {
        // Each of the three footer instances is removed by equality, so whichever one is present
        // is dropped before the new one is added.
        arrayOf(loadMoreItem, loadingItem, noMoreDataItem).forEach { remove(it) }
        add(footer)
    }

    override fun inflateBinding(): ActivityFindTeamPlayersBinding = ActivityFindTeamPlayersBinding.inflate(layoutInflater)

    override fun loadData() {
        observeTeamData()
        teamCreateViewModel.fetchTabs()
    }

    override fun initView(bundle: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.swipeRefreshLayout.run {
            setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
            isEnabled = true
            isRefreshing = false
            setOnRefreshListener { teamPlayersViewModel.loadPlayers(null, topicId) }
        }
        binding.createButton.setOnClickListener {
            // The dialog opens only when the login check reports true.
            UserManager.checkLogin(this)
                .subscribe { isLogin ->
                    if (isLogin) {
                        trackCreateClick(topicId)
                        val callback = object : TeamCreateBottomDialog.OnSuccessListener {
                            override fun success() {
                                // After a team is created, the list reloads with a null page.
                                teamPlayersViewModel.loadPlayers(null, topicId)
                            }
                        }
                        val dialog = TeamCreateBottomDialog.newInstance(topicId, callback)
                        dialog.show(supportFragmentManager, TeamCreateBottomDialog::class.java.simpleName)
                    }
                }
        }

        binding.recyclerView.apply {
            addItemDecoration(DividerItemDecoration(this@FindTeamPlayersActivity, LinearLayoutManager.VERTICAL).apply {
                setDrawable(ListDividerDrawable())
            })
            layoutManager = LinearLayoutManager(this@FindTeamPlayersActivity)
            // The listener keeps both the RecyclerView and the activity so it can reach adapter,
            // pageData and topicId.
            addOnScrollListener(ScrollLoadListener(this, this@FindTeamPlayersActivity))
            adapter = this@FindTeamPlayersActivity.adapter
        }

        AnalyticsTracker.getInstance().trackView(
            getTrackingSource(), "Topic_TeamDriving", null, mapOf(
                "data_topic_id" to topicId
            )
        )
    }

    private fun trackCreateClick(topicId: String) {
        AnalyticsTracker.getInstance().trackClick(
            getTrackingSource(),
            "Topic_CreateFleet_click",
            getSourceName(),
            mapOf("data_topic_id" to topicId)
        )
    }

    override fun getTrackingSource(): String = getPageName()

    override fun getPageName(): String = "driving"

    private class ScrollLoadListener(val view: RecyclerView, val activity: FindTeamPlayersActivity) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                view.layoutManager?.let {
                    val layoutManager = (it as LinearLayoutManager)
                    // The footer row counts in itemCount. With 20 cards plus a footer, the count
                    // is 21, so stopping with position 20 visible triggers a load. The cast relies
                    // on the LinearLayoutManager set in initView.
                    if (layoutManager.findLastVisibleItemPosition() == (activity.adapter.itemCount - 1)) {
                        activity.teamPlayersViewModel.loadPlayers(activity.pageData, activity.topicId)
                    }
                }
            }
        }
    }
}
