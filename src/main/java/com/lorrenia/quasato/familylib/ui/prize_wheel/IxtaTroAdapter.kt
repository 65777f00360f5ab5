/*
 * Supplies an effectively endless list whose rows cycle through the winner strings, so scrolling
 * does not reach an end.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

class IxtaTroAdapter(private var winUsers: List<String>) : RecyclerView.Adapter<IxtaTroHolder>() {

    /**
     * Int.MAX_VALUE rows, even when the list is empty.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun onBindViewHolder(holder: IxtaTroHolder, position: Int) {
        // The index wraps with modulo. With 3 names, position 7 shows index 1. An empty list
        // leaves the row's text unchanged.
        if (winUsers.isNotEmpty()) {
            (holder.itemView as? TextView)?.text = winUsers[position % winUsers.size]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IxtaTroHolder {
        return IxtaTroHolder(LayoutInflater.from(parent.context).inflate(R.layout.V0, parent, false))
    }
}
