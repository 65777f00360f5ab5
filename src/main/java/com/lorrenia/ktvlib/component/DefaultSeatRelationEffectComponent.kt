/*
 * Binds seat intimacy relations into the relation-effect layout and gives each holder an effect
 * background width. The width defaults to a quarter of the screen plus the relation offset and
 * twice the relation padding. A caller can replace it through setItemWidth.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

class DefaultSeatRelationEffectComponent: LegoComponent<MultiSeatRelationEffectViewHolder, SeatIntimacyRelation>() {

    /**
     * Evaluated once, at construction. Example: a 720 px screen with a 5 px offset and a 3 px
     * padding gives 720 / 4 + 5 + 6 = 191 px; the division truncates toward zero.
     */
    private var effectBgContainerWidth: Int =
        ScreenUtils.getScreenWidth() / SEAT_SPAN_COUNT + ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_offset) + ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_padding) * 2

    /**
     * Takes effect on the next onBindData for each holder; views already bound are not updated by
     * this call.
     */
    fun setItemWidth(width: Int) {
        this.effectBgContainerWidth = width
    }

    override fun getViewHolder(viewGroup: ViewGroup): MultiSeatRelationEffectViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view: View = inflater.inflate(R.layout.item_seat_relation_effect, viewGroup, false)
        return MultiSeatRelationEffectViewHolder(view)
    }

    override fun onBindData(viewHolder: MultiSeatRelationEffectViewHolder, bean: SeatIntimacyRelation) {
        // The current field value is read on every bind, so each bind uses the latest width set
        // through setItemWidth.
        viewHolder.bindRelation(bean, effectBgContainerWidth)
    }

    companion object {
        /**
         * Four seats per row set the divisor of the default width.
         */
        private const val SEAT_SPAN_COUNT = 4
    }
}
