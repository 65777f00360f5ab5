/*
 * Renders the relation badge for a seat: a background container sized to the given width and an
 * icon that is shown only for non-friends. bindRelation makes the item visible and sets the width.
 * Friends then get a background from applyIntimacyBackground, and non-friends get a fixed icon on
 * the default background.
 */
package com.lorrenia.ktvlib.component

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

/**
 * 房间麦位 cp 状态
 */
class MultiSeatRelationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val vSeatRelationBgContainer by bindView<View>(R.id.v_seat_relation_bg_container)
    private val ivSeatRelation by bindView<ImageView>(R.id.iv_seat_relation)

    private fun applyIntimacyBackground(bean: SeatIntimacyRelation) {
        if(bean.intimacyBgColor.isNullOrEmpty()) {
            // The type is matched exactly and is case-sensitive; null or unknown types keep the
            // default. For example, "couple" picks bg_seat_relation_couple, while "Couple" stays
            // on bg_seat_relation_default.
            var defaultResId: Int = R.drawable.bg_seat_relation_default
            when (bean.intimacyType) {
                "buddy" -> {
                    defaultResId = R.drawable.bg_seat_relation_buddy
                }
                "confidant" -> {
                    defaultResId = R.drawable.bg_seat_relation_confidant
                }
                "couple" -> {
                    defaultResId = R.drawable.bg_seat_relation_couple
                }
                "bestie" -> {
                    defaultResId = R.drawable.bg_seat_relation_bestie
                }
            }
            vSeatRelationBgContainer.setBackgroundResource(defaultResId)
        } else {
            // A non-empty color string from the bean takes precedence over every type-based
            // drawable, with the seat_relation_bg_radius dimension passed as the radius.
            vSeatRelationBgContainer.background = ColorUtils.createColorDrawable(
                bean.intimacyBgColor,
                ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_radius)
            )
        }
    }

    fun bindRelation(bean: SeatIntimacyRelation, seatBgContainerWidth: Int) {
        // Forced visible on each bind so a recycled holder does not carry over an earlier
        // visibility.
        itemView.visibility = View.VISIBLE
        setLayoutWidth(vSeatRelationBgContainer, seatBgContainerWidth)

        if (bean.isFriend) {
            ivSeatRelation.visibility = View.GONE
            applyIntimacyBackground(bean)
        } else {
            ivSeatRelation.visibility = View.VISIBLE
            ivSeatRelation.setImageResource(R.drawable.ic_seat_relation_not_friend)
            vSeatRelationBgContainer.setBackgroundResource(R.drawable.bg_seat_relation_default)
        }

    }
}
