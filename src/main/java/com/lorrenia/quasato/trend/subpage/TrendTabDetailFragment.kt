/*
 * A plain trend tab: its tab arrives through the "trend_tabs" argument that
 * TrendSubFragment.onCreate reads, and loading is left to a TrendTabDetailPresenter.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

class TrendTabDetailFragment : TrendSubFragment() {
    companion object {
        fun newInstance(tabCategory: TrendTabCategory?): TrendTabDetailFragment {
            return TrendTabDetailFragment().apply {
                val args = Bundle()
                args.putParcelable("trend_tabs", tabCategory)
                arguments = args
            }
        }
    }

    override fun createPresenter(): TrendBasePresenter {
        return TrendTabDetailPresenter()
    }
}
