/*
 * Binds a dialog row that shows link text. A tap passes the model's link to the listener, and a
 * row with a null link shows its text but ignores taps. The click listener is replaced on each
 * bind, so it always uses the current model.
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

class LiveVerifiedDialogLinkComponent(
    val listener: (link: String) -> Unit
) : LegoComponent<LiveVerifiedDialogLinkComponent.ViewHolder, LiveVerifiedDialogLinkComponent.LinkModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.f1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: LinkModel) {
        holder.txtLink.text = model.content
        holder.txtLink.setOnClickListener {
            model.link?.let {
                this@LiveVerifiedDialogLinkComponent.listener(it)
            }
        }
    }


    /**
     * Not a data class, so hashCode is the identity hash. Two instances with the same content and
     * link therefore get different keys.
     */
    class LinkModel(@JvmField val content: String, @JvmField val link: String?) {
        @JvmField
        var key = this.hashCode().toString()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtLink: TextView by bindView(R.id.Vk)
    }
}
