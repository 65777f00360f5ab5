/*
 * Adapts a labelled song entry to a list row: each holder is built from the parent with the fixed
 * tag "label", and each bind passes the label with its position.
 */
package com.lorrenia.quasato.feature.sing.adapter

import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.newsing.adapter.HomeArtistNewSongLabelViewHolder
import com.lorrenia.quasato.newsing.bean.LabelSongBean

class HomeArtistNewSongLabelComponent : LegoComponent<HomeArtistNewSongLabelViewHolder, HomeArtistNewSongLabelComponent.NewSongLabelModel>() {
    override fun getViewHolder(parent: ViewGroup): HomeArtistNewSongLabelViewHolder {
        return HomeArtistNewSongLabelViewHolder(parent, "label")
    }

    override fun onBindData(holder: HomeArtistNewSongLabelViewHolder, model: NewSongLabelModel) {
        holder.bind(model.label, model.position)
    }

    /**
     * Position sits in the model, so equality and hashing cover it along with the label.
     */
    data class NewSongLabelModel(val label: LabelSongBean, val position: Int) {
        override fun toString(): String = "NewSongLabelComponentModel(label=$label, position=$position)"
    }
}
