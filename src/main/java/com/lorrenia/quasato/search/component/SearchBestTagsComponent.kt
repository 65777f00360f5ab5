/*
 * Shows one tag result in a search list with an icon, a highlighted name and a song count, and
 * reports a tap on the row to EventTracker.openSongList. onBindData passes the model to
 * ViewHolder.bind, which keeps the SearchTag for the click handler. onViewVisible only sets the
 * model's isShow flag and notifies no one.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.SearchTag
import com.lorrenia.quasato.search.model.SearchBestTagsModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import tracker.EventTracker

class SearchBestTagsComponent(var keyWord: String?) : TraceLegoComponent<SearchBestTagsComponent.ViewHolder, SearchBestTagsModel>() {
    override fun onBindData(holder: ViewHolder, model: SearchBestTagsModel) {
        holder.bind(model)
    }

    override fun onViewVisible(holder: ViewHolder, model: SearchBestTagsModel) {
        if (model.value.isShow.not()) {
            val viewPosition = IntArray(2)
            holder.itemView.getLocationInWindow(viewPosition)
            val viewHeight = holder.itemView.getHeight()
            val viewStartY = viewPosition[1]
            // isShow is set when the row's top is above the status bar height or its bottom is
            // above the screen height, and once it is set this check is skipped. With a 60 px
            // status bar and a 2000 px screen, a 200 px row at y 1900 ends at 2100 and stays
            // unmarked, while at y 500 it ends at 700 and is marked.
            if ((viewStartY < ScreenUtils.getStatusBarHeight()) || ((viewStartY + viewHeight) < ScreenUtils.getScreenHeight())) {
                model.value.isShow = true
            }
        }
    }

    class ViewHolder(private val keyWord: String?, itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivTagIcon by bindView<ImageView>(R.id.Zj)

        private val tvTagName by bindView<TextView>(R.id.iM)

        private val tvTagSongCount by bindView<TextView>(R.id.jM)

        init {
            itemView.setOnClickListener {
                // songTag is read at tap time, so it follows the latest bind. Before any bind it
                // is null and taps do nothing.
                songTag?.let {
                    EventTracker.openSongList(itemView.context, it.name, it.id, "search_tag")
                }
            }
        }

        private var songTag: SearchTag? = null

        fun bind(item: SearchBestTagsModel) {
            val tag = item.value
            songTag = tag
            if (ActivityUtils.isAlive(itemView.context)) {
                val context = itemView.context
                // No image request is made when either context check fails.
                val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
                requestManager?.load(tag.profileImage)
                    ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.into(ivTagIcon)
            }
            tvTagSongCount.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.w70, tag.songNum)
            tvTagName.text = NumberFormatUtils.highlightKeyword(tag.name, keyWord, com.lorrenia.quasato.shared.view.R.color.b, false)
        }
    }

    /**
     * keyWord is copied into the holder here, so a later change to the component's keyWord reaches
     * only holders created afterwards.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(keyWord, LayoutInflater.from(parent.context).inflate(R.layout.ta, parent, false))
}
