/*
 * Binds SearchSong search results to song rows for an AdapterDelegate list and forwards row taps
 * to an optional SongClickListener. createViewHolder styles the title once per inflated row.
 * bindViewHolder then fills each row: the title with keyword highlighting, tags, artist, a fixed
 * description and the cover. The keyword stored by setKeyword is read at bind time, so it has to
 * be set before rows are bound for them to pick it up.
 */
package app.ui

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SearchSong
import image.ImageLoader
import com.lorrenia.quasato.util.ProfileTagDecorator
import adapter.AdapterDelegate

class SearchSongAdapter(private val itemListener: SongClickListener?) :
    AdapterDelegate<SearchSongAdapter.SongViewHolder, SearchSong>() {

    /**
     * Starts empty and is read on every bind, so rows already on screen keep the keyword they were
     * bound with until they are bound again.
     */
    private var keyword: String = ""

    private fun onItemClick(model: SearchSong, view: View) {
        itemListener?.onClick(model)
    }

    override fun createViewHolder(parent: ViewGroup): SongViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_youtube_search_song, parent, false)
        val holder = SongViewHolder(root)
        // Size, typeface and color are set here once per holder, not per bind, because they do not
        // depend on the item.
        holder.tvSong.setTextSize(15f)
        holder.tvSong.setTypeFace(Typeface.DEFAULT)
        holder.tvSong.setTextColor(ResourceUtils.getColor(R.color.search_result_song_title_text_color))
        return holder
    }

    override fun bindViewHolder(viewHolder: SongViewHolder, model: SearchSong) {
        val title: String = model.title ?: ""
        // A null title is turned into an empty string first, so a missing title skips setText
        // entirely.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tvSong.setText(
                NumberFormatUtils.highlightKeyword(title, keyword, R.color.control_tray_control, false)
            )
        }

        ProfileTagDecorator.applyTags(
            viewHolder.tvSong,
            model.is_vip,
            model.token_price,
            model.hd,
            model.showScore,
            model.isSupoortCorrectAudio,
            model.isLimitFree
        )

        viewHolder.tvSinger.text = model.artist
        // Background, color, text and start icon are reset on every bind, so every row shows the
        // same official description whatever the item.
        viewHolder.tvDes.background = null
        viewHolder.tvDes.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
        viewHolder.tvDes.setText(org.libpag.R.string.app_name)
        viewHolder.tvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.icon_song_official, 0, 0, 0
        )
        ImageLoader.with(viewHolder.ivIcon.context)
            .load(model.cover_image)
            .placeholder(R.drawable.trend_song_cover_place_holder)
            .error(R.drawable.trend_song_cover_place_holder)
            .into(viewHolder.ivIcon)

        // The listener is replaced on each bind so the lambda captures this row's current model;
        // with a null itemListener a tap does nothing.
        viewHolder.itemView.setOnClickListener { onItemClick(model, it) }
    }

    /**
     * Only stores the value; visible rows change only when they are bound again.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun onViewRecycled(viewHolder: SongViewHolder, model: SearchSong) {
    }

    inner class SongViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val ivIcon: ImageView by bindView(R.id.iv_icon)
        val tvSong: MultiTagTextView by bindView(R.id.tv_song)
        val tvSinger: TextView by bindView(R.id.tv_singer)
        val tvDes: TextView by bindView(R.id.tv_des)
    }

    interface SongClickListener {
        fun onClick(song: SearchSong)
    }
}
