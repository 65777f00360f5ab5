/*
 * Guide overlay step that inflates its layout without a parent and reports shape 4, a vertical
 * offset of 32, and no horizontal offset or bottom margin.
 */
package app.guide

import android.view.LayoutInflater
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.guideview.GuideView

class MoveGuideComponent : GuideView {
    override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.layout_explore_move_guide_component, null)

    override fun getShape() = 4
    override fun getOffsetX() = 0
    override fun getOffsetY() = 32
    override fun getMarginBottom() = 0
}
