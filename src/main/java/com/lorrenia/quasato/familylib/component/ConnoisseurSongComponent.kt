/*
 * Renders one connoisseur song as a RecyclerView card within a delegate-based adapter.
 * createViewHolder inflates the card layout. onBindViewHolder then fills the cover, title, artist
 * and rank badge from the model's optional song bean and sets the card width from the model's
 * type. Taps on the card go straight to the owner's clickCallback. Each view is reset on every
 * bind, so a recycled holder does not show stale state from its previous model.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.c
import com.bumptech.glide.k0
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.bumptech.glide.n
import com.bumptech.glide.y0
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.ConnoisseurSongBean
import image.ImageLoader

/**
 * clickCallback receives the bound model object itself, not an adapter position.
 */
class ConnoisseurSongComponent(private val clickCallback: (ConnoisseurModel) -> Unit) :
    ViewHolderDelegate<ConnoisseurSongComponent.ConnoisseurViewHolder, ConnoisseurSongComponent.ConnoisseurModel>() {
    companion object {

    }


    override fun createViewHolder(parent: ViewGroup): ConnoisseurViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_connoisseur_song, parent, false)
        return ConnoisseurViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConnoisseurViewHolder, model: ConnoisseurModel) {
        // If either the bean or its song is null, the URL is null, and it is still handed to the
        // loader.
        ImageLoader.with(holder.imgCover)
            .load(model.connoisseurSong?.song?.cover_image)
            .k0(R.drawable.song_cover_placeholder)
            .n(R.drawable.song_cover_placeholder)
            .c()
            .y0(y_2(DensityUtils.dp2px(6F)))
            .into(holder.imgCover)

        // Setting a null title or artist clears the TextView, so a recycled holder shows no
        // leftover text.
        holder.songName.text = model.connoisseurSong?.song?.title
        holder.singer.text = model.connoisseurSong?.song?.artist

        // The listener is reattached on every bind so that the lambda captures the current model
        // rather than one from an earlier binding.
        holder.connoisseurItem.setOnClickListener { onItemClick(model, it) }

        // A missing bean or rank falls back to 0, which hides the badge. For example, hotRank 3
        // shows connoisseur_top_num formatted with 3, while 0 or a negative value hides it.
        val topNum = model.connoisseurSong?.hotRank ?: 0
        if (topNum > 0) {
            holder.tvTopNum.text = ResourceUtils.getFormattedString(R.string.connoisseur_top_num, topNum)
            holder.tvTopNum.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the badge keeps reserving its space in the layout.
            holder.tvTopNum.visibility = View.INVISIBLE
        }

        // card width depends on the layout type of the model
        var cardWidth = when (model.type) {
            // Two cards share the margin-reduced screen width. If dpToPx(34) gives 102 on a 1080
            // px screen, the width is (1080 - 102) / 2 = 489. With the same numbers, type 2 gives
            // 1080 - 72 = 1008 and any other type gives (1080 - 156) / 2 = 462.
            1 -> {
                val screenWidth = ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(34)
                screenWidth / 2
            }
            2 -> {
                ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(24)
            }
            else -> {
                val screenWidth = ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(52)
                screenWidth / 2
            }
        }

        // The holder's existing layout params are changed in place, and the value is in pixels.
        holder.connoisseurItem.layoutParams.width = cardWidth
    }

    private fun onItemClick( model: ConnoisseurModel, view: View) {
        clickCallback.invoke(model)
    }

    class ConnoisseurViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val connoisseurItem: CardView by bindView(R.id.connoisseur_item)
        val imgCover: ImageView by bindView(R.id.img_song_cover)
        val songName: TextView by bindView(R.id.song_name)
        val singer: TextView by bindView(R.id.singer)
        val tvTopNum: TextView by bindView(R.id.tv_top_num)
    }

    /**
     * Only connoisseurSong and type are read here; the three boolean flags are not used by this
     * component.
     */
    class ConnoisseurModel(
        var connoisseurSong: ConnoisseurSongBean?,
        var type: Int,
        val isMyFamily: Boolean,
        val isTitled: Boolean,
        val isVoting: Boolean
    )
}
