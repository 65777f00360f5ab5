package com.lorrenia.quasato.shared.view.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.therouter.TheRouter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.view.R

class SearchSwitcherView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val searchSwitcher: SearchSwitcher<HotKeywordBean, SearchItemHolder> by bindView(R.id.A1)
    private val searchLayout by bindView<LinearLayout>(R.id.q1)
    private var searchSource: String? = null
    // Entry value that the bar's own click passes to search(), in place of search()'s default of
    // 2.
    private var searchFrom: Int = 27

    init {
        // The layout is inflated before the switcher and the search row are used, since both are
        // looked up among its children.
        LayoutInflater.from(context).inflate(R.layout.g0, this, true)
        searchSwitcher.setAdapter(HotKeywordSwitcherAdapter())
        searchLayout.setOnClickListener {
            // A null source is sent as an empty string.
            search(searchSource ?: "", searchFrom)
        }
    }

    private fun putSearchExtras(from: Int, searchSource: String, hotWord: String?, bundle: Bundle) {
        bundle.putInt("from", from)
        bundle.putString("search_source", searchSource)
        bundle.putString("source_play_list", "sing_search")
        bundle.putString("hot_word", hotWord)
    }

    fun setHotWords(searchHotWords: List<HotKeywordBean>) {
        searchSwitcher.setItems(searchHotWords)
    }

    /** The hot words and default entries (SearchKeywordHolder) that the switcher shows in turn. */
    fun setKeywords(keywords: List<Any>) {
        // Only HotKeywordBean entries pass the filter, so any other entry type is dropped before
        // it reaches the switcher.
        setHotWords(keywords.filterIsInstance<HotKeywordBean>())
    }

    /**
     * @param from 搜索入口
     */
    fun search(searchSource: String, from: Int = 2) {
        // The keyword is null when the switcher has no adapter or the current item is null, and it
        // is then stored as a null extra.
        val hotWord = searchSwitcher.mAdapter?.getItem(searchSwitcher.currentIndex)?.keyword
        val navigator = TheRouter.build("sm://search")
            .fillParams {
                putSearchExtras(from, searchSource, hotWord, it)
            }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            navigator.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            // From an Activity, both transitions are set to 0, except for entry values 19 and 20,
            // which keep the default animations.
            if (from != 19 && from != 20) {
                navigator.withInAnimation(0)
                navigator.withOutAnimation(0)
            }
        }
        navigator.navigation(context)
    }

    fun startSwitching() {
        searchSwitcher.startAutoScroll()
    }

    fun stopSwitching() {
        searchSwitcher.stopAutoScroll()
    }

    override fun onDetachedFromWindow() {
        // Stops auto-scroll so the switcher does not keep cycling for a view that is off screen.
        stopSwitching()
        super.onDetachedFromWindow()
    }

    fun setBGTransparent(alpha: Float) {
        // Values outside 0..1 are ignored. For example, 0.5 gives (255 × 0.5).toInt() = 127.
        if (alpha < 0 || alpha > 1) return
        searchLayout.background.alpha = (255f * alpha).toInt()
    }

    fun setIsLooper(isLooper: Boolean) {
        searchSwitcher.setIsLooper(isLooper)
    }

    fun setPeriod(period: Long) {
        searchSwitcher.setPeriod(period)
    }

    fun setSearchLayoutClick(clickListener: View.OnClickListener){
        // Replaces the listener set in init, so tapping the row no longer calls search() unless
        // the new listener does.
        searchLayout.setOnClickListener(clickListener)
    }
}
