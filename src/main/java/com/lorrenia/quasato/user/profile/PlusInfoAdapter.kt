/*
 * Renders rows that each stand for a type of info the user can add. A tap on a row reaches the
 * optional Listener as that row's type string. The row view shows no model data; only its click is
 * bound.
 */
package com.lorrenia.quasato.user.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

/**
 * 加号添加信息 Adapter
 */
class PlusInfoAdapter : ViewHolderDelegate<PlusInfoAdapter.ViewHolder, PlusInfoAdapter.Model>() {

    private var listener: Listener? = null

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.r0, parent, false))
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: Model) {

        // Attached again on every bind, so a recycled row reports the type of the model it now
        // holds.
        holder.layout.setOnClickListener { onItemClick(model) }
    }

    private fun onItemClick(model: Model) {
        listener?.onTypeSelected(model.type)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout by bindView(R.id.B)
    }

    /**
     * Because this is a data class, two models with the same type compare equal.
     */
    data class Model(
        @JvmField var type: String
    )

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onTypeSelected(type: String)
    }

}
