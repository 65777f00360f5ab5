/*
 * Lists star levels as radio-style rows and reports taps to an OnStarLevelClickListener.
 * onBindViewHolder shows the StarLevelModel's number and checked flag, then sets a new click
 * listener that captures that model, so a rebind replaces the earlier one. Model equality and
 * hashing use only starLight, so two models with the same number but different checked states
 * count as equal.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class StarLevelAdapter(private val listener: OnStarLevelClickListener?) : ViewHolderDelegate<StarLevelAdapter.StarLevelViewHolder, StarLevelAdapter.StarLevelModel>() {

    /**
     * Only the model reaches the listener; the clicked view is not passed on, and nothing happens
     * when listener is null.
     */
    private fun notifyItemClicked(model: StarLevelModel, view: View) {
        listener?.onStarLevelClick(model)
    }

    override fun onBindViewHolder(holder: StarLevelViewHolder, model: StarLevelModel) {
        holder.txtStarLight.text = model.starLight.toString()
        // The radio button only mirrors checked; this adapter never writes checked.
        holder.rbStarLight.isChecked = model.checked

        holder.itemView.setOnClickListener { view -> notifyItemClicked(model, view) }
    }

    override fun createViewHolder(parent: ViewGroup): StarLevelViewHolder {
        return StarLevelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.a5, parent, false))
    }

    class StarLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rbStarLight: RadioButton by bindView(R.id.Ek)
        val txtStarLight: TextView by bindView(R.id.Ou)
    }

    class StarLevelModel(@JvmField val starLight: Int) {
        @JvmField
        val starLightId: Int = starLight
        @JvmField
        var checked: Boolean = false

        /**
         * The hash is starLight itself, which is consistent with equals below; level 3 hashes to
         * 3.
         */
        override fun hashCode(): Int {
            return starLight
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StarLevelModel) return false

            return this.starLight == other.starLight

        }

        override fun toString(): String {
            return "Model(starLight=$starLight)"
        }
    }

    /**
     * The caller implements this and passes it to the constructor; it is called once per row tap.
     */
    interface OnStarLevelClickListener {
        fun onStarLevelClick(model: StarLevelModel)
    }
}
