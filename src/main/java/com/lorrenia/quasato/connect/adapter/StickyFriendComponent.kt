/*
 * Shows a single title row. getViewHolder inflates the layout, and onBindData copies Model.title
 * into its text view on each bind.
 */
package com.lorrenia.quasato.connect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class StickyFriendComponent : LegoComponent<StickyFriendComponent.ViewHolder, StickyFriendComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.va, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.tvTitle.text = model.title
    }

    /**
     * As a data class, its equals and hashCode depend only on title, so two models with the same
     * text compare equal.
     */
    data class Model(@JvmField var title: String)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.vM)
    }
}
