package com.lorrenia.quasato.trend.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.melodi.android.melodi.R

/** Why a content was recommended to the user: its tags, after a small icon. */
class TrendReasonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var iconSizePx = 0

    /** The icon's size in dp and the text's size in sp. */
    fun setSizes(iconSize: Float, textSize: Float) {
        iconSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, resources.displayMetrics).toInt()
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /** Shows the reason's tags, with the icon when [showIcon]; false when the reason has no tag to show. */
    fun bindReason(bean: TrendRecommendBean?): Boolean = bean != null && bindReason(bean, true)

    fun bindReason(bean: TrendRecommendBean, showIcon: Boolean): Boolean {
        val tags = bean.userTags?.filter { it.isNotBlank() }.orEmpty()
        if (tags.isEmpty()) return false
        text = tags.joinToString(" · ")
        val icon = if (showIcon) ContextCompat.getDrawable(context, R.drawable.ic_trend_reason) else null
        icon?.setBounds(0, 0, iconSizePx, iconSizePx)
        setCompoundDrawablesRelative(icon, null, null, null)
        return true
    }
}
