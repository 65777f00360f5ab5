package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.view.View
import com.lorrenia.quasato.feature.sing.bean.SongBean
import page.PageNameProvider

/**
 * A song row of the sing subpages: [BaseSongBinder]'s row with the action icon of the user's own
 * lists. In batch-delete mode the icon selects the song for the [SelectListener], else it collects
 * or uncollects it through the [CollectListener]; with a [SelectListener] a long press asks to
 * delete the one song.
 */
class SongBinder(
    context: Context,
    itemClickListener: BaseSingBinder.ItemClickListener?,
    pageNameProvider: PageNameProvider,
    private val selectListener: SelectListener?,
    private val collectListener: CollectListener?,
    private val isMyWork: Boolean
) : BaseSongBinder(context, itemClickListener, pageNameProvider) {

    interface CollectListener {
        fun onCollectToggled(songBean: SongBean)
    }

    interface SelectListener {
        fun onSongSelectChanged(songBean: SongBean)

        fun onSingleSongDelete(songId: String?)
    }

    override fun bindExtra(holder: ViewHolder, item: SongBean) {
        val batchMode = item.batchDeletePageModel && selectListener != null
        holder.ivAction.visibility = if (batchMode || (isMyWork && collectListener != null)) View.VISIBLE else View.GONE
        holder.ivAction.isSelected = if (batchMode) item.selectState == SongBean.CHECKBOX_HAS_SELECT else item.collected
        holder.ivAction.setOnClickListener {
            val song = holder.song ?: return@setOnClickListener
            if (song.batchDeletePageModel && selectListener != null) {
                song.selectState = if (song.selectState == SongBean.CHECKBOX_HAS_SELECT) SongBean.CHECKBOX_NOT_SELECT else SongBean.CHECKBOX_HAS_SELECT
                selectListener.onSongSelectChanged(song)
            } else {
                collectListener?.onCollectToggled(song)
            }
        }
        holder.itemView.setOnLongClickListener {
            val song = holder.song
            if (song == null || song.batchDeletePageModel || selectListener == null) return@setOnLongClickListener false
            selectListener.onSingleSongDelete(song.id)
            true
        }
    }
}
