/*
 * Binds one list entry as a LegoComponent: getViewHolder inflates the row layout, and onBindData
 * writes the model's name into it and forwards row taps, with that model, to the listener given to
 * setMoreItemClickedEvent.
 */
package com.lorrenia.quasato.share.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.R

class PlayDetailMoreComponent : LegoComponent<PlayDetailMoreComponent.ViewHolder, PlayDetailMoreComponent.Model>() {
    /**
     * The listener is read when a tap happens, so one set after binding still receives taps. While
     * it is null, taps do nothing.
     */
    private var mMoreItemClickedListener: ItemClickListener? = null

    fun setMoreItemClickedEvent(listener: ItemClickListener) {
        this.mMoreItemClickedListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.g, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.nameText.text = model.name
        // Rebinding replaces the click listener, so a recycled row reports the model it was bound
        // to last.
        viewHolder.itemRl.setOnClickListener {
            mMoreItemClickedListener?.onItemClick(model)
        }
    }

    data class Model(
        val type: Int,
        val name: String,
        val icon: Int
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText by bindView<TextView>(R.id.u0)
        val itemRl by bindView<View>(R.id.v0)
    }

    interface ItemClickListener {
        fun onItemClick(model: Model)
    }
}
