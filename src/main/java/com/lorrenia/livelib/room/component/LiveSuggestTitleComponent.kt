/*
 * Shows one title line in a suggestion list. TitleData carries a nullable string that onBindData
 * writes into a TextView. The holder looks that view up once with findViewById.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R

class LiveSuggestTitleComponent : LegoComponent<LiveSuggestTitleComponent.ViewHolder, LiveSuggestTitleComponent.TitleData>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.X0,
            parent,
            false
        )
    )

    override fun onBindData(holder: ViewHolder, model: TitleData) {
        holder.textView.text = model.title
    }

    class TitleData(@JvmField var title: String?)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view id matches the one used in LiveSuggestDescComponent, but it is resolved inside
         * a different inflated layout.
         */
        val textView: TextView = itemView.findViewById(R.id.sk)
    }
}
