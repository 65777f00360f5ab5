/*
 * Base RecyclerView holder for sing-home cards that passes its page and source names to logging
 * through LogParams and records which card kind and value it currently shows.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import tracking.LogParams

open class BaseSingCardViewHolder(
    view: View,
    private val pageName: String?,
    private val sourceName: String?
) :
    RecyclerView.ViewHolder(view), LogParams {
    var cardKey: HomeSingCard.SingCardKey = HomeSingCard.SingCardKey.UNKNOWN
    var cardValue: String? = null
    override fun getSourceName(): String? = sourceName

    override fun getPageName(): String? = pageName
}
