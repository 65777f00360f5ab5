/*
 * Runs one search over all kinds and turns its answer into tabs. onCreate builds a
 * SearchAllPresenter from the type and search source arguments, and the base fragment's search
 * delivers the answer to showResult. showResult replaces the base's rows and state line with a tab
 * bar over a pager of SearchAllPagerAdapter. The tab named in the arguments is selected first, and
 * each later SearchClickEvent moves the pager to its tab. rowsOf, labelOf and onItemClick supply
 * the base's plain rows for the answer.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.deeplink.DeeplinkRouter
import app.search.presenter.SearchAllPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.general.bean.SearchAllBean
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.SearchAllPagerAdapter
import com.lorrenia.quasato.shared.models.search.SearchRoomBean
import event.SearchClickEvent
import eventbus.EventBus

/**
 * All that the keyword found: the search over every kind ([SearchAllPresenter]) gives the result,
 * and its tabs ([SearchAllPagerAdapter]: all, singers, songs) show it, the tab the page asked for
 * ([newInstance]'s tab) first; the all tab lists the result's sections, and a section's "see all" (its
 * SearchClickEvent) opens the section's tab. [type] is the search type of
 * the page that opened it (its source for the search); a tap opens what was tapped through the
 * search page.
 */
class SearchResultFragment : SearchResultTabFragment<SearchAllBean>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // The type is 1 when the argument is missing.
        resultPresenter = SearchAllPresenter(this, args?.getInt("type") ?: 1, args?.getString("search_source"))
    }

    override fun showResult(result: SearchAllBean) {
        hideLoading()
        // The base's onCreateView returns a FrameLayout; without a view, nothing is shown.
        val frame = view as? FrameLayout ?: return
        val args = arguments
        val tabs = SearchAllPagerAdapter(childFragmentManager, result, keyword, args?.getInt("type") ?: 1, args?.getString("search_source"))
        // The pager is built in code, so it is given a generated id.
        val pager = ViewPager(frame.context).apply { id = View.generateViewId() }
        val tabBar = SlidingTabLayout(frame.context)
        // Removes the base's rows and state text so the tabs take the whole frame.
        frame.removeAllViews()
        frame.addView(LinearLayout(frame.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.adapter = tabs
        tabBar.setViewPager(pager)
        // Looks up the position of the requested tab by its name.
        pager.currentItem = tabs.getTabPosition(args?.getString("tab"))
        // Each answer adds a subscription, which is kept with the fragment's disposables.
        addDisposable(EventBus.getDefault().toObservable(SearchClickEvent::class.java).subscribe { pager.currentItem = tabs.getTabPosition(it.tab) })
    }

    override fun rowsOf(result: SearchAllBean): List<Any> {
        val rows = ArrayList<Any>()
        // Example: when the keyword matched no song, the recommended songs come first, followed by
        // artists, users, rooms and topics.
        rows.addAll(if (result.hasSongs()) result.songs.orEmpty() else result.recSongs.orEmpty())
        rows.addAll(result.artists.orEmpty())
        rows.addAll(result.users.orEmpty())
        rows.addAll(result.rooms.orEmpty())
        rows.addAll(result.topics.orEmpty())
        return rows
    }

    /**
     * Users have no case here, so they get a null label.
     */
    override fun labelOf(item: Any): String? = when (item) {
        is SearchSong -> item.title
        is SearchArtist -> item.stageName ?: item.name
        is SearchRoomBean -> item.roomName
        is TopicModel -> item.name
        else -> null
    }

    override fun onItemClick(listener: SearchListener, item: Any) {
        when (item) {
            is SearchSong -> listener.onSongClick(item)
            is SearchUser -> listener.onUserClick(item)
            is SearchArtist -> listener.onArtistClick(item)
            is SearchRoomBean -> listener.onRoomClick(item)
            is TopicModel -> context?.let { DeeplinkRouter.open(it, item.actionUrl) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, tab: String?, type: Int, searchSource: String?): SearchResultFragment =
            SearchResultFragment().apply {
                arguments = arguments(keyword, op, searchSource).apply {
                    putString("tab", tab)
                    putInt("type", type)
                }
            }
    }
}
