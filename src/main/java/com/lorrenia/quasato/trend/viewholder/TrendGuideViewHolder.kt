/*
 * Exposes a guide row's title, message and invite TextViews and a close ImageView, each looked up
 * by id through bindView; the holder sets no text or listeners itself.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TrendGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val txtTitle: TextView by bindView(R.id.lb)
    val txtMessage: TextView by bindView(R.id.kb)
    val txtInvite: TextView by bindView(R.id.jb)
    val ivClose: ImageView by bindView(R.id.cb)

}
