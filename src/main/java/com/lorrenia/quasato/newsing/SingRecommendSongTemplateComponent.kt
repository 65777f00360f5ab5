/*
 * Renders a titled module of recommended songs as a horizontally paged ViewPager2. Each page shows
 * a slice of rowNum songs, or 3 when rowNum is null, through
 * SingRecommendSongTemplateItemFragment. onBindData sets the title and puts padding on the end
 * side of the pager's inner RecyclerView, letting content draw into that padding. It then builds a
 * FragmentStateAdapter from the host activity and swaps the holder's page-change callback, so only
 * the bound model logs page shows. The holder keeps that callback so that onDetached and the next
 * bind can unregister it.
 */
package com.lorrenia.quasato.newsing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.dpToPxInt
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.newsing.fragment.SingRecommendSongTemplateItemFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingRecommendSongTemplateBinding
import kotlin.math.min

/**
 * Called with the module key and model when either "more" control is tapped; when it is null, a
 * tap only reaches clickEvent.
 */
class SingRecommendSongTemplateComponent(
    val moreAction: ((String, RecommendSongModel) -> Unit)? = null
) : TraceLegoComponent<SingRecommendSongTemplateComponent.ViewHolder, SingRecommendSongTemplateComponent.RecommendSongModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(ComponentSingRecommendSongTemplateBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: RecommendSongModel) {
        holder.binding.tvTitle.text = model.name
        // Relies on ViewPager2 keeping its internal RecyclerView as child 0; the cast throws if
        // that child is anything else.
        val recyclerView = holder.binding.viewPager.getChildAt(0) as RecyclerView
        // The padding goes on the left in RTL layouts and on the right otherwise, which is the end
        // side in both cases.
        if (ResourceUtils.isRtl()) {
            recyclerView.setPadding(dpToPx(25f), 0, 0, 0)
        } else {
            recyclerView.setPadding(0, 0, dpToPx(25f), 0)
        }
        recyclerView.clipToPadding = false
        holder.binding.viewPager.adapter = object :
            FragmentStateAdapter(holder.itemView.context as FragmentActivity) {
            override fun getItemCount(): Int {
                // Ceiling division: 7 songs with rowNum 3 give 7 / 3 = 2, plus 1 for the
                // remainder, so 3 pages. 6 songs give exactly 2 pages and an empty list gives 0. A
                // rowNum of 0 throws ArithmeticException.
                val itemCount =
                    (model.songList.size / (model.rowNum ?: 3))
                        .let { if (model.songList.size % (model.rowNum ?: 3) == 0) it else it + 1 }
                return itemCount
            }

            override fun createFragment(position: Int): Fragment {
                // toCollection copies the sublist view into a new ArrayList before it reaches the
                // fragment.
                return SingRecommendSongTemplateItemFragment.newInstance(
                    getSongList(
                        position,
                        model = model
                    ).toCollection(ArrayList<SongBean>()),
                    position,
                    model.moduleKey,
                    model.activityId
                )
            }
        }
        // Removes the previous callback first, so a recycled holder does not keep logging shows
        // for an earlier model or register two callbacks.
        holder.unregisterPageCallback()
        holder.setPageCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showEvent(model, position)
            }
        })
        holder.getPageCallback()?.let {
            holder.binding.viewPager.registerOnPageChangeCallback(it)
        }
        holder.binding.moreView.setOnClickListener {
            moreAction?.invoke(model.moduleKey, model)
            clickEvent(model)

        }

        holder.binding.ivMoreCommunity.setOnClickListener {
            moreAction?.invoke(model.moduleKey, model)
            clickEvent(model)
        }
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.unregisterPageCallback()
    }

    /**
     * Only flips isShow the first time; later calls return early, and no event is logged here.
     */
    override fun onViewVisible(holder: ViewHolder, model: RecommendSongModel) {
        if (model.isShow) {
            return
        }
        model.isShow = true
    }

    /**
     * Returns a subList view over the model's list, not a copy. With rowNum 3 and 7 songs, page 2
     * covers indices 6 until min(9, 7) = 7, which is one song.
     */
    fun getSongList(position: Int, model: RecommendSongModel) =
        model.songList.subList(
            position * (model.rowNum ?: 3),
            min((position + 1) * (model.rowNum ?: 3), model.songList.size)
        )


    private fun showEvent(model: RecommendSongModel, position: Int) {
        val songList = getSongList(position, model)
        // Show events are logged only for the backend-configured module key.
        if ("sing_rcmd_module_backend_config" == model.moduleKey) {
            // list_index multiplies this page's slice size by position, so it drifts on a short
            // last page: page 2 with one song gives 1 * 2 + 0 = 2, not 6.
            songList.forEachIndexed { index, songBean ->
                AnalyticsTracker2.logEvent(
                    "sing_singhomepage_songlistevent_show_show",
                    AnalyticsTracker2.EventBuilder()
                        .putString("song_id", songBean.id)
                        .putNumber("list_index", songList.size * position + index)
                        .putString("module_name", model.moduleKey)
                        .putString(
                            "r_info", songBean.rInfo
                        )
                )
            }
        }
    }

    private fun clickEvent(model: RecommendSongModel) {
        // Like show events, click events are logged only for that module key.
        if ("sing_rcmd_module_backend_config" == model.moduleKey) {
            AnalyticsTracker2.logEvent(
                "sing_singhomepage_songlistevent_go_click",
                AnalyticsTracker2.EventBuilder().putString("module_name", model.moduleKey)
            )
        }
    }

    class ViewHolder(val binding: ComponentSingRecommendSongTemplateBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Widens the community icon's touch area by the two 4 dp amounts.
            binding.ivMoreCommunity.extendTouchDelegate(dpToPxInt(4), dpToPxInt(4))
        }

        /**
         * The last registered callback. unregisterPageCallback leaves this field set, and the next
         * setPageCallback overwrites it.
         */
        private var pageCallback: OnPageChangeCallback? = null

        fun unregisterPageCallback() {
            pageCallback?.let {
                binding.viewPager.unregisterOnPageChangeCallback(it)
            }
        }

        fun getPageCallback(): OnPageChangeCallback? {
            return pageCallback
        }

        fun setPageCallback(pageCallback: OnPageChangeCallback?) {
            this.pageCallback = pageCallback
        }

    }

    /**
     * State for one module. A null rowNum means 3 songs per page, and onViewVisible sets the
     * mutable isShow.
     */
    class RecommendSongModel(
        val name: String,
        val moduleKey: String,
        val songList: ArrayList<SongBean>,
        val rowNum: Int? = null,
        val callBack: String? = null,
        val activityId: Int? = null,
        var isShow: Boolean = false
    )

}
