package roomevent

import com.lorrenia.ktvlib.bean.GuideTextBean

/** The room's guide strip is to show with [texts] ([show] true) or go: the multi-seat page adds or removes it. */
class GuideVisibilityEvent(private val show: Boolean, private val texts: MutableList<GuideTextBean> = mutableListOf()) {
    fun shouldShow(): Boolean = show

    fun guideTexts(): MutableList<GuideTextBean> = texts
}
