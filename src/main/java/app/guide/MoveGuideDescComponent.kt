/*
 * Guide overlay step that adds a text label to its layout. createView inflates the layout and
 * fills its text view with a formatted string that embeds the app_name string. The getters report
 * shape 4, vertical offset 64 and bottom margin 84.
 */
package app.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.guideview.GuideView

class MoveGuideDescComponent : GuideView {
    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_explore_move_guide_desc_component, null)
        val textView = view.findViewById<TextView>(R.id.tv_guide_text)
        textView.text = ResourceUtils.getFormattedString(R.string.trend_square_feed_guide_new_movement, ResourceUtils.getString(org.libpag.R.string.app_name))
        return view
    }

    override fun getShape() = 4
    override fun getOffsetX() = 0
    override fun getOffsetY() = 64
    override fun getMarginBottom() = 84
}
