/*
 * RecyclerView adapter that shows each string of a list given at construction as the text of one
 * inflated row.
 */
package com.lorrenia.chatlib.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R

class RelationshipEarnsResultAdapter(private val list:List<String>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Holder(view:View): RecyclerView.ViewHolder(view)
    {
        val textView: TextView = view.findViewById(R.id.rd)
    }

    override fun getItemCount(): Int {
        // The count follows the list passed in; the adapter has no method that changes it.
        return list.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns Holder, so this check passes for this adapter's own
        // rows.
        if (holder is Holder) {
            holder.textView.text = list[position]
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.N,parent,false)
        return Holder(view)
    }
}
