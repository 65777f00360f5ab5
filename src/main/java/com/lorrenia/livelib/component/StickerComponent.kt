/*
 * Binds one sticker cell. It loads the sticker icon with Glide and, when the sticker has a gift
 * icon URL, also shows that icon and the sticker's default text. Cells whose StickerItem.exist
 * flag is set are dimmed, and their clicks are swallowed. All other clicks hand the sticker to the
 * optional StickerListener.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import sticker.StickerListener

class StickerComponent(val listener: StickerListener?) : LegoComponent<StickerComponent.ViewHolder, StickerComponent.StickerItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.T0, parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: StickerItem) {
        with(viewHolder.itemView.context) {
            // Glide is only used while the context's activity is valid, so a cell bound after that
            // point keeps whatever image it last showed.
            val glide = takeIf { it.isActivityValid() }?.let { Glide.with(it) }
            glide?.load(model.sticker?.stickerIcon)?.into(viewHolder.ivSticker)
        }
        // A null or empty gift icon URL hides both the gift icon and the text together.
        if (model.sticker?.gift?.iconUrl.isNullOrEmpty()) {
            viewHolder.ivGiftIcon.setGone()
            viewHolder.tvStickerContent.setGone()
        } else {
            viewHolder.ivGiftIcon.setVisible()
            viewHolder.tvStickerContent.setVisible()
            with(viewHolder.itemView.context) {
                val glide = takeIf { it.isActivityValid() }?.let { Glide.with(it) }
                glide?.load(model.sticker?.gift?.iconUrl)?.into(viewHolder.ivGiftIcon)
            }
            viewHolder.tvStickerContent.text = model.sticker?.contentDefault ?: ""
            // Selecting the text view lets it scroll if its layout uses marquee ellipsizing.
            viewHolder.tvStickerContent.isSelected = true
        }
        // Stickers that already exist are dimmed and not clickable
        if (model.exist) {
            // Both branches set alpha so that a recycled view never keeps another item's dimming.
            viewHolder.itemView.alpha = 0.5F
        } else {
            viewHolder.itemView.alpha = 1F
        }
        // The listener is replaced on every bind and reads model.exist when clicked, because exist
        // is a var and may change after binding.
        viewHolder.itemView.setOnClickListener {
            if (model.exist) return@setOnClickListener
            listener?.onStickerClick(model.sticker)
        }
    }

    /**
     * This pairs the sticker data with whether the sticker already exists.
     */
    class StickerItem(var sticker: StickerData?, var exist: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSticker = itemView.findViewById<ImageView>(R.id.m6)
        val ivGiftIcon = itemView.findViewById<ImageView>(R.id.h5)
        val tvStickerContent = itemView.findViewById<TextView>(R.id.Nj)
    }

}
