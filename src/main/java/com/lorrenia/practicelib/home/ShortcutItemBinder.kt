package com.lorrenia.practicelib.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.practicelib.R
import com.lorrenia.practicelib.bean.PracticeHomeShortcutInfo
import com.quavarex.lego.LegoComponent
import listener.OnItemClickListener

/** A cell of the practice home's shortcut popup: the shortcut's icon and name; a tap hands its item to [listener]. */
class ShortcutItemBinder(private val listener: OnItemClickListener) :
    LegoComponent<ShortcutItemBinder.ViewHolder, ShortcutItemBinder.ShortcutItem>() {

    /** [type] is the shortcut's key (free_style, my_songs, duet, ktv_rank, selection, artist). */
    data class ShortcutItem(val type: String?, val title: String?, val icon: String?, val shortcutInfo: PracticeHomeShortcutInfo?)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.img_shortcut_icon)
        val title: TextView = view.findViewById(R.id.txt_shortcut_title)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_practice_shortcut, parent, false))

    override fun onBindData(holder: ViewHolder, model: ShortcutItem) {
        holder.title.text = model.title
        Glide.with(holder.icon).load(model.icon).into(holder.icon)
        holder.itemView.setOnClickListener { listener.onItemClick(it, model) }
    }
}
