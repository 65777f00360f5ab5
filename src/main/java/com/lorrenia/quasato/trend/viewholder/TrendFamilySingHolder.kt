/*
 * Inflates its card layout with attach set to false, since RecyclerView attaches rows itself, and
 * exposes an avatar ImageView plus title and description TextViews for the binding code to fill.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

/**
 * 家族唱歌卡片
 */
class TrendFamilySingHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.I7, parent, false)
) {

    val ivAvatar: ImageView by bindView(R.id.pf)
    val tvTitle: TextView by bindView(R.id.vM)
    val tvDesc: TextView by bindView(R.id.BF)

}
