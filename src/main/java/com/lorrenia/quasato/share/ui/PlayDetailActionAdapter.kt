/*
 * Renders one tappable action per Model in a RecyclerView, showing only its name and passing the
 * whole Model to a single listener when the item's root is tapped. The listener is set through
 * setListener; until then taps do nothing.
 */
package com.lorrenia.quasato.share.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView

class PlayDetailActionAdapter : ViewHolderDelegate<PlayDetailActionAdapter.ActionViewHolder, PlayDetailActionAdapter.Model>() {
    private var listener: OnActionClickListener? = null

    override fun createViewHolder(parent: ViewGroup): ActionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.component_play_detail_item_action, parent, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ActionViewHolder, model: Model) {
        viewHolder.nameText.text = model.name
        // The listener is read at click time, not at bind time, so setting it after items are
        // bound still takes effect.
        viewHolder.itemRl.setOnClickListener { it ->
            onItemClick(model, it)

        }
    }

    private fun onItemClick(model: Model, view: View) {
        listener?.onActionClick(model)
    }

    fun setListener(listener: OnActionClickListener) {
        this.listener = listener
    }

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText by bindHolderView<TextView>(R.id.item_name)
        val itemRl by bindHolderView<View>(R.id.item_rl)
    }

    /**
     * Only name is displayed here; type and icon reach the listener inside the Model for it to act
     * on.
     */
    data class Model(@JvmField val type: Int, @JvmField val name: String, @JvmField val icon: Int)

    interface OnActionClickListener {
        fun onActionClick(model: Model)
    }
}
