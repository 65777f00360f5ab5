/*
 * Wraps a search bar with an optional back button and a daily-task entrance. setData feeds the bar
 * at most ten hot keywords, or a single default keyword when none arrive, and startSearch forwards
 * a search request to the bar. The bar's looping behaviour is configured once, at construction.
 */
package com.lorrenia.quasato.newsing.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.starmakerapp.R

import databinding.MainSingHeaderSearchBinding

import com.lorrenia.quasato.view.SearchKeywordHolder as DefaultHotKeyword

class MainSingHeaderSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: MainSingHeaderSearchBinding = MainSingHeaderSearchBinding.bind(View.inflate(context, R.layout.wf, this))

    /**
     * The bar is configured here before any keywords arrive, so every later setKeywords call runs
     * with looping on and a period of 5.
     */
    init {
        binding.searchBar.setPeriod(5)
        binding.searchBar.setIsLooper(true)
    }

    fun startSearch(searchSource: String, from: Int) {
        binding.searchBar.search(searchSource, from)
    }

    /**
     * The click listener is attached even when the button is hidden; a null callback makes a click
     * do nothing.
     */
    fun setBackButton(show: Boolean, onBackClick: (() -> Unit)?) {
        binding.ivBack.visibility = if (show) View.VISIBLE else View.GONE
        binding.ivBack.setOnDebouncedClick { onBackClick?.invoke() }
    }

    fun setData(data: SearchHotKeywords?) {
        // A null response or a null keyword list is treated the same as an empty list.
        val source = data?.listKeywordBeans ?: emptyList()

        // Fall back to a default keyword when there are none; show at most 10
        val result = ArrayList<HotKeywordBean>()
        if (source.isEmpty()) {
            result.add(DefaultHotKeyword.createDefault())
        } else if (source.size > 10) {
            result.addAll(source.subList(0, 10))
        } else {
            result.addAll(source)
        }

        // The bar always receives between one and ten keywords.
        binding.searchBar.setKeywords(result)
    }

    fun setShowTaskEntrance(show: Boolean) {
        binding.layoutDailyTask.visibility = if (show) View.VISIBLE else View.GONE
    }
}
