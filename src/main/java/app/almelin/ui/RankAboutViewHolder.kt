package app.almelin.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R

/** A family ranking's about row: its title, and the row that opens the ranking's rules. */
class RankAboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle by findView<TextView>(R.id.tv_rank_about_title)
    val aboutView by findView<View>(R.id.lyt_rank_about)
}
