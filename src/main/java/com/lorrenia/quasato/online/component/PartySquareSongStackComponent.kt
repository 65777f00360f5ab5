/*
 * Shows a SongList.Song as a row that displays only its cover, center-cropped with 6 dp rounded
 * corners. A Glide request for a solid color resource, with the same transform, serves as both the
 * thumbnail and the error image. This shows a rounded color block while the cover loads or if it
 * fails to load. Taps on the row root are debounced.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.shared.resource.R
import databinding.SongStackBinding

class PartySquareSongStackComponent(listener: SongStackListener?) : LegoComponent<PartySquareSongStackComponent.ViewHolder, SongList.Song>() {

    interface SongStackListener {

    }


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = SongStackBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        with(binding.root) {
            setOnDebouncedClick {
                getListener()
            }
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SongList.Song) {
        with(viewHolder.binding) {
            val context = root.context
            // When the context is not alive, no request is made and ivCover keeps whatever image
            // it already shows.
            if (context.isContextAlive) {
                // The placeholder uses the same CenterCrop and RoundedCorners as the cover, so its
                // corners line up while it stands in.
                val placeHolder = context?.takeIf { it.isContextAlive }?.let { Glide.with(it) }?.load(R.color.q1)
                        ?.transform(CenterCrop(), RoundedCorners(6.dp))
                context?.takeIf { it.isContextAlive }?.let { Glide.with(it) }?.load(model.cover_image)
                        ?.transform(CenterCrop(), RoundedCorners(6.dp))
                        ?.thumbnail(placeHolder)
                        ?.error(placeHolder)
                        ?.into(ivCover)
            }
        }

    }

    fun getListener(): SongStackListener? {
        return null
    }

    class ViewHolder(val binding: SongStackBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

}
