package com.lorrenia.quasato.message.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R

/** A row of gifts sent to several recordings: one cover per recording, its id as the cover's tag. */
class MessageMultiGiftHolder(itemView: View) : MessageEmptyHolder(itemView) {
    private val covers: LinearLayout = itemView.findViewById(R.id.message_multi_covers)

    fun setGifts(ids: List<String?>?, pictures: List<String?>?) {
        fillCovers(covers, ids, pictures)
    }

    companion object {
        /** Puts one 48dp cover per picture in the row; ids pair with pictures by index. */
        @JvmStatic
        fun fillCovers(row: ViewGroup, ids: List<String?>?, pictures: List<String?>?): List<ImageView> {
            row.removeAllViews()
            val size = ResourceUtils.dpToPx(48)
            return pictures.orEmpty().mapIndexed { i, picture ->
                ImageView(row.context).also { cover ->
                    cover.scaleType = ImageView.ScaleType.CENTER_CROP
                    cover.tag = ids?.getOrNull(i)
                    row.addView(cover, LinearLayout.LayoutParams(size, size).apply { marginEnd = ResourceUtils.dpToPx(4) })
                    Glide.with(cover).load(picture).into(cover)
                }
            }
        }
    }
}
