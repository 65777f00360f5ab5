package com.lorrenia.quasato.search.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the static "nothing found" row of a search; its content comes from the layout. */
class SearchAllEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
