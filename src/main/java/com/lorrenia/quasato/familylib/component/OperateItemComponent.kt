/*
 * Renders operation entries as recycler rows that show an avatar, a title and a formatted creation
 * time. getViewHolder inflates the row and builds an OperateItemViewHolder, which looks up its
 * three views once, at construction. onBindData only delegates to that holder's bind for each
 * OperateItem, so the per-row work lives in bind.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.OperateItem

import formatter.NumberFormatter

class OperateItemComponent : LegoComponent<OperateItemComponent.OperateItemViewHolder, OperateItem>() {

    override fun getViewHolder(parent: ViewGroup): OperateItemViewHolder =
        OperateItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.C0, parent, false))

    override fun onBindData(holder: OperateItemViewHolder, item: OperateItem) {
        holder.bind(item)
    }

    inner class OperateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivAvatar: ImageView = view.findViewById(R.id.E2)
        private val tvTitle: TextView = view.findViewById(R.id.O6)
        private val tvTime: TextView = view.findViewById(R.id.q6)

        fun bind(item: OperateItem) {
            // When the view's context fails isValidContext, the whole load chain is skipped and
            // Glide is never started for this row. The image view then keeps whatever it showed
            // before.
            ivAvatar.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it) }
                ?.load(item.avatar)
                ?.apply(RequestOptions().transform(l_2(), n_2()))
                ?.into(ivAvatar)
            tvTitle.text = item.title
            // A null createdOn is passed as 0L, so the row still receives a formatted time string
            // instead of failing on null.
            tvTime.text = NumberFormatter.formatTime(item.createdOn ?: 0L)
        }
    }
}
