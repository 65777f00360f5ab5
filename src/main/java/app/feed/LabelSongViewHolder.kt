/*
 * Builds a label row in code, with no layout file: a full-width horizontal LinearLayout holding
 * one bold 14sp TextView tagged with tagLabel. bindLabel later finds that TextView by the same
 * tag, sets the label text and gives the first row a smaller top margin.
 */
package app.feed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newsing.bean.LabelSongBean

class LabelSongViewHolder(parent: ViewGroup, private val tagLabel: String) : RecyclerView.ViewHolder(
    LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
        val textView = TextView(parent.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(0xFF6E6F74.toInt())
            typeface = Typeface.DEFAULT_BOLD
            // The tag is the only handle bindLabel uses to find this view, so it must equal
            // tagLabel.
            this.tag = tagLabel
        }
        val marginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            topMargin = ResourceUtils.dpToPx(20)
            marginStart = ResourceUtils.dpToPx(16)
        }
        addView(textView, marginLayoutParams)
    }
) {

    // Position 0 gets 10dp of top space, and every other row gets the same 20dp set at
    // construction. A missing tagged view or params that are not LinearLayout.LayoutParams skip
    // the update without error.
    fun bindLabel(label: LabelSongBean, position: Int) {
        (itemView.findViewWithTag(tagLabel) as TextView?)?.let {
            it.text = label.label
            (it.layoutParams as? LinearLayout.LayoutParams)?.let { p ->
                if (position == 0) {
                    p.topMargin = ResourceUtils.dpToPx(10)
                } else {
                    p.topMargin = ResourceUtils.dpToPx(20)
                }
            }
        }
    }
}
