package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain holder. IxtaTroAdapter casts itemView to TextView when binding.
 */
class IxtaTroHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
