/*
 * Binds seat-pair intimacy relations into relation rows and passes each holder a background
 * container width. The width starts as a quarter of the screen plus an offset and twice a padding.
 * The holder's bindRelation receives that width on every bind.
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

class DefaultSeatRelationComponent: LegoComponent<MultiSeatRelationViewHolder, SeatIntimacyRelation>() {

    /**
     * Computed once, when the component is constructed. Example: a 1080 px screen with a 6 px
     * offset and a 4 px padding gives 1080 / 4 + 6 + 4 × 2 = 270 + 14 = 284 px; the integer
     * division truncates.
     */
    private var seatBgContainerWidth: Int =
        ScreenUtils.getScreenWidth() / SEAT_SPAN_COUNT + ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_offset) + ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_padding) * 2

    /**
     * Overrides the computed width. It affects only later binds, so holders already on screen keep
     * the old width until they are rebound.
     */
    fun setItemWidth(width: Int) {
        this.seatBgContainerWidth = width
    }

    override fun getViewHolder(viewGroup: ViewGroup): MultiSeatRelationViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view: View = inflater.inflate(R.layout.item_seat_relation, viewGroup, false)
        return MultiSeatRelationViewHolder(view)
    }

    override fun onBindData(vh: MultiSeatRelationViewHolder, bean: SeatIntimacyRelation) {
        vh.bindRelation(bean, seatBgContainerWidth)
    }

    companion object {
        /**
         * Each row is treated as four seats wide, so the default width is based on a quarter of
         * the screen.
         */
        private const val SEAT_SPAN_COUNT = 4
    }
}
