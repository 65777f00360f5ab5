/*
 * Shows playlists as rows with a cover, a name, a secondary line and a selection checkbox. Each
 * row is driven by a PlaylistOptionModel wrapper that carries a playlist plus its selected flag.
 * listItemType picks the secondary line: the author's stage name for "collect", otherwise the song
 * count. Checkbox changes are written back into the wrapper and reported to the listener with the
 * playlist id, so the selection survives holder recycling. Playlists flagged as deleted are drawn
 * in a muted color.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import adapter.ViewHolderDelegate
import image.ImageLoader

class PlaylistOptionAdapter(private val listener: PlaylistOptionListener, private val listItemType: String?) :
    ViewHolderDelegate<PlaylistOptionAdapter.OptionViewHolder, PlaylistOptionAdapter.PlaylistOptionModel>() {

    interface PlaylistOptionListener {
        fun onItemOptionClick(position: Int, option: Int)
        fun onSelectionChanged(selected: Boolean, playListId: Long)
    }

    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView by bindView(R.id.img_cover)
        val name: TextView by bindView(R.id.txt_name)
        val playNum: TextView by bindView(R.id.txt_play_num)
        val cbSelectDelete: CheckBox by bindView(R.id.cb_select_delete)
    }

    /**
     * Mutable holder of the selection state; the checkbox is restored from it on every bind, so
     * the state has to live here rather than in the view holder.
     */
    class PlaylistOptionModel(private var playlist: PlayListDetailModel?, private var selected: Boolean) {
        fun isSelected(): Boolean = selected
        fun getPlaylist(): PlayListDetailModel? = playlist
        fun setSelected(b: Boolean) {
             selected = b
        }
    }

    override fun createViewHolder(parent: ViewGroup): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_with_option, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, item: PlaylistOptionModel) {
        val model = item.getPlaylist()
        holder.name.text = model?.name

        if (listItemType == "collect") {
            bindAuthor(model, holder)
        } else {
            bindSongCount(model, holder)
        }

        // Both text lines switch to the same muted color when the playlist is flagged deleted; a
        // null playlist or a false flag keeps the normal name and secondary colors.
        val playlistNameColor = if (model?.isDeleted == true) ResourceUtils.getColor(R.color.c_809197A3) else ResourceUtils.getColor(R.color.common_text_color_333)
        val authorColor = if (model?.isDeleted == true) ResourceUtils.getColor(R.color.c_809197A3) else ResourceUtils.getColor(R.color.common_text_color_9197A3)
        holder.name.setTextColor(playlistNameColor)
        holder.playNum.setTextColor(authorColor)

        ImageLoader.with(holder.ivCover.context)
            .load(model?.cover)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .centerCrop()
            .into(holder.ivCover)

        // A recycled holder still carries the previous item's listener
        holder.cbSelectDelete.setOnCheckedChangeListener(null)
        // The check state is restored while no listener is attached, so this programmatic change
        // neither calls onSelectionChanged nor overwrites the wrapper.
        holder.cbSelectDelete.isChecked = item.isSelected()
        holder.cbSelectDelete.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(item, model, buttonView, isChecked)
        }
    }

    private fun onCheckedChanged(item: PlaylistOptionModel, model: PlayListDetailModel?, buttonView: CompoundButton?, isChecked: Boolean) {
        item.setSelected(isChecked)
        // A missing playlist is reported with id -1.
        listener.onSelectionChanged(isChecked, model?.playListId ?: -1L)
    }

    private fun bindSongCount(model: PlayListDetailModel?, holder: OptionViewHolder) {
        // The formatted count is inserted into the songs-count string; a null result from
        // formatNumber becomes "0".
        val songCount = (formatNumber(model?.songTotal) ?: "0")
        holder.playNum.text = ResourceUtils.getString(R.string.playlist_item_songs_count, songCount)
    }

    private fun bindAuthor(model: PlayListDetailModel?, holder: OptionViewHolder) {
        // When the playlist or its author is missing, the line is set to null text.
        holder.playNum.text = model?.author?.stageName
    }

}
