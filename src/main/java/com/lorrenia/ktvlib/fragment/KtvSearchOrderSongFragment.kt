/*
 * Builds the song-ordering screen: a search entry, two shortcut labels and a tabbed pager of song
 * pages whose tabs come from the presenter. onViewCreated wires the click handlers, creates the
 * pager adapter, binds the tab strip to the pager and only then asks the presenter to load, so the
 * view is ready for the presenter's calls to showLoading, showContent, showEmpty, showError and
 * showTabs. Each click handler opens its destination first and then notifies the optional
 * SearchOrderCallback, so navigation works without a callback.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.OrderSongPagerAdapter
import com.lorrenia.ktvlib.presenter.LibraryTabPresenter
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isSameList
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.entity.TabEntity
import app.ktv.view.BaseLibraryTabPresenter
import app.ktv.view.LibraryTabView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import java.util.concurrent.CopyOnWriteArrayList

class KtvSearchOrderSongFragment : MVPFragment<BaseLibraryTabPresenter, LibraryTabView>(), LibraryTabView {

    /**
     * Optional listener told after each shortcut has already navigated; a null value only skips
     * the notification.
     */
    private var callback: SearchOrderCallback? = null

    interface SearchOrderCallback {
        fun onSearchTextClick()

        fun onArtistLabelClick()

        fun onSelectionLabelClick()
    }

    private val txtSearch: View by bindView(R.id.Au)
    private val vLabelArtist: View by bindView(R.id.kc)
    private val vLabelSelection: View by bindView(R.id.oc)
    private val contentContainer: ContentContainer by bindView(R.id.s2)
    private val tabLayout: SlidingTabLayout by bindView(R.id.Uw)
    private val viewPager: ViewPager by bindView(R.id.Sw)

    /**
     * Assigned in onViewCreated before presenter.loadData is called, so showTabs can rely on it
     * being set.
     */
    private lateinit var pagerAdapter: OrderSongPagerAdapter

    /**
     * Last tab list applied to the pager, kept so showTabs can skip a rebuild when the presenter
     * delivers the same tabs again.
     */
    private var tabList: List<TabBean>? = null

    override fun createPresenter(): LibraryTabPresenter {
        return LibraryTabPresenter()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showContent() {
        contentContainer.showContentState()
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    fun setCallback(callback: SearchOrderCallback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ktv_search_order_song, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txtSearch.setOnClickListener { onSearchTextClick(it) }
        vLabelArtist.setOnClickListener { onArtistLabelClick(it) }
        vLabelSelection.setOnClickListener { onSelectionLabelClick(it) }
        pagerAdapter = OrderSongPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.offscreenPageLimit = 3
        // The adapter is assigned first because the tab strip builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager)
        presenter.loadData()
    }

    override fun showTabs(tabEntity: TabEntity) {
        val list = tabEntity.list
        // An unchanged list returns early, leaving the current page and selection as they are.
        if (tabList.isSameList(list)) return
        tabList = list
        val isRTL = ResourceUtils.isRtl()
        if (isRTL) {
            // In right-to-left layouts the tabs are shown in reverse order
            list.reverse()
        }
        // The adapter receives its own CopyOnWriteArrayList copy, so later changes to the
        // presenter's list do not reach it.
        this.pagerAdapter.setTabs(CopyOnWriteArrayList(list))
        tabLayout.notifyDataSetChanged()
        // After reversal in RTL the first logical tab sits at the end: with 4 tabs the selection
        // is index 3, and max keeps an empty list at index 0.
        val selectIndex = if (isRTL) {
            Math.max(list.size - 1, 0)
        } else {
            0
        }
        viewPager.currentItem = selectIndex
    }

    private fun onSearchTextClick(view: View) {
        KtvRouter.openSongSearch(activity)
        callback?.onSearchTextClick()
    }

    private fun onArtistLabelClick(view: View) {
        DeeplinkRouter.open(context, DeepLinks.getArtistsUrl(16))
        callback?.onArtistLabelClick()
    }

    private fun onSelectionLabelClick(view: View) {
        DeeplinkRouter.open(context, DeepLinks.getSingCategoriesUrl(16))
        callback?.onSelectionLabelClick()
    }
}
