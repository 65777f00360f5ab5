/*
 * Presents a search bar that rotates hot keywords through a SearchSwitcher. Clicking the bar
 * routes to the search screen, passing the hot word currently shown. setSearchSource sets the
 * origin values that are read at click time. Auto-scrolling stops when the view is detached.
 */
package com.lorrenia.quasato.shared.view.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.therouter.TheRouter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.view.R

class SearchSwitcherCommonView : RelativeLayout {
    /**
     * Bound to a child of the layout that is inflated in the constructor, so it is only usable
     * once inflation has run.
     */
    private val searchSwitcher: SearchSwitcher<HotKeywordBean, SearchItemHolder> by bindView(R.id.A1)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.g0, this, true)
        searchSwitcher.setAdapter(HotKeywordSwitcherAdapter())

        searchLayout.setOnClickListener {
            // A null search source is sent as an empty string, and from stays at 27 unless
            // setSearchSource was called.
            openSearch(searchFrom ?: "", from)
        }
    }

    fun setHotWords(searchHotWords: List<HotKeywordBean>) {
        searchSwitcher.setItems(searchHotWords)
    }

    fun openSearch(searchSource: String, from: Int) {
        val currentHotWord =
            searchSwitcher.mAdapter?.getItem(searchSwitcher.currentIndex)

        TheRouter.build("sm://search").fillParams {
            it.putInt("from", from)
            it.putString("search_source", searchSource)
            it.putString("source_play_list", "sing_search")
            it.putString("hot_word", currentHotWord?.keyword)
        }.apply {
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                this.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                if (from != 19 && from != 20) {
                    // For any Activity origin other than from values 19 and 20, the transition
                    // animations are set to 0.
                    this.withInAnimation(0)
                    this.withOutAnimation(0)
                }
            }
        }.navigation(context)
    }

    private var from = 27

    private var searchFrom: String? = null
    fun setSearchSource(searchSource: String, from: Int) {
        this.from = from
        this.searchFrom = searchSource
    }

    fun stopSwitcher() {
        searchSwitcher.stopAutoScroll()
    }

    override fun onDetachedFromWindow() {
        // Disposes the timer subscription, so ticks stop once the view leaves the window.
        stopSwitcher()
        super.onDetachedFromWindow()
    }

    fun setBGTransparent(alpha: Float) {
        if (alpha < 0 || alpha > 1) {
            return
        }
        // Maps 0..1 onto 0..255, so 0.5 gives 127. Values outside 0..1 are ignored.
        searchLayout.background?.setAlpha((255 * alpha).toInt())
    }

    fun setIsLooper(isLooper: Boolean) {
        searchSwitcher.setIsLooper(isLooper)
    }

    fun setPeriod(period: Long) {
        searchSwitcher.setPeriod(period)
    }

    fun setSearchLayoutClick(clickListener: OnClickListener) {
        // Replaces the default listener that calls openSearch.
        searchLayout.setOnClickListener(clickListener)
    }

    private val searchLayout: LinearLayout by bindView(R.id.q1)
}
