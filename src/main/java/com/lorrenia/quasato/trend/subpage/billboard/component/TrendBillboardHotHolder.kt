/*
 * A RecyclerView view holder for one hot billboard row. It exposes that row's views as properties,
 * each bound through bindView to a view id. It holds no logic of its own, so the adapter that
 * creates it fills in every field.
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

/**
 * The rank, cover, title, user, like, avatar and stream views share their ids with
 * TrendBillboardNewHolder, so both holders can read one layout.
 */
class TrendBillboardHotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivPlay: ImageView by bindView(R.id.Gi)
    val ivNO: ImageView by bindView(R.id.qD)
    val tvNO: TextView by bindView(R.id.rD)
    val ivImg: ImageView by bindView(R.id.zh)
    val tvTitle: TextView by bindView(R.id.vM)
    val txtUserName: TextView by bindView(R.id.fP)
    val heartView: ImageView by bindView(R.id.qb)
    val txtLikeNum: TextView by bindView(R.id.JH)
    /**
     * This avatar is separate from the three numbered avatars and is not typed alongside them.
     */
    val ivAvatar: CircleImageView by bindView(R.id.pf)
    val ivAvatar1: CircleImageView by bindView(R.id.qf)
    val ivAvatar2: CircleImageView by bindView(R.id.rf)
    val ivAvatar3: CircleImageView by bindView(R.id.sf)
    /**
     * This is the container for the avatar views, so callers can handle them as a group.
     */
    val rlAvatars: RelativeLayout by bindView(R.id.cw)
    val tvStream: TextView by bindView(R.id.VL)
}
