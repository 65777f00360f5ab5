/*
 * Shows either an error view or an empty view in a list row, chosen on each bind from
 * ErrorModel.refreshable. getViewHolder inflates the row and wires the retry button to the
 * ErrorInteraction passed to the constructor, so every click calls onRetry. The listener reads no
 * model, so it behaves the same whatever the row is bound to. onBindData only switches the
 * visibility of the two views.
 */
package com.lorrenia.quasato.playdetail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.R as SharedViewR

class CollabErrorComponent(val interaction: ErrorInteraction) : LegoComponent<CollabErrorComponent.ViewHolder, CollabErrorComponent.ErrorModel>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val empty: View by bindView(R.id.sq)
        val error: View by bindView(R.id.uq)
        val retry: Button by bindView(R.id.i2)

        /**
         * Runs once per inflated view. It sets the empty view's background (R.id.sq is the same
         * view as empty), sets a text and hides one view; onBindData never touches these again.
         */
        init {
            view.findViewById<View>(R.id.sq).setBackgroundResource(SharedR.color.K1)
            view.findViewById<TextView>(SharedViewR.id.b2).setText(SharedR.string.iV)
            view.findViewById<View>(SharedViewR.id.R0).visibility = View.GONE
        }
    }

    data class ErrorModel(val refreshable: Boolean) {
        override fun toString(): String = "Model(refreshable=$refreshable)"
    }

    interface ErrorInteraction {
        fun onRetry()
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Z8, parent, false)
        return ViewHolder(view).apply {
            retry.setOnClickListener {
                interaction.onRetry()
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: ErrorModel) {
        // When refreshable is true the error view shows; when it is false the empty view shows.
        // Exactly one of the two is visible after each bind.
        if (model.refreshable) {
            holder.empty.visibility = View.GONE
            holder.error.visibility = View.VISIBLE
        } else {
            holder.empty.visibility = View.VISIBLE
            holder.error.visibility = View.GONE
        }
    }
}
