/*
 * Shows the firstLetter of an Artist in a single text cell inflated from the sticky letter layout,
 * with no click handling.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.Artist

class SingerLetterAdapter : ViewHolderDelegate<SingerLetterAdapter.LetterViewHolder, SingerLetterAdapter.Model>() {
    override fun createViewHolder(viewGroup: ViewGroup): LetterViewHolder {
        return LetterViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singer_letter_sticky, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: LetterViewHolder, model: Model) {
        // Only firstLetter is read; the rest of the Artist held in the Model is unused here.
        viewHolder.nameView.text = model.artist.firstLetter
    }

    data class Model(var artist: Artist)

    inner class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView  = view.findViewById(R.id.tv_name)
    }
}
