/*
 * Shows a playlist square category as pager pages. setData replaces all pages and redraws.
 * instantiateItem builds a vertical LinearLayout with one inflated row per model in that page's
 * list, binds each row's name, author and cover, and adds the layout to the container. That page
 * view is also the key object the pager gets back, which is why isViewFromObject compares by
 * identity and destroyItem removes it as a View. A row tap sends an analytics event and then opens
 * the playlist's detail page.
 */
package playlistadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import analytics.AnalyticsTracker
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.melodi.android.melodi.R
import image.ImageLoader

/**
 * The pages of a playlist square category: each page is a column of up to three playlists (cover,
 * name and author); a tap opens the playlist.
 */
class PlayListPageAdapter(private val listTitle: String?) : PagerAdapter() {

    /**
     * One inner list per page; each inner list's models become that page's rows, in order.
     */
    private val pages = mutableListOf<List<PlayListDetailModel>>()

    fun setData(models: List<List<PlayListDetailModel>>) {
        pages.clear()
        pages.addAll(models)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val page = LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL }
        pages[position].forEach { model ->
            val row = inflater.inflate(R.layout.item_play_list_square_row, page, false)
            row.findViewById<TextView>(R.id.tv_play_list_name).text = model.name
            // A model without an author leaves the author text empty.
            row.findViewById<TextView>(R.id.tv_play_list_author).text = model.author?.stageName
            // The same placeholder stands in while the cover loads and when it fails to load.
            ImageLoader.with(container.context).load(model.cover)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(row.findViewById<ImageView>(R.id.iv_play_list_cover))
            row.setOnClickListener {
                // An absent title is sent as an empty string, and the playlist's id goes in as the
                // event's only param.
                AnalyticsTracker.instance().track("playlist_square", "playlist_item", listTitle ?: "",
                    mutableMapOf<String, Any>("playlist_id" to model.playListId))
                PlayListDetailActivity.start(it.context, model.playListId)
            }
            page.addView(row)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /** A page shows a bit of the next one beside it. */
    override fun getPageWidth(position: Int): Float = 0.9f
}
