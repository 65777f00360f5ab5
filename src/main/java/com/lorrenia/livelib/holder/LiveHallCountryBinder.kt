/*
 * Shows a row of countries as a horizontal list inside one feed item, loading each icon with Glide
 * and routing taps through LiveNavigator. Every bind installs a new layout manager and a new
 * CountryListAdapter built from the item's displayCountryList, and a null list hides the whole
 * item instead. Each country cell opens either the full country list for the whole LiveFeedCountry
 * or that single country, depending on isFullCountryListEntrance.
 */
package com.lorrenia.livelib.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.live.models.LiveFeedCountry
import com.lorrenia.quasato.live.models.LiveFeedCountryItem
import navigator.LiveNavigator

/**
 * 直播房的国家展示
 */
class LiveHallCountryBinder : BaseItemViewBinder<LiveFeedCountry, LiveHallCountryBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.C0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveFeedCountry) {
        // Replaced on each bind, so a recycled holder never carries over the previous item's
        // layout manager.
        holder.countryList.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val countryList = item.displayCountryList
        // An empty but non-null list still shows the item, just with no cells.
        if (countryList != null) {
            holder.itemView.visibility = View.VISIBLE
            holder.countryList.adapter = CountryListAdapter(holder.itemView.context, countryList, item)
        } else {
            // Visibility is set in both branches because holders are recycled, and a holder hidden
            // here would otherwise stay hidden for a later item that has countries.
            holder.itemView.visibility = View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val countryList: RecyclerView by bindView(R.id.q8)

        init {
            countryList.isFocusableInTouchMode = false
        }
    }

    class CountryListAdapter(
        private val ctx: Context,
        private val list: List<LiveFeedCountryItem>,
        private val country: LiveFeedCountry
    ) : RecyclerView.Adapter<CountryListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = list[position]
            val iconView = holder.ivCountryIcon
            // Glide is skipped when the view's context fails isValidContext, which leaves the icon
            // unchanged while the name is still updated.
            val requestManager = if (isValidContext(iconView.context)) Glide.with(iconView) else null
            requestManager?.load(item.countryImage)
                ?.p0(R.drawable.r)
                ?.into(holder.ivCountryIcon)
            holder.tvCountryName.text = item.countryName
            // The listener captures this position's item at bind time, and country is the whole
            // feed entry handed to the adapter.
            holder.itemView.setOnClickListener {
                // The entrance cell opens the full list with the whole LiveFeedCountry, and any
                // other cell opens only its own country item.
                if (item.isFullCountryListEntrance()) {
                    LiveNavigator.openFullCountryList(it.context, country)
                } else {
                    LiveNavigator.openCountryItem(it.context, item)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.v0, parent, false)
            return ItemViewHolder(itemView)
        }

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivCountryIcon: ImageView by bindView(R.id.M4)
            val tvCountryName: TextView by bindView(R.id.Qh)
        }
    }
}
