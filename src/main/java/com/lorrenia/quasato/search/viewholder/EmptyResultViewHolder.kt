package com.lorrenia.quasato.search.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the static "no results" row of a search tab; its content comes from the layout. */
class EmptyResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
