/*
 * Holds the banner image view and the overlay view, both found by id through the bindView
 * delegate, for the banner component to bind.
 */
package com.lorrenia.quasato.activity.duet

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class JustDuetAggregationBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivDuetBanner by bindView<ImageView>(R.id.Ig)
    val vShape by bindView<View>(R.id.pQ)
}
