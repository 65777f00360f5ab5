/*
 * Feeds winner names to a RecyclerView as an endless list, binding each row's text by wrapping the
 * position around the list.
 */
package app.ixtatro

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

class WinUserAdapter(private val winUsers: List<String>) : RecyclerView.Adapter<WinUserViewHolder>() {

    override fun onBindViewHolder(holder: WinUserViewHolder, position: Int) {
        // Positions wrap modulo the list size, e.g. 3 names at position 7 show index 1. An empty
        // list leaves rows unset, and rows that are not TextViews are skipped.
        if (winUsers.isNotEmpty()) {
            (holder.itemView as? TextView)?.text = winUsers[position % winUsers.size]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinUserViewHolder {
        return WinUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_win_users, parent, false))
    }

    // Effectively endless so the winners list can scroll in a loop.
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

}
