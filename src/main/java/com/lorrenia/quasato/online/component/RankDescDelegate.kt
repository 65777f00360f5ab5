/*
 * Binds a ranking description row that shows a title and body text and, when the item carries
 * picture URLs, a nested vertical list that renders each URL through RankPicDelegate. A new
 * adapter and layout manager are created on every bind that has pictures, and the picture list is
 * handed to that adapter after the RecyclerView is configured.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.LiveOnLineRankDesc
import com.lorrenia.quasato.onlinelib.R

class RankDescDelegate : ViewHolderDelegate<RankDescDelegate.RankDescViewHolder, LiveOnLineRankDesc>() {

    class RankDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView by bindView(R.id.title_text_view)

        val contentTextView: TextView by bindView(R.id.content_text_view)

        val picRecycleView: RecyclerView by bindView(R.id.pic_recycle_view)
    }

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun createViewHolder(viewGroup: ViewGroup): RankDescViewHolder {
        // Inflated with attachToRoot false, so the parent RecyclerView adds the row itself when it
        // lays it out.
        val inflater = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rank_desc, viewGroup, false)
        return RankDescViewHolder(inflater)
    }

    override fun onBindViewHolder(viewHolder: RankDescViewHolder, data: LiveOnLineRankDesc) {
        viewHolder.titleTextView?.let { it.text = data.title }
        viewHolder.contentTextView?.let { it.text = data.text }

        // Null and empty picture lists both skip this whole block, so no adapter is built for
        // them.
        if (!data.picList.isNullOrEmpty()) {

            val picAdapter: LegoAdapter = LegoAdapter()
            // Each new adapter gets its own RankPicDelegate instance, which renders the String
            // URLs.
            picAdapter.B(RankPicDelegate())

            viewHolder.picRecycleView?.let {
                it.adapter = picAdapter
                // Vertical and not reversed, so pictures stack top to bottom in list order.
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
                it.setRecycledViewPool(it.recycledViewPool)
            }
            picAdapter.u(data.picList)
        }
    }

}
