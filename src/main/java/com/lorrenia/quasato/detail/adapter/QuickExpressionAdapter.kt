package com.lorrenia.quasato.detail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import emoji.EmojiBean

/** The comment panel's row of quick emojis: each shows its text; a tap hands the tapped view (its tag: the index) to [onClick]. */
class QuickExpressionAdapter(private val context: Context, val emojis: List<EmojiBean>, private val onClick: (View) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { textSize = 22f }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = emojis[position].text
        holder.itemView.tag = position
        holder.itemView.setOnClickListener { onClick(it) }
    }

    override fun getItemCount(): Int = emojis.size
}
