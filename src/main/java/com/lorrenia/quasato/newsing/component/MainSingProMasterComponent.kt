/*
 * Shows a titled, horizontally paged song module: a ViewPager2 whose FragmentStateAdapter turns
 * each page into a SingRecommendSongItemFragment holding rowNum songs, or 3 when rowNum is null.
 * getSongList is the single slicing rule, shared by the adapter and the page-selected callback.
 * Each bind installs a new adapter and a new callback, unregistering the holder's previous
 * callback first. Both more buttons forward the module key to the optional SingActionListener.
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
import com.lorrenia.quasato.core.toolkit.ext.dpToPxInt
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.newsing.fragment.SingRecommendSongItemFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.databinding.ComponentSingRecommendSongBinding
import action.SingActionListener

class MainSingProMasterComponent(private val moreAction: SingActionListener? = null) :
    TraceLegoComponent<MainSingProMasterComponent.ViewHolder, MainSingProMasterComponent.MasterModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).also {
            // ViewPager2's first child is its internal RecyclerView. Padding of 25dp on the end
            // side (left in RTL, right otherwise) with clipToPadding off lets the next page show
            // at the edge.
            val rv = it.binding.pager.getChildAt(0) as RecyclerView
            if (ResourceUtils.isRtl()) {
                rv.setPadding(dpToPx(25f), 0, 0, 0)
            } else {
                rv.setPadding(0, 0, dpToPx(25f), 0)
            }
            rv.clipToPadding = false
        }
    }

    override fun onBindData(holder: ViewHolder, model: MasterModel) {
        holder.model = model
        holder.binding.title.text = model.name
        // A fresh adapter is built on every bind. The cast requires the item view's context to be
        // a FragmentActivity, or it throws ClassCastException.
        holder.binding.pager.adapter = object : FragmentStateAdapter(holder.itemView.context as FragmentActivity) {

            override fun createFragment(position: Int): Fragment {
                val songs = getSongList(position, model)
                // The slice is copied into an ArrayList because subList returns a view backed by
                // songList.
                return SingRecommendSongItemFragment.newInstance(ArrayList(songs), position, model.moduleKey, true)
            }

            override fun getItemCount(): Int {
                val size = model.songList.size
                val rowNum = model.rowNum ?: 3
                // This is ceiling division: 7 songs with rowNum 3 give 7 / 3 = 2, remainder 1, so
                // 3 pages; 0 songs give 0 pages.
                return if (size % rowNum == 0) {
                    size / rowNum
                } else {
                    size / rowNum + 1
                }
            }
        }
        // The previous callback is unregistered before the field is overwritten. Otherwise a
        // recycled holder would keep old callbacks and log show events for stale models.
        holder.unregisterCallback()
        holder.callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // One show event is logged per song on the selected page, with no deduplication,
                // so returning to a page logs it again.
                for (bean in getSongList(position, model)) {
                    AnalyticsTracker2.logEventWithParams(
                        "sing_singhomepage_pro_tab_song_show",
                        AnalyticsTracker2.EventBuilder()
                            .putInt("entrance_source", 1)
                            .putString("song_id", bean.id)
                            .putString("r_info", bean.rInfo)
                    )
                }
            }
        }
        holder.callback?.let {
            holder.binding.pager.registerOnPageChangeCallback(it)
        }
        holder.binding.moreButton.setOnClickListener {
            // 点击了查看更多
            moreAction?.onMoreClick(model.moduleKey, model.callBack ?: "")
        }
        holder.binding.ivMoreCommunity.setOnClickListener {
            // 点击了查看更多
            moreAction?.onMoreClick(model.moduleKey, model.callBack ?: "")
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        // Detaching removes the page callback so the pager stops logging while off screen.
        holder?.unregisterCallback()
    }

    override fun onViewVisible(holder: ViewHolder, model: MasterModel) {
        // The flag is only set here; no event is logged on visibility.
        if (model.isShow) return
        model.isShow = true
    }

    fun getSongList(position: Int, model: MasterModel): List<SongBean> {
        // For page 2 with rowNum 3, startIndex is 6 and endIndex is 9. With 7 songs, min caps the
        // end at 7, so the slice holds one song.
        val startIndex = position * (model.rowNum ?: 3)
        val endIndex = (model.rowNum ?: 3) + startIndex
        val songs = model.songList
        return songs.subList(startIndex, kotlin.math.min(endIndex, songs.size))
    }

    class ViewHolder(
        inflater: LayoutInflater,
        container: ViewGroup
    ) : BindingModelViewHolder<ComponentSingRecommendSongBinding, MasterModel>(
        inflater,
        container,
        ComponentSingRecommendSongBinding::inflate
    ) {

        /**
         * This holds the callback currently registered on this holder's pager, so it can be
         * removed on rebind or detach.
         */
        var callback: ViewPager2.OnPageChangeCallback? = null

        init {
            // The touch delegate is set once per holder, when it is created.
            binding.ivMoreCommunity.extendTouchDelegate(dpToPxInt(4), dpToPxInt(4))
        }

        fun unregisterCallback() {
            callback?.let {
                binding.pager.unregisterOnPageChangeCallback(it)
            }
        }
    }

    /**
     * A null rowNum means 3 songs per page throughout this component. A null callBack is sent as
     * an empty string.
     */
    class MasterModel(
        val name: String,
        val moduleKey: String,
        val songList: ArrayList<SongBean>,
        val rowNum: Int? = null,
        var isShow: Boolean = false,
        val callBack: String? = null,
    )
}
