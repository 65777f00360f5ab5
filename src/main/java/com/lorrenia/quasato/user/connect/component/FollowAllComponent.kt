/*
 * Shows a count text and a follow-all button as one list item. Binding copies the model's text
 * into the count view and wires the button to the optional listener. The listener is read at click
 * time.
 */
package com.lorrenia.quasato.user.connect.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class FollowAllComponent : LegoComponent<FollowAllComponent.ViewHolder, FollowAllComponent.FollowAllModel>() {

    /**
     * Checked when the button is clicked, not when the item is bound, so it can be set or replaced
     * after binding; while it is null, clicks do nothing.
     */
    var listener: FollowAllListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.p, viewGroup, false))

    class FollowAllModel {
        @JvmField
        var modelId: Int? = null
        @JvmField
        var numTxt: String? = null

        // Compares both fields by value, so two separate instances with the same id and text are
        // equal; hashCode below must use the same two fields.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FollowAllModel) return false

            if (modelId != other.modelId) return false
            if (numTxt != other.numTxt) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes as 0; for example id 2 with null text gives 31 * 2 + 0 = 62.
            var result = modelId?.hashCode() ?: 0
            result = 31 * result + (numTxt?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(id=$modelId, numTxt=$numTxt)"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Views are looked up lazily on first access
        private val followAllView: TextView by bindView(R.id.S1)
        private val numTxtView: TextView by bindView(R.id.T1)

        fun getFollowAll2(): TextView {
            return followAllView
        }

        fun getNumTxt2(): TextView {
            return numTxtView
        }
    }

    interface FollowAllListener {
        fun onFollowAll()
    }

    override fun onBindData(holder: ViewHolder, model: FollowAllModel) {
        // A null numTxt leaves the count view with no text.
        holder.getNumTxt2().text = model.numTxt
        // Each bind replaces the view's previous click listener, so a recycled holder never keeps
        // an earlier handler.
        holder.getFollowAll2().setOnClickListener {
            listener?.onFollowAll()
        }
    }
}
