/*
 * Holds the single heading TextView of a section title row, resolved through bindView.
 */
package app.duet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class DuetTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView by bindView(R.id.tv_title_duet_history)
}
