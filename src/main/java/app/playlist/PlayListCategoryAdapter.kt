/*
 * Binds PlayListDetailModel items into card rows that show the name, the formatted play total and
 * the cover image. onCreateViewHolder inflates the card layout, onBindViewHolder fills it and
 * attaches a click handler on each bind, and a tap hands the model plus the holder's current
 * adapter position to the optional listener.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import delegate.AdapterDelegate
import image.ImageLoader

class PlayListCategoryAdapter(private val listener: OnItemClickListener?) : AdapterDelegate<PlayListCategoryAdapter.CategoryViewHolder, PlayListDetailModel>() {

    interface OnItemClickListener {
        fun onItemClick(model: PlayListDetailModel, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_list_category_v_card, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, model: PlayListDetailModel) {
        holder.playListName.text = model.name
        // When formatNumber yields null, the count reads "0".
        holder.playCount.text = formatNumber(model.playTotal) ?: "0"
        // The whole play-count container is hidden for a total of zero or below, so a zero total
        // shows no count at all.
        holder.llPlayCount.isVisible = model.playTotal > 0

        // Loads the cover through ImageLoader, showing the song placeholder both while loading and
        // when the load fails.
        ImageLoader.with(holder.cover.context)
            .load(model.cover)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .into(holder.cover)

        // The listener is replaced on every bind, so it captures the model now shown in this
        // holder.
        holder.itemView.setOnClickListener { onItemClick(model, holder, it) }
    }

    override fun onBindViewHolderPartial(holder: CategoryViewHolder, model: PlayListDetailModel) {
    }

    private fun onItemClick(model: PlayListDetailModel, holder: CategoryViewHolder, it: View?) {
        // adapterPosition is read at click time, not bind time, so it reflects moves since
        // binding; RecyclerView returns NO_POSITION (-1) when the holder no longer has an adapter
        // position.
        listener?.onItemClick(model, holder.adapterPosition)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playListName: TextView by bindView(R.id.tv_play_list_name)
        val playCount: TextView by bindView(R.id.tv_play_count)
        val cover: ImageView by bindView(R.id.iv_play_list_cover)
        val llPlayCount: View by bindView(R.id.ll_play_count)
    }

}
