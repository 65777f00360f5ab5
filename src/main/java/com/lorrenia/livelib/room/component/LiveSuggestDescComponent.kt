/*
 * Shows one description line in a suggestion list. DescData carries a nullable string that
 * onBindData puts into the TextView. ViewHolder finds that TextView once with findViewById when
 * the holder is created, and later binds reuse it.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R

class LiveSuggestDescComponent : LegoComponent<LiveSuggestDescComponent.ViewHolder, LiveSuggestDescComponent.DescData>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.V0,
            parent,
            false
        )
    )

    override fun onBindData(holder: ViewHolder, model: DescData) {
        holder.textView.text = model.desc
    }

    class DescData(@JvmField var desc: String?)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.sk)
    }
}
