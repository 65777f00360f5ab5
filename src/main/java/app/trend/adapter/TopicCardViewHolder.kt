/*
 * Holds the views of a topic card and sizes the card's height when the holder is created. It hides
 * the hash-tag label row by default, and an optional b_2 interaction field starts as null.
 */
package app.trend.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import zl0.b_2

class TopicCardViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val iv_bg: ImageView by bindView(R.id.iv_bg)
    val tvViews: TextView by bindView(R.id.tv_views)
    val tv_topic: TextView by bindView(R.id.tv_topic)

    val shadow: View by bindView(R.id.shadow)
    val flCard: View by bindView(R.id.fl_card)
    val lytLabels: LinearLayout by bindView(R.id.lyt_hash_tags)

    var interaction: b_2? = null

    companion object {
        /** The card's height: two cards a row, 163 wide to 226 high. */
        val viewProperties: Int
            get() = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(30)) * 226 / 163 / 2
    }

    init {
        // Two cards per row with a 163:226 width-to-height ratio
        flCard.run {
            // Multiplying before dividing limits the loss from integer truncation. On a 1080 px
            // screen with 30 dp = 90 px, this gives (990 × 226) / 163 = 1372, then / 2 = 686 px.
            layoutParams.height =
                (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(30)) * 226 / 163 / 2
        }
        // Labels start hidden; any code that shows them must set the visibility back explicitly.
        lytLabels.visibility = View.GONE
    }
}
