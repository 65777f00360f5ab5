/*
 * Renders a playlist category row as a titled horizontal pager where each page shows up to three
 * playlists. On bind, it sets the title and the more button and installs a page transformer.
 * bindPages then splits the category's playlists into pages, sizes the pager and attaches a new
 * PlayListPageAdapter. The more button logs an analytics event and opens the category detail
 * screen.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.playlist.PlayListCategoryDetailAc
import com.lorrenia.quasato.playlist.model.PlayListCategoryModelContainer
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import delegate.AdapterDelegate
import playlistadapter.PlayListPageAdapter
import analytics.AnalyticsTracker
import account.AccountManager2

class PlayListSquareDelegate : AdapterDelegate<PlayListSquareDelegate.ViewHolder, PlayListSquareDelegate.Model>() {

    companion object {
        /**
         * Tracks a more_btn event with the current user's id, the list title as module_name (empty
         * when null) and from=list. It then opens the detail screen for the container's cateId.
         */
        private fun onMoreClick(item: Model, holder: ViewHolder, view: View) {
            val map = mutableMapOf<String, Any>()
            val listTitle = item.playListContainer.listTitle
            map["module_name"] = listTitle ?: ""
            map["from"] = "list"
            AnalyticsTracker.instance().track("playlist_square", "more_btn", AccountManager2.currentUser().userId(), map)
            PlayListCategoryDetailAc.start(holder.txtAction.context, item.playListContainer.cateId, item.playListContainer.listTitle)
        }

        /**
         * Pulls pages toward the centre by 32 dp per unit of position: pages right of the current
         * one (position > 0) in left-to-right layouts, and pages left of it (position < 0) in
         * right-to-left ones. For example, position 0.5 shifts a page 16 dp left.
         */
        private fun transformPage(page: View, position: Float) {
            if (ResourceUtils.isRtl()) {
                if (position < 0) {
                    page.translationX = -position * ResourceUtils.dp(32)
                }
            } else {
                if (position > 0) {
                    page.translationX = -position * ResourceUtils.dp(32)
                }
            }
        }
    }

    /**
     * Splits the playlists into pages of three, in order. Seven items give pageCount 3 and
     * modCount 1, so the pages hold indices 0-2, 3-5 and 6. A null playlist gives no pages.
     */
    private fun bindPages(holder: ViewHolder, model: Model) {
        val playlist = model.playListContainer.playList ?: listOf()
        val models = mutableListOf<MutableList<PlayListDetailModel>>()
        val spanCount = 3
        val pageCount = playlist.size.run {
            if (this % spanCount == 0) this / spanCount else (this / spanCount) + 1
        }
        val itemCount = playlist.size
        val modCount = itemCount % spanCount
        0.until(pageCount).forEach { pageIndex ->
            val itemList = mutableListOf<PlayListDetailModel>()
            0.until(if (modCount > 0 && pageIndex == pageCount - 1) modCount else spanCount).forEach { offsetIndex ->
                val index = pageIndex * spanCount + offsetIndex
                if (itemCount > index) itemList.add(playlist[index])
            }
            models.add(itemList)
        }
        // The pager is 76 dp tall per row, up to three rows, so two items give 152 dp.
        if (playlist.size < spanCount) {
            holder.pager.setViewHeight(playlist.size * ResourceUtils.dp(76))
        } else {
            holder.pager.setViewHeight(spanCount * ResourceUtils.dp(76))
        }
        // Keeps every page alive offscreen; with one page or none, the limit is 0 or -1, and
        // ViewPager raises it to its minimum of 1.
        holder.pager.offscreenPageLimit = models.size - 1
        val adapter = PlayListPageAdapter(model.playListContainer.listTitle)
        holder.pager.adapter = adapter
        adapter.setData(models)
        // Each bind starts again on the first page, without animation.
        holder.pager.setCurrentItem(0, false)
    }

    private fun setupPageTransformer(holder: ViewHolder) {
        holder.pager.setPageTransformer(true) { page, position -> transformPage(page, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_list_square_type_vertical, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, model: Model) {
        holder.txtTitle.text = model.playListContainer.listTitle
        holder.txtAction.setOnClickListener { onMoreClick(model, holder, it) }
        setupPageTransformer(holder)
        bindPages(holder, model)
    }

    override fun onViewRecycled(holder: ViewHolder, model: Model) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.txt_recommend_title)
        val txtAction: TextView by bindView(R.id.txt_trend_recommend_action)
        val pager: ViewPager by bindView(R.id.item_trend_card_list)
    }

    class Model(
            val playListContainer: PlayListCategoryModelContainer
    )
}
