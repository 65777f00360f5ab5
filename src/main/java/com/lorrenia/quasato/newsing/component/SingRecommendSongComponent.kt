/*
 * Renders a titled module of songs as a horizontal ViewPager2. Each page is a fragment that holds
 * one slice of the song list, with rowNum songs per page (3 when rowNum is null). Each bind
 * installs a new FragmentStateAdapter and a new page-change callback, both capturing the bound
 * model. The callback logs two show events for every song on each selected page. The holder keeps
 * that callback so the next bind or onDetached can unregister it first. getSongList is shared by
 * the adapter and the callback, so the songs shown on a page are the same songs that get logged.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.newsing.fragment.SingRecommendSongItemFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

import databinding.SingRecommendSongBinding

import kotlin.math.min

class SingRecommendSongComponent(val moreAction: ((String, SongModuleModel?) -> Unit)? = null) : TraceLegoComponent<SingRecommendSongComponent.ViewHolder, SingRecommendSongComponent.SongModuleModel>() {

    /**
     * When rowNum is null, pages hold 3 songs. shown is mutable and persists across rebinds of the
     * same model instance.
     */
    class SongModuleModel(val name: String, val moduleKey: String, val songList: ArrayList<SongBean>, val rowNum: Int? = null, var shown: Boolean = false)

    class ViewHolder(val binding: SingRecommendSongBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the currently registered callback. Without it, a recycled holder would pile up
         * callbacks from earlier binds and log each song once per stale callback.
         */
        var pageCallback: ViewPager2.OnPageChangeCallback? = null

        init {
            // Enlarge the touch area of the small "more" icon
            binding.ivMoreCommunity.extendTouchDelegate(dpToPx(4), dpToPx(4))
        }

        fun unregisterPageCallback() {
            pageCallback?.let {
                binding.viewPager.unregisterOnPageChangeCallback(it)
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = SingRecommendSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
    }

    override fun onBindData(holder: ViewHolder, model: SongModuleModel) {
        holder.binding.tvTitle.text = model.name
        // Child 0 of a ViewPager2 is its internal RecyclerView. Padding on the end side (the left
        // side in RTL) with clipToPadding off lets the next page show 25dp into view.
        val recycleView = holder.binding.viewPager.getChildAt(0) as RecyclerView
        if (ResourceUtils.isRtl()) {
            recycleView.setPadding(dpToPx(25F), 0, 0, 0)
        } else {
            recycleView.setPadding(0, 0, dpToPx(25F), 0)
        }
        recycleView.clipToPadding = false
        // This cast requires the item view's context to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        holder.binding.viewPager.adapter = object : FragmentStateAdapter(holder.itemView.context as FragmentActivity) {
            override fun createFragment(position: Int): Fragment {
                // toCollection copies the subList view into a new ArrayList before it is handed to
                // the fragment.
                val songs = getSongList(position, model).toCollection(ArrayList())
                return SingRecommendSongItemFragment.newInstance(songs, position, model.moduleKey)
            }

            override fun getItemCount(): Int {
                val size = model.songList.size
                val rowNum = model.rowNum ?: 3
                // Ceiling division. For example, 7 songs with rowNum 3 gives 2 + 1 = 3 pages, 6
                // songs give 2 pages, and an empty list gives 0 pages.
                return if (size % rowNum == 0) size / rowNum else size / rowNum + 1
            }
        }
        // Must run before pageCallback is reassigned, or the old callback's reference is lost
        // while it stays registered.
        holder.unregisterPageCallback()
        holder.pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val songs = getSongList(position, model)
                // list_index is position times the page's own size plus the index. On a full page
                // of 3, page 1 and index 0 give 3.
                songs.forEachIndexed { index, songBean ->
                    AnalyticsTracker2.trackEventWithParams(
                        "sing_newsingforyou_singcard_show",
                        AnalyticsTracker2.EventBuilder().putString(
                            "song_id",
                            songBean.id
                        )
                            .putInt("list_index", position * songs.size + index)
                            .putString("module_name", model.moduleKey)
                            .putString("r_info", songBean.rInfo)
                    )
                    // Same song, index and module params as the event above, sent under a second
                    // event name.
                    AnalyticsTracker2.trackEventWithParams(
                        "sing_singhomepage_newsong_show",
                        AnalyticsTracker2.EventBuilder().putString("song_id", songBean.id)
                            .putInt("list_index", position * songs.size + index)
                            .putString("module_name", model.moduleKey)
                            .putString("r_info", songBean.rInfo)
                    )
                }
            }
        }
        holder.pageCallback?.let {
            holder.binding.viewPager.registerOnPageChangeCallback(it)
        }

        // Both "more" views act the same way. moreAction may be null, in which case only the
        // analytics event fires. The two listed module keys log morepage_click, and every other
        // key logs more_click.
        holder.binding.layoutMore.setOnClickListener {
            moreAction?.invoke(model.moduleKey, model)
            if (model.moduleKey == "sing_rcmd_module_my_rcmd" || model.moduleKey == "sing_rcmd_module_normal_rcmd") {
                AnalyticsTracker2.trackEventWithParams(
                    "sing_newsingforyou_morepage_click",
                    AnalyticsTracker2.EventBuilder().putString("module_name", model.moduleKey)
                )
            } else {
                AnalyticsTracker2.trackEventWithParams(
                    "sing_newsingforyou_more_click",
                    AnalyticsTracker2.EventBuilder().putString("module_name", model.moduleKey)
                )
            }
        }

        holder.binding.ivMoreCommunity.setOnClickListener {
            moreAction?.invoke(model.moduleKey, model)
            if (model.moduleKey == "sing_rcmd_module_my_rcmd" || model.moduleKey == "sing_rcmd_module_normal_rcmd") {
                AnalyticsTracker2.trackEventWithParams(
                    "sing_newsingforyou_morepage_click",
                    AnalyticsTracker2.EventBuilder().putString("module_name", model.moduleKey)
                )
            } else {
                AnalyticsTracker2.trackEventWithParams(
                    "sing_newsingforyou_more_click",
                    AnalyticsTracker2.EventBuilder().putString("module_name", model.moduleKey)
                )
            }
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        // Removes the page callback so a detached pager stops logging page selections until it is
        // bound again.
        holder?.unregisterPageCallback()
    }

    override fun onViewVisible(holder: ViewHolder, model: SongModuleModel) {
        // Only records that the model was seen. Unlike the search row, no event is sent here.
        if (model.shown) {
            return
        }
        model.shown = true
    }

    // Songs of one page: rowNum songs per page, 3 when not set
    internal fun getSongList(position: Int, model: SongModuleModel): List<SongBean> {
        val rowNum = model.rowNum
        val from = position * (rowNum ?: 3)
        val to = from + (rowNum ?: 3)
        // min clamps the last page. With 7 songs and rowNum 3, position 2 gives from 6 to 9,
        // clamped to 7, so the page holds one song. A position at or past the page count makes
        // from greater than size, and subList then throws.
        return model.songList.subList(from, min(to, model.songList.size))
    }
}
