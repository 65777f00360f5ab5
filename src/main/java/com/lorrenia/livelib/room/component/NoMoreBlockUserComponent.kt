/*
 * Renders a single text row whose model is a plain String. getViewHolder inflates the row layout,
 * and onBindData shows the bound string unchanged in its only text view.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class NoMoreBlockUserComponent : LegoComponent<NoMoreBlockUserComponent.ViewHolder, String>() {

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(vg.context).inflate(R.layout.r0, vg, false)
        return ViewHolder(v)
    }

    override fun onBindData(vh: ViewHolder, bean: String) {
        // The text is replaced on every bind, so a recycled holder never keeps the previous row's
        // string.
        vh.tvNoMore.text = bean
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNoMore: TextView by bindView(R.id.hj)
    }
}
