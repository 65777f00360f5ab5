/*
 * Renders a letter header row for an artist list, putting the bound artist's firstLetter into the
 * row's text view with no formatting.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.starmakerapp.R

class SingerLetterStickyComponent : LegoComponent<SingerLetterStickyComponent.ViewHolder, SingerLetterStickyComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singer_letter_sticky, viewGroup, false))


    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // Only the letter is read from the artist, so any two artists that share a first letter
        // produce identical headers.
        viewHolder.letterView.text = model.artist.firstLetter
    }

    data class Model(var artist: Artist)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView: TextView = view.findViewById(R.id.tv_name)
    }
}
