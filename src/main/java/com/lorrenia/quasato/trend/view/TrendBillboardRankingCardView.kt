package com.lorrenia.quasato.trend.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.tweet.BillboardRankingCard

/**
 * One chart's card in the feed's billboard row: its title, its rule line (when the callback lets
 * the top area show), and its first entries by rank, on the card's colours. A tap opens the
 * chart's link.
 */
class TrendBillboardRankingCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Asked on each bind whether the card shows its top area (the rule line). */
    interface BillboardRankingCardCallback {
        fun isTopAreaEnabled(): Boolean
    }

    /** The same callback under the name trend.component's cards use. */
    interface Callback : BillboardRankingCardCallback

    private var card: BillboardRankingCard? = null
    private var callback: BillboardRankingCardCallback? = null

    init {
        orientation = VERTICAL
        setOnClickListener { v -> card?.deeplink?.let { DeeplinkRouter.route(v.context, it) } }
    }

    fun setCallback(callback: BillboardRankingCardCallback?) {
        this.callback = callback
        bind()
    }

    fun setData(card: BillboardRankingCard?) {
        if (card != null && card.hotModels == null) card.convertToHotModel()
        this.card = card
        bind()
    }

    private fun bind() {
        removeAllViews()
        val card = card ?: return
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(parseColor(card.bgStartColor), parseColor(card.bgEndColor)))
        addView(line(card.title, 16f))
        if (callback?.isTopAreaEnabled() == true && !card.ruleContent.isNullOrEmpty()) {
            addView(line(card.ruleContent, 12f))
        }
        card.hotModels.orEmpty().take(MAX_ROWS).forEachIndexed { index, hot ->
            addView(line("${index + 1}  ${hot.name.orEmpty()}  ${hot.text.orEmpty()}", 13f))
        }
    }

    private fun line(text: CharSequence?, sizeSp: Float) = TextView(context).apply {
        this.text = text
        textSize = sizeSp
        setTextColor(Color.WHITE)
        maxLines = 1
    }

    private fun parseColor(color: String?): Int =
        try { Color.parseColor(color) } catch (e: Exception) { Color.DKGRAY }

    companion object {
        private const val MAX_ROWS = 3
    }
}
