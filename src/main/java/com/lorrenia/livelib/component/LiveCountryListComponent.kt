/*
 * Shows a LiveFeedCountryItem's country name in a single TextView row. Tapping the name sends the
 * item to LiveNavigator.navigate, except when the item is the full-country-list entrance.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.live.models.LiveFeedCountryItem

import navigation.LiveNavigator

class LiveCountryListComponent : LegoComponent<LiveCountryListComponent.ViewHolder, LiveFeedCountryItem>() {
    override fun onBindData(vh: ViewHolder, bean: LiveFeedCountryItem) {
        vh.tvCountryName.text = bean.countryName
        vh.tvCountryName.setOnClickListener {
            // Entrance items still display their name, but tapping them does nothing here. The
            // listener is reset on every bind, so a recycled holder always acts on its current
            // bean.
            if (!bean.isFullCountryListEntrance) {
                LiveNavigator.navigate(it.context, bean)
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t0, parent, false))


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCountryName: TextView by bindView(R.id.Qh)
    }
}
