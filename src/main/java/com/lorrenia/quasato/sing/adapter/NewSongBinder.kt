/*
 * Adapter delegate that inflates ItemNewSongBinding through view binding and binds one SongBean
 * per row via NewSongViewHolder.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemNewSongBinding
import app.feed.NewSongViewHolder
import com.lorrenia.quasato.general.bean.SongBean

class NewSongBinder(private val pageName: String?, private val pageSource: String?) : ViewHolderDelegate<NewSongViewHolder, NewSongBinder.NewSongComponentModel>() {
    override fun onBindViewHolder2(holder: NewSongViewHolder, model: NewSongComponentModel) {
        holder.bind(model.song)
    }

    override fun createViewHolder(parent: ViewGroup): NewSongViewHolder {
        val binding = ItemNewSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // pageName and pageSource pass to the holder unchanged, null included.
        return NewSongViewHolder(binding, pageName, pageSource)
    }


    /**
     * It holds only the song, so data-class equality compares just that bean.
     */
    data class NewSongComponentModel(val song: SongBean)
}
