package com.lorrenia.quasato.general.view.guideview

/** A guide's content that also gives its height, its distance from the top and its corners. */
interface GuideComponent : GuideView {
    fun getHeight(): Int = 0
    fun getTopOffset(): Int = 0
    fun getCornerRadius(): Int = 0
}
