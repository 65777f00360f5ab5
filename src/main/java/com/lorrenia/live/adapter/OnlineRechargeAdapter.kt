/*
 * Adapter for a fixed list of recharge items, where each row shows an icon with a placeholder, a
 * label icon and a formatted number. Images load through Glide on the adapter's own context and
 * only while that context is alive. The number text is set on every bind.
 */
package com.lorrenia.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.live.R
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

class OnlineRechargeAdapter(
    private val context: Context,
    private val data: List<RechargeDialogConfig.RechargeListItem>,
) : RecyclerView.Adapter<OnlineRechargeAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lazy lookup runs findViewById once, the first time that view is read during a bind,
         * and then keeps the result.
         */
        val labelIcon: ImageView by lazy {
            view.findViewById(R.id.d2)
        }
        val icon: ImageView by lazy {
            view.findViewById(R.id.q2)
        }
        val numText: TextView by lazy {
            view.findViewById(R.id.c5)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // When the context is not alive, neither image is loaded and a recycled row keeps its
        // previous images. Only the text below is refreshed.
        if (context.isContextAlive) {
            context.takeIf { it.isContextAlive }?.let {
                Glide.with(it).load(item.icon).placeholder(R.drawable.Z).into(holder.icon)
            }
            context.takeIf { it.isContextAlive }?.let {
                Glide.with(it).load(item.labelIcon).into(holder.labelIcon)
            }
        }
        holder.numText.text = item.numFormat
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.online_recharge_item, parent, false)
        return ViewHolder(view)
    }
}
