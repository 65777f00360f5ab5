/*
 * Shows each SongBean as a "title - artist" row. Row taps, with the position and the song, go to
 * an optional callback set through setItemClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.sing.bean.SongBean
import adapter.ViewHolderDelegate
import databinding.ItemSongBinding

class SongAdapter : ViewHolderDelegate<SongAdapter.SongViewHolder, SongBean>() {
    /**
     * Null until setItemClickListener is called, so taps before then, or after passing null, do
     * nothing.
     */
    private var itemClickListener: ((position: Int, song: SongBean) -> Unit)? = null
    override fun createViewHolder(container: ViewGroup): SongViewHolder {
        val binding = ItemSongBinding.inflate(LayoutInflater.from(container.context), container, false)
        return SongViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: SongViewHolder, model: SongBean) {
        viewHolder.binding.tvSongName.text = "${model.title} - ${model.artist}"
        viewHolder.binding.root.setOnClickListener {
            // The position is read when the tap happens, so it reflects moves made since binding.
            // It can be RecyclerView.NO_POSITION if the row is no longer in the adapter.
            itemClickListener?.invoke(viewHolder.bindingAdapterPosition, model)
        }
    }

    inner class SongViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItemClickListener(listener: ((position: Int, song: SongBean) -> Unit)?) {
        itemClickListener = listener
    }
}
