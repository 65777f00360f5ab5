package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.lorrenia.quasato.trend.viewholder.TrendNoContentViewHolder

/**
 * The row a feed shows when it has nothing to show: a tip (the feed's own, or one its page sets,
 * such as the search's), and a show event with the page's log params, when it has some.
 */
class TrendNoContentComponent @JvmOverloads constructor(private val extraParams: Map<String, Any>? = null) :
    LegoComponent<TrendNoContentViewHolder, TrendNoContentViewModel>() {

    @StringRes
    private var emptyTip: Int = R.string.trend_no_content_tip
    private var logParams: AnalyticsTracker.AnalyticsEventBuilder? = null

    fun setEmptyTip(@StringRes tip: Int) {
        emptyTip = tip
    }

    /** setEmptyTip under the name the search's all-results list calls. */
    fun setTipText(@StringRes tip: Int) = setEmptyTip(tip)

    /** setEmptyTip under the name the friend search calls. */
    fun setSearchTipResId(@StringRes tip: Int) = setEmptyTip(tip)

    fun setLogParams(params: AnalyticsTracker.AnalyticsEventBuilder) {
        logParams = params
    }

    /** setEmptyTip and setLogParams under the names the search tabs' adapters call. */
    fun setTipRes(@StringRes tip: Int) = setEmptyTip(tip)

    fun setTip(@StringRes tip: Int) = setEmptyTip(tip)

    fun setTrackParams(params: AnalyticsTracker.AnalyticsEventBuilder) = setLogParams(params)

    fun createViewHolder(parent: ViewGroup): TrendNoContentViewHolder = getViewHolder(parent)

    override fun getViewHolder(parent: ViewGroup): TrendNoContentViewHolder =
        TrendNoContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.trend_no_content, parent, false))

    override fun onBindData(holder: TrendNoContentViewHolder, model: TrendNoContentViewModel) {
        holder.model = model
        (holder.itemView as TextView).setText(emptyTip)
        logParams?.let { AnalyticsTracker.track("no_content_show", it) }
    }
}
