package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.quavarex.lego.LegoComponent

/** The find-friend page's option rows: the option's icon and title; a tap tells the listener the option's type. */
class SelectComponent : LegoComponent<SelectComponent.ViewHolder, SectionItems.SectionItem>() {

    private var listener: SelectListener? = null

    fun setListener(listener: SelectListener?) {
        this.listener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_find_friend_header, parent, false))

    override fun onBindData(holder: ViewHolder, model: SectionItems.SectionItem) {
        holder.tvTitle.text = model.title
        holder.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(model.icon, null, null, null)
        holder.itemView.setOnClickListener { listener?.onSelect(model.type) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle by bindView<TextView>(R.id.tv_title)
    }

    interface SelectListener {
        fun onSelect(index: Int)
    }
}
