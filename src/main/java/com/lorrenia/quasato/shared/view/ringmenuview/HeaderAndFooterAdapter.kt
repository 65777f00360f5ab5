/*
 * An adapter that always reports exactly one item, a ring_menu_edge view inflated per holder and
 * never bound to data.
 */
package com.lorrenia.quasato.shared.view.ringmenuview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.view.R

class HeaderAndFooterAdapter : RecyclerView.Adapter<HeaderAndFooterAdapter.HeaderAndFootHolder>() {

    override fun getItemCount(): Int = 1

    /**
     * There is nothing to bind, since the edge view carries no data.
     */
    override fun onBindViewHolder(holder: HeaderAndFootHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderAndFootHolder {
        return HeaderAndFootHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ring_menu_edge, parent, false)
        )
    }

    inner class HeaderAndFootHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
