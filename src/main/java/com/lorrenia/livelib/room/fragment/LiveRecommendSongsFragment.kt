/*
 * Shows recommended songs as presenter-loaded tabs in an MVP fragment. Two label views open artist
 * and selection deep links. onViewCreated wires a LiveRecommendPagerAdapter to the view pager and
 * tab view, then asks the presenter to load. The presenter reports back through
 * RecommendSongsView: the four show methods switch the ContentContainer state, and onTabsLoaded
 * installs new tabs and returns to the first page. Each time the fragment becomes visible it sends
 * a page-show analytics event.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.presenter.LiveRecommendSongPresenterImpl
import com.lorrenia.livelib.room.view.LiveRecommendTabView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.ContentContainer
import java.util.concurrent.CopyOnWriteArrayList
import n00.LiveRecommendPagerAdapter
import q00.RecommendSongsPresenter
import q00.RecommendSongsView
import x90.CommunityRouter
import x90.DeepLinkRouter

class LiveRecommendSongsFragment : MVPFragment<RecommendSongsPresenter, RecommendSongsView>(), RecommendSongsView {

    private val vLabelArtist : View by bindView(R.id.a7)
    private val vLabelSelection : View by bindView(R.id.b7)
    private val contentContainer : ContentContainer by bindView(R.id.L0)
    private val tabLayout : LiveRecommendTabView by bindView(R.id.xm)
    private val viewPager : ViewPager by bindView(R.id.wm)
    /**
     * Assigned in onViewCreated before loadData, so onTabsLoaded is only safe after that point.
     */
    private lateinit var pagerAdapter : LiveRecommendPagerAdapter

    /**
     * Holds the last applied tab list and is used to skip reloading identical data.
     */
    private var tabs : List<TabBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_recommend_songs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vLabelArtist.setOnClickListener {
            DeepLinkRouter.open(context, CommunityRouter.getArtistUrl(18))
        }
        vLabelSelection.setOnClickListener {
            DeepLinkRouter.open(context, CommunityRouter.getSelectionUrl(18))
        }
        pagerAdapter = LiveRecommendPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipes.
        viewPager.offscreenPageLimit = 3
        tabLayout.setViewPager(viewPager)
        // Loading starts only after the adapter and tab view are attached, because the callbacks
        // use both.
        presenter.loadData()
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        AnalyticsTracker.trackEvent("live_liverequestsong_recommendepage_show")
    }

    override fun createPresenter(): LiveRecommendSongPresenterImpl {
        return LiveRecommendSongPresenterImpl("live")
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showApiError(msg: String) {
        contentContainer.showWarningWithIcon(msg)
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showContent() {
        contentContainer.showContentState()
    }

    override fun onTabsLoaded(tabEntity: TabEntity) {
        val newTabs = tabEntity.list
        // List equality compares elements in order, so an unchanged list leaves the pager and tabs
        // untouched.
        if (tabs == newTabs) return
        tabs = newTabs
        // Copying into a CopyOnWriteArrayList gives the adapter its own list, so later changes to
        // tabEntity.list do not reach it.
        pagerAdapter.setTabs(CopyOnWriteArrayList(newTabs))
        tabLayout.refresh()
        // After new tabs, both the adapter's tracked position and the pager are reset to the first
        // tab.
        pagerAdapter.setCurrentPosition(0)
        viewPager.currentItem = 0
    }
}
