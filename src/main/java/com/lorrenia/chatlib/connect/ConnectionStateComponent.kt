/*
 * Shows a connection-status row in a Lego component list, with a progress bar and a text line that
 * both depend on the model's integer state. getViewHolder inflates the row and binds its views,
 * and onBindData picks the spinner visibility and string for each bind.
 */
package com.lorrenia.chatlib.connect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR

class ConnectionStateComponent : LegoComponent<ConnectionStateComponent.ViewHolder, ConnectionStateComponent.ConnectionStateModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // Passing attachToRoot false leaves it to RecyclerView to attach the inflated row.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.x0, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: ConnectionStateModel) {
        // Only the exact value 1 hides the spinner. Every other value, including the default 151,
        // shows it with the other string.
        if (model.state == 1) {
            holder.progressBar.visibility = View.GONE
            holder.tvContent.text = ResourceUtils.getString(SharedR.string.l4)
        } else {
            holder.progressBar.visibility = View.VISIBLE
            holder.tvContent.text = ResourceUtils.getString(SharedR.string.m4)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar by bindView(R.id.f9)
        val tvContent: TextView by bindView(R.id.Wc)

        override fun toString(): String {
            // The text starts with the literal class name "ViewHolder", followed by RecyclerView's
            // own holder description.
            return "VH[${ViewHolder::class.simpleName}]${super.toString()}"
        }
    }

    class ConnectionStateModel {
        /**
         * modelIndex is fixed to MODEL_INDEX in every instance and can't be reassigned.
         */
        @JvmField
        val modelIndex: String = MODEL_INDEX

        @JvmField
        var state: Int = 151
    }

    companion object {
        const val MODEL_INDEX = "connection_state_index"
    }
}
