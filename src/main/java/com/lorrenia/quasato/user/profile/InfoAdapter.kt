/*
 * Binds Model rows, each with a primary and a secondary text, through a ViewHolderDelegate. Taps
 * and long presses on a row go to the optional Listener as that row's index. The index comes from
 * the model rather than the adapter position, so the caller decides what it identifies.
 */
package com.lorrenia.quasato.user.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class InfoAdapter : ViewHolderDelegate<InfoAdapter.ViewHolder, InfoAdapter.Model>() {

    private var listener: Listener? = null

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.g0, parent, false))
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: Model) {
        holder.tvPrimary.text = model.primary
        holder.tvSecondary.text = model.secondary
        // Both listeners are attached again on every bind, so a recycled holder reports the model
        // it now shows and not an earlier one.
        holder.layout.setOnClickListener { onItemClick(model) }
        holder.layout.setOnLongClickListener { onItemLongClick(model) }
    }

    private fun onItemClick(model: Model) {
        listener?.onItemClick(model.index)
    }

    private fun onItemLongClick(model: Model): Boolean {
        listener?.onItemLongClick(model.index)
        // Returns true so the long press counts as handled even when no listener is set. This also
        // stops a click from firing after the long press.
        return true
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrimary: TextView by bindView(R.id.a1)
        val tvSecondary: TextView by bindView(R.id.b1)
        val layout: RelativeLayout by bindView(R.id.B)
    }

    class Model() {
        @JvmField
        var primary: String? = null

        @JvmField
        var secondary: String? = null

        /**
         * Defaults to -1 and is passed to the listener as it is.
         */
        @JvmField
        var index: Int = -1
    }

    interface Listener {
        fun onItemLongClick(index: Int)
        fun onItemClick(index: Int)
    }
}
