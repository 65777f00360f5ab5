/*
 * Supplies a static header row for a Lego list. HeaderData has no fields and onBindData sets
 * nothing, so everything shown comes from the inflated layout. The ViewHolder's title view is
 * looked up lazily on first access.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R

class TalentStarHeaderComponent : LegoComponent<TalentStarHeaderComponent.ViewHolder, TalentStarHeaderComponent.HeaderData>() {
    override fun onBindData(holder: ViewHolder, data: HeaderData) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.yb, viewGroup, false)
        return ViewHolder(view)
    }

    class HeaderData

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView by lazy { itemView.findViewById<View>(R.id.aF) as TextView }
    }
}
