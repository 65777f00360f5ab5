/*
 * Builds and binds rows that show a playlist's cover, name and song count, and reports the tapped
 * row's playlist and position to the listener given at construction. The click listener is set
 * once, when the holder is created, so it cannot capture one item. Instead, bindViewHolder stores
 * the current model as a view tag under R.id.key_model, and the click handler reads it back. That
 * tag must be written on every bind, or a recycled row would report the playlist it showed before.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

import adapter.ViewHolderDelegate

import image.ImageLoader

class AddToPlayListAdapter(private val listener: OnPlayListClickListener) : ViewHolderDelegate<AddToPlayListAdapter.AddComposeViewHolder, PlayListDetailModel>() {
    interface OnPlayListClickListener {
        fun onPlayListClick(model: PlayListDetailModel, position: Int)
    }

    override fun createViewHolder(parent: ViewGroup): AddComposeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_playlist_add_compose, parent, false)
        val holder = AddComposeViewHolder(itemView)
        holder.itemView.setOnClickListener { onItemClick(this, holder, it) }
        return holder
    }

    override fun bindViewHolder(holder: AddComposeViewHolder, item: PlayListDetailModel) {
        holder.itemView.setTag(R.id.key_model, item)
        // The cover is loaded through the application context and cropped to a circle, with the
        // same placeholder shown while loading and on error.
        ImageLoader.with(AppContext.applicationContext()).load(item.cover).placeholder(
                R.drawable.song_place_holder).error(
                R.drawable.song_place_holder).circleCrop().into(holder.cover)
        holder.title.text = item.name ?: ""
        // A total of zero or less skips formatCount and passes the literal "0"; for example, a
        // total of -1 still shows 0.
        if (item.songTotal > 0)
            holder.author.text = ResourceUtils.getString(R.string.playlist_item_songs_count,
                    formatCount(item.songTotal))
        else
            holder.author.text = ResourceUtils.getString(R.string.playlist_item_songs_count, "0")
    }

    private fun onItemClick(adapter: AddToPlayListAdapter, holder: AddComposeViewHolder, it: View) {
        // If no model is tagged yet, the cast yields null and the tap is ignored.
        val model = adapter.getModelFromTag(it, R.id.key_model)
        if (model != null)
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer bound to
            // a position, and it is passed on as it is.
            listener.onPlayListClick(model, holder.adapterPosition)
    }

    /**
     * The nullable cast returns null when the tag is missing, but it throws if the tag holds some
     * other type.
     */
    private fun getModelFromTag(view: View, key: Int): PlayListDetailModel? {
        return view.getTag(key) as PlayListDetailModel?
    }

    inner class AddComposeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.img_cover)
        val title: TextView by bindView(R.id.txt_title)
        val author: TextView by bindView(R.id.txt_author)
    }
}
