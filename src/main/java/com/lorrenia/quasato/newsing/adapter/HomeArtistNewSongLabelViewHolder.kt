/*
 * Builds a section-label row in code, with no layout file: a full-width horizontal LinearLayout
 * holding one bold 14sp gray TextView. The TextView is tagged with tagLabel so that bind can find
 * it again. bind then sets the label text and picks the top margin from the position.
 */
package com.lorrenia.quasato.newsing.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newsing.bean.LabelSongBean

class HomeArtistNewSongLabelViewHolder(parent: ViewGroup, private val tagLabel: String) :
        RecyclerView.ViewHolder(createLabelLayout(parent.context, tagLabel)) {

    companion object {
        /**
         * Lives in the companion so it can run before the superclass constructor, which needs the
         * finished view as its itemView.
         */
        private fun createLabelLayout(context: Context, tagLabel: String): LinearLayout {
            val root = LinearLayout(context)
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.orientation = LinearLayout.HORIZONTAL

            val label = TextView(context)
            label.gravity = Gravity.CENTER_VERTICAL
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            label.setTextColor(0xff6E6F74.toInt())
            label.typeface = Typeface.DEFAULT_BOLD
            // The holder keeps the same tagLabel, so bind's findViewWithTag only works when both
            // use one value.
            label.tag = tagLabel

            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            params.topMargin = ResourceUtils.dpToPx(20)
            params.marginStart = ResourceUtils.dpToPx(16)

            root.addView(label, params)

            return root
        }
    }

    fun bind(label: LabelSongBean, position: Int) {
        // If no view carries the tag, bind does nothing.
        itemView.findViewWithTag<TextView?>(tagLabel)?.let { view ->
            view.text = label.label
            val params = view.layoutParams as? LinearLayout.LayoutParams
            // Position 0 gets a 10dp top margin and every other position gets 20dp, set in place
            // on the existing params object. If those params are not LinearLayout params, the
            // margin is skipped.
            when (position) {
                0 -> {
                    params?.topMargin = ResourceUtils.dpToPx(10)
                }
                else -> {
                    params?.topMargin = ResourceUtils.dpToPx(20)
                }
            }
        }
    }
}
