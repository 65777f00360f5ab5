/*
 * Binds a dialog row that shows a description and an optional note. The note view is hidden first
 * and made visible only when the model carries non-empty note text. This way a recycled row never
 * keeps an earlier note on screen.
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

class LiveVerifiedDialogDescComponent : LegoComponent<LiveVerifiedDialogDescComponent.ViewHolder, LiveVerifiedDialogDescComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.e1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.txtDesc.text = model.desc
        // Hiding before the check leaves the note gone for null or empty noteContent.
        holder.txtNoteContent.visibility = View.GONE
        if (!model.noteContent.isNullOrEmpty()) {
            holder.txtNoteContent.text = model.noteContent
            holder.txtNoteContent.visibility = View.VISIBLE
        }
    }

    data class Model(@JvmField val desc: String, @JvmField val noteContent: String?) {
        /**
         * Computed once at construction from the data-class hashCode of desc and noteContent, so
         * equal models get equal keys. Because it is declared in the body, key takes no part in
         * equals or hashCode.
         */
        @JvmField
        var key = this.hashCode().toString()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtDesc: TextView by bindView(R.id.Mk)
        val txtNoteContent: TextView by bindView(R.id.Zk)
    }
}
