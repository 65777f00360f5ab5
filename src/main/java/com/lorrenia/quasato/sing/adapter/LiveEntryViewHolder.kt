/*
 * Card holder for the live-party entry. bind sets a fixed title and makes the title's parent view
 * open the multivoice parties deeplink and log a click. It then shows the bound live-party items
 * in a horizontal list.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import logger.LogRecorder
import app.trend.recommend.SingLivePartyAdapter
import com.lorrenia.quasato.trend.bean.LivePartyItem

class LiveEntryViewHolder(view: View, pageName: String?, sourceName: String?) :
    BaseSingCardViewHolder(view, pageName, sourceName) {
    private val titleView: TextView = view.findViewById(R.id.tv_title)
    private val anchorList: RecyclerView = view.findViewById(R.id.rv_anchor)

    fun bind(data: Any) {
        titleView.text = ResourceUtils.getString(R.string.trend_friends_liked)
        (titleView.parent as View).setOnClickListener {
            val context = titleView.context
            DeeplinkRouter.open(context, DeepLinks.getPartiesMultivoiceUrl("live"))
            LogRecorder.getInstance().recordClick("library", "live_page", null, null)
        }
        // Only the outer List type is checked here; the element type is not. When data is not a
        // list, bind returns with the title and click handler already set and the anchor list left
        // as it was.
        @Suppress("UNCHECKED_CAST") val items = (data as? List<LivePartyItem>) ?: return
        // Each bind builds a new adapter and layout manager for the anchor list instead of reusing
        // the previous ones.
        val adapter = SingLivePartyAdapter()
        adapter.setItems(items)
        anchorList.adapter = adapter
        anchorList.layoutManager = LinearLayoutManager(titleView.context, LinearLayoutManager.HORIZONTAL, false)
    }
}
