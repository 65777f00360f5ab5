/*
 * Builds the "more selection" footer card in code, without a layout file. createLayout is in the
 * companion because the root view must exist before the superclass constructor runs, so the page
 * and source names arrive as arguments and not as fields. A tap anywhere on the root opens the
 * library page deeplink and records a click under those names.
 */
package com.lorrenia.quasato.sing.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import analytics.AnalyticsTracker as LogRecorder

/**
 * 更多精选
 */
class MoreSelectionViewHolder(parent: ViewGroup, pageName: String?, sourceName: String?) :
    BaseSingCardViewHolder(createLayout(parent, pageName, sourceName), pageName, sourceName) {
    companion object {
        /**
         * The root is -1 (MATCH_PARENT) wide and 56dp tall. A single 12sp label is centered in it,
         * with a leading icon 4dp from the text.
         */
        private fun createLayout(parent: ViewGroup, pageName: String?, sourceName: String?): FrameLayout {
            val root = FrameLayout(parent.context)
            root.layoutParams = ViewGroup.LayoutParams(-1, ResourceUtils.dpToPx(56))
            val moreTxt = TextView(parent.context)
            moreTxt.setText(R.string.more_selection)
            moreTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            moreTxt.gravity = Gravity.CENTER
            moreTxt.setTextColor(0xFF9197A3.toInt())
            moreTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.item_home_sing_more_icon, 0, 0, 0)
            moreTxt.compoundDrawablePadding = ResourceUtils.dpToPx(4)
            root.addView(moreTxt, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER
            })
            root.setOnClickListener { onMoreClick(pageName, sourceName, it) }
            // The tag marks this root view as the MORE card kind.
            root.tag = HomeSingCard.SingCardKey.MORE
            return root
        }

        private fun onMoreClick(pageName: String?, sourceName: String?, view: View) {
            val context = view.context
            DeeplinkRouter.open(context, DeepLinks.getLibraryPageUrl())
            // Here LogRecorder is an import alias for analytics.AnalyticsTracker, not the
            // logger.LogRecorder that the other holders use.
            LogRecorder.getInstance().recordClick(pageName, "home_sing_selection", sourceName, null)
        }
    }
}
