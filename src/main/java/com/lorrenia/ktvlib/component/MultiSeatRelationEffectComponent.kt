/*
 * Binds relation-effect rows by passing each SeatIntimacyRelation and a container width to
 * MultiSeatRelationEffectViewHolder. The default width uses the same formula as the relation
 * background: screen width divided by four, plus dimen N, plus twice dimen P. setItemWidth
 * overrides that width for later binds.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

class MultiSeatRelationEffectComponent : LegoComponent<MultiSeatRelationEffectViewHolder,
        SeatIntimacyRelation>() {

    /**
     * Evaluated once when the component is created; for example, with a 720 px screen, N of 8 px
     * and P of 4 px, the width is 180 + 8 + 8 = 196.
     */
    private var effectBgContainerWidth: Int = ScreenUtils.getScreenWidth() / SEAT_SPAN_COUNT +
            ResourceUtils.getDimensionPixelSize(R.dimen.N) + 2 * ResourceUtils.getDimensionPixelSize(R.dimen.P)

    override fun getViewHolder(viewGroup: ViewGroup):
            MultiSeatRelationEffectViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout
                .x5, viewGroup, false)
        return MultiSeatRelationEffectViewHolder(view)
    }

    override fun onBindData(
        viewHolder:
        MultiSeatRelationEffectViewHolder,
        bean: SeatIntimacyRelation
    ) {
        // Every row receives the same shared width, so one setItemWidth call affects all rows
        // bound after it.
        viewHolder.bindRelation(bean, effectBgContainerWidth)

    }

    /**
     * Rows already bound are not resized until they are bound again.
     */
    fun setItemWidth(width: Int) {
        effectBgContainerWidth = width
    }

    companion object {
        /**
         * The four columns used for the default width.
         */
        private const val SEAT_SPAN_COUNT = 4
    }
}
