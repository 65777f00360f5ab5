/*
 * Renders one colour swatch in a palette list, with a check mark for the selected colour.
 * getViewHolder inflates the layout and attaches a click listener that reports the holder's
 * current model. onBindData tints the swatch, picks a check-mark colour that contrasts with it and
 * shows or hides the mark from model.checked.
 */
package com.lorrenia.quasato.shared.sticker.component

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.sticker.R
import mj0.OnItemClickListener

class TextualPaletteComponent(
    var onItemClickListener: OnItemClickListener?
) : LegoComponent<TextualPaletteComponent.ViewHolder, TextualPaletteComponent.Model>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.f, parent, false)
        ).apply {
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.model = model
        // The swatch colour comes from a background tint, so the drawable in the layout only gives
        // the shape.
        ViewCompat.setBackgroundTintList(holder.imgPalette, ColorStateList.valueOf(model.genreColor))
        // Only exactly opaque white matches, since 0xFFFFFFFF.toInt() is -1. A near-white such as
        // 0xFFFEFEFE still gets a white check mark.
        if (model.genreColor == 0xFFFFFFFF.toInt()) {
            holder.imgChecked.imageTintList = ColorStateList.valueOf(0xFF000000.toInt())
        } else {
            holder.imgChecked.imageTintList = ColorStateList.valueOf(0xFFFFFFFF.toInt())
        }
        // GONE rather than INVISIBLE, so an unchecked swatch gives up the space the mark would
        // take.
        holder.imgChecked.visibility = if (model.checked) View.VISIBLE else View.GONE
    }

    data class Model(var genreColor: Int, var checked: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPalette: ImageView by bindView(R.id.g)
        val imgChecked: ImageView by bindView(R.id.e)

        /**
         * Stays null until the first bind, so a click before that passes null to the listener.
         */
        var model: Model? = null
    }
}
