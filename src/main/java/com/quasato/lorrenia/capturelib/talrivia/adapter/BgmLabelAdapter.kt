/*
 * A RecyclerView adapter that lists LabelBean entries as an optional icon plus a title, and
 * reports a tapped row as the LabelBean at that position. setLabels replaces the backing list but
 * calls no notify method, so refreshing the view after it is left to the caller.
 */
package com.quasato.lorrenia.capturelib.talrivia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.models.bean.LabelBean

class BgmLabelAdapter(
    private val context: Context,
    private val itemClick: OnItemClickListener?
) : RecyclerView.Adapter<BgmLabelAdapter.ViewHolder>() {
    private val labels = mutableListOf<LabelBean>()


    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        labels[position].run {
            holder.label = this
            // The icon view is hidden whenever the label's icon string is null or empty.
            holder.icon.isVisible = !icon.isNullOrEmpty()
            if (!icon.isNullOrEmpty() && ActivityUtils.isDestroy(context)) {
                context.takeIf { it.isAlive() }?.let { Glide.with(it) }?.load(icon)?.into(holder.icon)
            }
            holder.title.text = text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val inflate = inflater.inflate(R.layout.Q, parent, false)
        return ViewHolder(inflate).apply {
            this.itemView.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) during layout changes or after a
                // removal; this range check keeps labels[...] from throwing.
                if (this.adapterPosition in 0 until itemCount) {
                    itemClick?.onItemClick(labels[this.adapterPosition])
                }
            }
        }
    }

    /**
     * Copies the elements in, so later structural changes to the caller's list do not reach this
     * adapter.
     */
    fun setLabels(data: List<LabelBean>) {
        labels.clear()
        labels.addAll(data)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on each bind to the label shown by this holder.
         */
        var label: LabelBean? = null

        val icon: ImageView by bindItemView(R.id.W0)
        val title: TextView by bindItemView(R.id.X0)

    }

    interface OnItemClickListener {
        fun onItemClick(label: LabelBean)
    }
}
