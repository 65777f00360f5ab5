/*
 * Holds the cover image and join button of a duet grid cell, each resolved by id through bindView.
 */
package app.duet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class DuetHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivDuetCover: ImageView by bindView(R.id.iv_duet_cover)
    val tvDuetJoin: TextView by bindView(R.id.tv_duet_join)
}
