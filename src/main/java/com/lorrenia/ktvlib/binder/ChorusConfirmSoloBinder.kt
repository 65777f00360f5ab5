/*
 * Binds the solo row of the chorus list. The row holds no views of its own; binding only stores
 * the item so that a tap on the whole row can pass it to the click listener.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import listener.OnItemClickListener
import chorus.ChorusSoloItem

class ChorusConfirmSoloBinder(private val context: Context, private val itemClick: OnItemClickListener?) : BaseItemViewBinder<ChorusSoloItem, ChorusConfirmSoloBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item: ChorusSoloItem? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.I5, parent, false))
        // The whole row is clickable, and the listener reads holder.item at click time, so it
        // reports the item most recently bound.
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(it, holder.item)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChorusSoloItem) {
        // Binding changes nothing on screen; it only keeps the item for the click listener.
        holder.item = item
    }

}
