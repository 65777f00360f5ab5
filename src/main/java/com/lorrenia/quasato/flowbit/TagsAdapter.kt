/*
 * Binds an optional list of tag strings into a RecyclerView, one text item per tag, using a single
 * inflated layout for every row.
 */
package com.lorrenia.quasato.flowbit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.starmakerapp.R

class TagsAdapter(private val tagsList: List<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // A null or empty list yields zero items, so RecyclerView never binds a row. The null
        // check in onBindViewHolder then only guards the text assignment.
        return if (tagsList.isNullOrEmpty()) 0 else tagsList.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tagsHolder = (holder as TagsViewHolder)
        tagsList?.run {
            tagsHolder.tagView.text=this[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.K7, parent, false)
        return TagsViewHolder(view)
    }


    class TagsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView = itemView.findViewById(R.id.xI)
    }
}
