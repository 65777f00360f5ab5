/*
 * A RecyclerView view holder for one new billboard row. It exposes that row's views as properties,
 * bound through bindView to their ids. It contains no logic, so the adapter fills these views.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.starmakerapp.R

class TrendBillboardNewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivNO: ImageView by bindView(R.id.qD)
    val tvNO: TextView by bindView(R.id.rD)
    val tvTitle: TextView by bindView(R.id.vM)
    val tvName: TextView by bindView(R.id.xI)
    val tvStream: TextView by bindView(R.id.VL)

    /**
     * The id is the same one TrendBillboardHotHolder uses for its cover, but here the view is
     * typed as CircleImageView rather than ImageView.
     */
    val ivImg: CircleImageView by bindView(R.id.zh)

    val ivAvatar1: CircleImageView by bindView(R.id.qf)
    val ivAvatar2: CircleImageView by bindView(R.id.rf)
    val ivAvatar3: CircleImageView by bindView(R.id.sf)
    val rlAvatars: RelativeLayout by bindView(R.id.cw)

    val heartView: ImageView by bindView(R.id.qb)
    val tvLikeNum: TextView by bindView(R.id.JH)
}
