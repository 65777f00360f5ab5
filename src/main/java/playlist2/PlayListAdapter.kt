/*
 * Inflates play list rows and turns taps into listener calls. When a row is bound, its model is
 * stored as a tag under R.id.key_model on both the row and its more icon. The click handlers read
 * the model back from the view that was tapped, so a view without a tag produces no call. A row
 * tap goes to onItemPlay and a tap on the more icon goes to onItemDelete.
 */
package playlist2

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel
import com.lorrenia.quasato.playmanager.ui.viewholder.PlayListItemViewHolder

/**
 * 音乐阵列适配器
 */
class PlayListAdapter(private var listener: PlayListAdapter.Listener?) : ViewHolderDelegate<PlayListItemViewHolder, PlayListItemViewModel>() {

    private fun getModel(v: View, id: Int): PlayListItemViewModel? {
        val value = v.getTag(id)
        // A missing tag casts to null and leads to no call; a tag of another type would throw
        // ClassCastException.
        return value as PlayListItemViewModel?
    }

    private fun onItemClick(vh: PlayListItemViewHolder, v: View) {
        val model = getModel(v, R.id.key_model)
        if (model != null) {
            // adapterPosition is read when the tap happens, so it gives the holder's current
            // position, not the position at bind time.
            listener?.onItemPlay(model, vh.adapterPosition)
        }
    }

    private fun onItemAction(vh: PlayListItemViewHolder, v: View) {
        getModel(v, R.id.key_model)?.also {
            listener?.onItemDelete(it, vh.adapterPosition)
        }
    }

    override fun createViewHolder(parent: ViewGroup): PlayListItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play_list, parent, false)
        return PlayListItemViewHolder(view).also { vh ->
            // 点击播放
            vh.itemView.setOnClickListener {
                onItemClick(vh, it)
            }
            // 点击删除
            vh.ivMore.setOnClickListener {
                onItemAction(vh, it)
            }
        }
    }

    override fun onBindViewHolder2(holder: PlayListItemViewHolder, item: PlayListItemViewModel) {
        // Both views are tagged because each click handler looks up the model on the view it
        // receives.
        holder.itemView.setTag(R.id.key_model, item)
        holder.ivMore.setTag(R.id.key_model, item)
        holder.bind(item)
    }

    interface Listener {

        /**
         * 点击播放
         */
        fun onItemPlay(item: PlayListItemViewModel, position: Int)

        /**
         * 点击删除
         */
        fun onItemDelete(item: PlayListItemViewModel, position: Int)
    }
}
