/*
 * Builds a rank-tag chip for a flow layout from a RecordingRankTagBean. The text comes from desc,
 * and rankType picks both the background and whether an arrow shows. A click passes rankKey to the
 * listener and logs an analytics event. The click lambda reads listener when it is tapped, so a
 * listener set with setListener after the view was created still receives clicks.
 */
package com.lorrenia.quasato.profile.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.flow.FlowItemBinder
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class RecordingRankTagBinder : FlowItemBinder() {
    private var listener: RankKeyListener? = null

    /**
     * If model is not a RecordingRankTagBean, the inflated view comes back with white text only:
     * no text, no background change and no click handler.
     */
    override fun createView(parent: ViewGroup, model: Any): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_rank_recording_tag, parent, false)
        val root = view.findViewById<View>(R.id.ll_rank_tag)
        val tvTag = view.findViewById<TextView>(R.id.tv_tag)
        val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
        tvTag.setTextColor(ResourceUtils.getColor(R.color.white))
        if (model is RecordingRankTagBean) {
            tvTag.setText(model.desc)
            // The arrow shows only for rankType 8 through 12. For example, 10 shows it, while 7 or
            // 13 hides it.
            if (8 == model.rankType
                    || 9 == model.rankType
                    || 10 == model.rankType
                    || 11 == model.rankType
                    || 12 == model.rankType) {
                ivArrow.visibility = View.VISIBLE
            } else {
                ivArrow.visibility = View.GONE
            }
            root.background = RecordingRankTagBean.getTagBackground(model.rankType)
            root.setOnClickListener {
                val rankKey = model.rankKey
                // A tag with a null rankKey is clickable but does nothing, with no callback and no
                // analytics event.
                if (rankKey != null) {
                    listener?.onRankKeySelected(rankKey)
                    AnalyticsTracker.logEvent("common_rankingrecordpage_label_click")
                }
            }
        }
        return view
    }

    fun setListener(listener: RankKeyListener?) {
        this.listener = listener
    }

    companion object {
        private val paddingLarge = ResourceUtils.dpToPx(8.0f)
        private val paddingSmall = ResourceUtils.dpToPx(6.0f)
    }
}
