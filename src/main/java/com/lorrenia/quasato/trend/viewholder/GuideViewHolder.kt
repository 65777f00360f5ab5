/*
 * Exposes the title, message, invite text and close icon of a feed guide card. It binds no data
 * itself, so its creator must fill these views and wire the close icon.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val txtTitle: TextView by bindView(R.id.guide_title)
    val txtMessage: TextView by bindView(R.id.guide_message)
    val txtInvite: TextView by bindView(R.id.guide_invite)
    val ivClose: ImageView by bindView(R.id.gps_close)
}
