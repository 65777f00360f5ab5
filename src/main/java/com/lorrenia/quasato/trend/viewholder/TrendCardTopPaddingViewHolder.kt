package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the top padding strip of a trend feed; it has no views to bind. */
class TrendCardTopPaddingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
