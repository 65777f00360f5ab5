/*
 * Shows the best-match topic (tag) row in search results and reports it. createViewHolder hands
 * the component's keyword to each TagViewHolder, and bindViewHolder stores the SearchTag inside
 * that holder. A click reads the stored tag to open its song list and log a click. onExposed logs
 * one impression per model, using the isShow flag on the model's value as the once-only marker,
 * and builds the same parameter map as the click.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SearchTag
import com.lorrenia.quasato.search.model.SearchBestTagsModel
import tracker.EventTracker as RouterUtils
import adapter.AdapterDelegate
import analytics.AnalyticsTracker
import report.SearchReportConstants
import imageloader.ImageLoader

/**
 * 搜索最佳匹配 话题
 */
class BestTagsComponent(private var keyWord: String?) : AdapterDelegate<BestTagsComponent.TagViewHolder, SearchBestTagsModel>() {

    override fun createViewHolder(parent: ViewGroup): TagViewHolder {
        return TagViewHolder(keyWord, LayoutInflater.from(parent.context).inflate(R.layout.item_search_tags_best, parent, false))
    }

    override fun bindViewHolder(holder: TagViewHolder, model: SearchBestTagsModel) {
        holder.bind(model)
    }

    override fun onExposed(holder: TagViewHolder, model: SearchBestTagsModel) {
        // isShow is stored on the model's value, so once it is set the impression is skipped on
        // every later exposure of that same object, rebinding included.
        if (model.value.isShow) {
            return
        }
        // report the impression only once, when the item is within the visible area
        val target = IntArray(2)
        holder.itemView.getLocationInWindow(target)
        val rawY = target[1]
        val height = holder.itemView.height
        // Example: with a visible top of 200 and bottom of 1800, a row at rawY 300 with height 200
        // ends at 500, and 500 < 1800, so it is reported; a row at rawY 1700 with height 200 ends
        // at 1900 and is reported only if 1700 is under the visible top.
        if (rawY < ScreenUtils2.getVisibleTop() || rawY + height < ScreenUtils2.getVisibleBottom()) {
            model.value.isShow = true
            // recommend is always 0 and tab always all here; search_key joins the keyword and
            // searchKeySuffix with an underscore, so a null keyword gives the text null before the
            // underscore.
            val param = MapUtils.of("tag_id", model.value.id, "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix, "recommend", 0,
                "tab", "all", "index", model.value.logIndex)
            SearchActivity.openWithParams(param)
            val logBean = LogBypassBean(model.value.rInfo, "search_result", model.value.logIndex.toString())
            // addToMap gets the same map object after openWithParams, so whatever the
            // LogBypassBean adds from rInfo goes out with the event.
            logBean.addToMap(param as MutableMap<String, Any?>)
            AnalyticsTracker.getInstance().trackEvent("search_result", "search_item_tag", null, param)
        }
    }


    /**
     * keyWord is copied when the holder is created, so the holder keeps highlighting and logging
     * the keyword the component had at inflation time.
     */
    class TagViewHolder(private val keyWord: String?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivTagIcon: ImageView by bindView(R.id.iv_tag_icon)
        private val tvTagName: TextView by bindView(R.id.tv_tag_name)
        private val tvTagSongCount: TextView by bindView(R.id.tv_tag_song_count)
        /**
         * Set by bind and null until the first bind, so a click before any bind does nothing.
         */
        private var tag: SearchTag? = null

        init {
            // The listener is set once per holder and reads tag at click time, so it follows
            // whichever item was last bound.
            itemView.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(itemView: View) {
            // A local copy lets the null check smart-cast the mutable property.
            val tag = tag
            if (tag != null) {
                RouterUtils.openSongList(itemView.context, tag.name, tag.id, "search_tag")
                logClick(tag, adapterPosition)
            }
        }

        private fun logClick(tag: SearchTag, adapterPosition: Int) {
            // Uses the same keys and fixed values as the impression map in onExposed, but is sent
            // through trackClick instead of trackEvent.
            val map = MapUtils.of("tag_id", tag.id,
                    "keyword", keyWord,
                    "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                    "recommend", 0,
                    "tab", "all",
                    "index", tag.logIndex)
            SearchActivity.openWithParams(map)
            val logBean = LogBypassBean(tag.rInfo, "search_result", tag.logIndex.toString())
            logBean.addToMap(map as MutableMap<String, Any?>)
            AnalyticsTracker.getInstance().trackClick("search_result", "search_item_tag", null, map)
        }

        fun bind(item: SearchBestTagsModel) {
            val page = item.value
            tag = page
            val context = itemView.context
            // While offline the load is skipped and ivTagIcon is left as it was.
            if (NetworkUtils.isConnected(context)) {
                ImageLoader.with(itemView.context)
                        .load(page.profileImage)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .into(ivTagIcon)
            }
            // songNum fills the search_songs_count format string.
            tvTagSongCount.text = ResourceUtils.getString(R.string.search_songs_count, page.songNum)
            // The name goes through NumberFormatUtils.highlightKeyword with this holder's keyword
            // and the control_tray_control color.
            tvTagName.text = NumberFormatUtils.highlightKeyword(page.name, keyWord, R.color.control_tray_control, false)
        }
    }
}
