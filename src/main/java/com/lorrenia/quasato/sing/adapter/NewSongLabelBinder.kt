/*
 * Adapter delegate for label rows in a song list, passing the label bean and its position to
 * LabelSongViewHolder.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.ViewGroup
import app.feed.LabelSongViewHolder
import com.lorrenia.quasato.newsing.bean.LabelSongBean

class NewSongLabelBinder : ViewHolderDelegate<LabelSongViewHolder, NewSongLabelBinder.NewSongLabelComponentModel>() {
    override fun onBindViewHolder2(holder: LabelSongViewHolder, model: NewSongLabelComponentModel) {
        holder.bindLabel(model.label, model.position)
    }

    /**
     * The holder builds its view from the parent itself, and the "label" string is passed on every
     * creation.
     */
    override fun createViewHolder(parent: ViewGroup): LabelSongViewHolder = LabelSongViewHolder(parent, "label")


    data class NewSongLabelComponentModel(val label: LabelSongBean, val position: Int)
}
