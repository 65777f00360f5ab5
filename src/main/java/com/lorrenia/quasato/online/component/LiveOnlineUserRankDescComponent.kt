/*
 * Binds a rank description entry by setting its title and text. When picList is non-empty, it
 * builds a new nested LegoAdapter registered with LiveOnlineUserRankDescPicComponent. That adapter
 * is attached to the inner RecyclerView with a vertical LinearLayoutManager and then given the
 * list. The holder's views are nullable, and each one that is null is skipped.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.LiveOnLineRankDesc
import com.lorrenia.quasato.onlinelib.R

class LiveOnlineUserRankDescComponent : LegoComponent<LiveOnlineUserRankDescComponent.ViewHolder, LiveOnLineRankDesc>() {

    override fun onBindData(holder: ViewHolder, item: LiveOnLineRankDesc) {
        holder.titleTextView?.text = item.title
        holder.contentTextView?.text = item.text

        // With a null or empty picList nothing below runs, and the inner RecyclerView keeps
        // whatever adapter it already has.
        item.picList?.takeIf { it.isNotEmpty() }?.also {
            // A new adapter is created on every bind that has pictures.
            val adapter = LegoAdapter().apply {
                x(LiveOnlineUserRankDescPicComponent())
            }
            holder.picRecycleView?.also {
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
                it.setRecycledViewPool(it.recycledViewPool)
            }
            // The picture list is passed to the adapter only after the adapter has been attached
            // to the RecyclerView.
            adapter.q(item.picList)
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.K, viewGroup, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView by bindView<TextView?>(R.id.O5)
        val contentTextView by bindView<TextView?>(R.id.Z4)
        val picRecycleView by bindView<RecyclerView?>(R.id.z4)
    }
}
