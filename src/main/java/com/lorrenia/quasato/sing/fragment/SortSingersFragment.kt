/*
 * Shows a singer list grouped by letter, with a side letter bar for jumping through it. When the
 * fragment becomes visible, or the warning view is tapped, it shows loading and asks the presenter
 * to load data. The presenter then calls back showSingers, showLetters or one of the error states.
 * Touching a letter on the side bar looks up that letter's position in the map from showLetters
 * and scrolls the list there. On each scroll, the view type of the first visible item decides
 * whether the side bar fades in or out. Tapping a singer logs an analytics event and posts a
 * fragment result with the singer's name and id.
 */
package com.lorrenia.quasato.sing.fragment

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import anim.SlideItemAnimator
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.findViewProperty
import com.lorrenia.quasato.sing.adapter.ArtistComponentAdapter
import com.lorrenia.quasato.sing.component.PopularSingerListAdapter
import com.lorrenia.quasato.sing.component.SingerLetterAdapter
import com.lorrenia.quasato.view.quicksidebar.QuickSideBarTipsView
import com.lorrenia.quasato.view.quicksidebar.QuickSideBarView
import contract.SortSingersContractPresenter
import contract.SortSingersContractView
import java.util.HashMap
import presenter.SortSingersPresenter
import sidebar.QuickSideBarTouchListener

class SortSingersFragment : MVPFragment<SortSingersContractPresenter, SortSingersContractView>(), SortSingersContractView,
    QuickSideBarTouchListener {
    private val mContentContainer: ContentContainer by findViewProperty(R.id.content_container)
    private val mStickyHeaderRecyclerViewContainer: StickyHeaderRecyclerViewContainer by findViewProperty(
        R.id.sticky_container)
    private val mRecyclerView: RecyclerView by findViewProperty(R.id.recycler_view)
    private val quickSideBarView: QuickSideBarView by findViewProperty(R.id.quickSideBarView)
    private val quickSideBarTipsView: QuickSideBarTipsView by findViewProperty(R.id.quickSideBarTipsView)
    /**
     * Maps each letter to an adapter position. It stays null until showLetters runs, and
     * findLetterPosition treats null as no match.
     */
    private var letterIndexes: HashMap<String, Int>? = null
    private var adapter: ArtistComponentAdapter? = null
    /**
     * Holds the side bar's target state, so repeated scroll callbacks start at most one fade for
     * each change.
     */
    private var quickBarVisible = false
    /**
     * Read lazily from the "from" argument. A missing argument gives 0, while a non-numeric string
     * makes toInt throw on first access.
     */
    private val fromSource: Int by lazy {
        arguments?.getString("from")?.toInt() ?: 0
    }

    /**
     * Reloads each time the fragment becomes visible, so returning to it fetches the list again.
     */
    override fun onVisible(isVisibleToUser: Boolean) {
        super.onVisible(isVisibleToUser)
        if (isVisibleToUser) {
            mContentContainer.showLoading()
            presenter.loadData()
        }
    }

    /**
     * The presenter gets the "actionUrl" argument set by create, or an empty string when that
     * argument is absent.
     */
    override fun createPresenter(): SortSingersContractPresenter = SortSingersPresenter(arguments?.getString("actionUrl") ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_singers_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the warning view retries with the same loading steps as onVisible.
        mContentContainer.setWarningClickListener {
            mContentContainer.showLoading()
            presenter.loadData()
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this)
        arguments?.getString("source_play_list")
        val singerAdapter = ArtistComponentAdapter().also {
            adapter = it
        }
        singerAdapter.setListener(object : ArtistComponentAdapter.ArtistListener {
            override fun onArtistSelected(artist: Artist) {
                val param = HashMap<String, Any>()
                param["artist_id"] = artist.artistId
                AnalyticsTracker.getInstance().logEvent("artist_category", "click", "singer", sourceName, param)
                // The parent page fragment listens for this key on its child fragment manager and
                // passes the result up unchanged.
                setFragmentResult("jump_to_singer_song_list", bundleOf("artists_name" to artist.name, "artists_id" to artist.id))
            }
        })
        mRecyclerView.adapter = singerAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.itemAnimator = SlideItemAnimator()
        mStickyHeaderRecyclerViewContainer.e(SingerLetterAdapter().e())
        // The side bar's visibility follows the scroll position and is checked on every scroll
        // event.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateQuickSideBar(recyclerView)
            }
        })
    }

    /**
     * Only toggles the tips bubble; the side bar itself is shown and hidden by the scroll logic
     * below.
     */
    override fun setQuickBarVisible(visible: Boolean) {
        quickSideBarTipsView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Replaces the loading or warning view with the list once data arrives.
     */
    override fun showSingers(dataList: List<Any>) {
        adapter?.u(dataList)
        mContentContainer.showContent()
    }

    /**
     * Left empty because the loading view is already shown right before each presenter.loadData
     * call.
     */
    override fun showLoading() {

    }

    override fun showNetworkError() {
        mContentContainer.showWarning(getString(R.string.network_error))
    }

    override fun showEmptyState() {
        mContentContainer.showEmptyState()
    }

    /**
     * Every error code and message ends in the same network error text.
     */
    override fun showError(code: Int, msg: String?) {
        mContentContainer.showWarning(getString(R.string.network_error))
    }

    override fun showLetters(letters: MutableList<String>, slideBarLetters: HashMap<String, Int>) {
        letterIndexes = slideBarLetters
        quickSideBarView.setLetters(letters)
    }

    /**
     * Returns -1 for an empty letter, for a letter not in the map, and before showLetters has set
     * the map. For example, with the map {"B": 12}, "B" gives 12 and "C" gives -1.
     */
    private fun findLetterPosition(letter: String): Int {
        if (TextUtils.isEmpty(letter) || letterIndexes?.containsKey(letter) != true) {
            return -1
        }
        return letterIndexes!![letter] ?: -1
    }

    /**
     * The tips bubble always follows the finger, but the list scrolls only when the letter has a
     * known position. That item is then placed at the top with offset 0.
     */
    override fun onTouchingLetterChanged(s: String?, letterPosition: Int, y: Float) {
        quickSideBarTipsView.setText(s, letterPosition, y)
        if (s != null) {
            val index = findLetterPosition(s)
            if (index != -1) {
                val lm = mRecyclerView.layoutManager as LinearLayoutManager
                lm.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    private fun updateQuickSideBar(recycler: RecyclerView) {
        val lm = recycler.layoutManager
        if (lm !is LinearLayoutManager) return
        val topPos = lm.findFirstVisibleItemPosition()
        // A first visible item of this view type hides the side bar, and any other type shows it.
        if (PopularSingerListAdapter().e() == adapter!!.getItemViewType(topPos)) {
            hideQuickSideBar()
        } else {
            showQuickSideBar()
        }
    }

    private fun showQuickSideBar() {
        // The early return keeps a fade that is already under way from being restarted on each
        // scroll.
        if (quickBarVisible) return
        quickBarVisible = true
        quickSideBarView.apply {
            // Fades in over 300 ms from alpha 0 only when the bar was hidden; a bar that is
            // already visible just stays visible.
            if (visibility != View.VISIBLE) {
                alpha = 0f
                animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        visibility = View.VISIBLE
                    }
                }).start()
            }
            visibility = View.VISIBLE
        }
    }

    private fun hideQuickSideBar() {
        // Same guard as in showQuickSideBar, so a hide runs once for each change of state.
        if (!quickBarVisible) return
        quickBarVisible = false
        quickSideBarView.apply {
            // A bar that is not visible needs no fade, so only the flag is cleared.
            if (visibility != View.VISIBLE) return@apply
            alpha = 1f
            animate().alpha(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // GONE is set after the fade, so the bar stays drawn while its alpha drops to
                    // 0.
                    visibility = View.GONE
                }
            }).start()
        }
    }

    companion object {
        /**
         * Sets only the "actionUrl" argument, so "from" is absent and fromSource falls back to 0.
         */
        fun create(url: String): Fragment = SortSingersFragment().apply {
            arguments = Bundle().apply {
                putString("actionUrl", url)
            }
        }
    }
}
