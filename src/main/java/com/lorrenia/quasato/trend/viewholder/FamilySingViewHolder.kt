/*
 * Inflates item_feed_family_sing into the parent without attaching it, leaving attachment to the
 * RecyclerView. It exposes the avatar, title and description views for the caller to fill.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class FamilySingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_feed_family_sing, parent, false)
) {
    val ivAvatar: ImageView by bindView(R.id.iv_avatar)
    val tvTitle: TextView by bindView(R.id.tv_title)
    val tvDesc: TextView by bindView(R.id.tv_desc)
}
