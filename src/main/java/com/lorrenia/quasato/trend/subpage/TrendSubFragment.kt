package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import adapter.ComponentAdapter
import com.quavarex.lego.b_2
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import java.util.Locale

/**
 * The presenter must be a TrendTabPage, or the cast in onCreate throws.
 */
abstract class TrendSubFragment : TrendBaseFragment() {

    protected var tabCategory: TrendTabCategory? = null
        private set

    override fun getClassName(): String? {
        // Returns null when the arguments carry no category.
        return tabCategory?.name?.lowercase(Locale.getDefault())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabCategory = arguments?.getParcelable<TrendTabCategory>("trend_tabs")
        (presenter as TrendTabPage).trendTab = tabCategory
    }

    override fun createAdapter() : ComponentAdapter {
        return super.createAdapter().apply {
            onConfigureAdapter(this)
        }
    }

    /**
     * This hook runs on every adapter built by createAdapter.
     */
    open fun onConfigureAdapter(legoAdapter: b_2) {
    }

    open fun isHeaderEnabled(): Boolean = false
}
