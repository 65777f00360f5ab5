package com.lorrenia.quasato.general.view.guideview

import android.view.LayoutInflater
import android.view.View

/**
 * The content of a guide (GuideBuilder.addComponent): the view shown beside the highlighted target
 * and where it stands. Each guide overrides the placement values it uses; the rest are 0.
 */
interface GuideView {
    fun createView(inflater: LayoutInflater): View?

    fun getAnchorPosition(): Int = 0
    fun getAlign(): Int = 0
    fun getGravity(): Int = 0
    fun getPosition(): Int = 0
    fun getShape(): Int = 0
    fun getFlags(): Int = 0
    fun getLayer(): Int = 0
    fun getPriority(): Int = 0
    fun getXOffset(): Int = 0
    fun getYOffset(): Int = 0
    fun getOffsetX(): Int = 0
    fun getOffsetY(): Int = 0
    fun getHorizontalOffset(): Int = 0
    fun getVerticalOffset(): Int = 0
    fun getArrowOffset(): Int = 0
    fun getBaseOffset(): Int = 0
    fun getTopMargin(): Int = 0
    fun getMarginBottom(): Int = 0
    fun getTipSize(): Int = 0
    fun getWidth(): Int = 0
}
