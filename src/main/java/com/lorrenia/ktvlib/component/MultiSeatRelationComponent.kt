/*
 * Binds intimacy-relation rows by handing each SeatIntimacyRelation and a container width to
 * MultiSeatRelationViewHolder. The default width is a quarter of the screen width plus dimen N
 * plus twice dimen P, and setItemWidth replaces it for rows bound afterwards.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

class MultiSeatRelationComponent : LegoComponent<MultiSeatRelationViewHolder, SeatIntimacyRelation>() {

    /**
     * Computed once at construction; for example, with a 1080 px screen, N of 10 px and P of 6 px,
     * the width is 270 + 10 + 12 = 292.
     */
    private var seatBgContainerWidth: Int = ScreenUtils.getScreenWidth() / SEAT_SPAN_COUNT +
            ResourceUtils.getDimensionPixelSize(R.dimen.N) + 2 * ResourceUtils.getDimensionPixelSize(R.dimen.P)

    override fun getViewHolder(viewGroup: ViewGroup): MultiSeatRelationViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.w5, viewGroup, false)
        return MultiSeatRelationViewHolder(view)
    }

    override fun onBindData(vh: MultiSeatRelationViewHolder, bean: SeatIntimacyRelation) {
        vh.bindRelation(bean, seatBgContainerWidth)
    }

    /**
     * Rows already on screen keep the old width until they are bound again.
     */
    fun setItemWidth(width: Int) {
        seatBgContainerWidth = width
    }

    companion object {
        /**
         * Splits the screen width into four columns for the default width.
         */
        private const val SEAT_SPAN_COUNT = 4
    }
}
