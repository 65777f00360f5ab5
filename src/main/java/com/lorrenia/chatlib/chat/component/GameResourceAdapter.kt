/*
 * Binds game resource items as single-image rows. The view holder inflates layout M1 and finds the
 * cover view, and each bind loads the resource's cover through ImageLoader. Taps anywhere on the
 * row go to OnGameClickListener with the bound resource.
 */
package com.lorrenia.chatlib.chat.component

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.photoalbum.R.color
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.gif.ChatGameResourceEntity
import image.ImageLoader

class GameResourceAdapter(private val listener: OnGameClickListener) : ViewHolderDelegate<GameResourceAdapter.GameResourceViewHolder, GameResourceAdapter.GameResourceModel>() {

    override fun createViewHolder(parent: ViewGroup): GameResourceViewHolder {
        return GameResourceViewHolder(parent)
    }

    override fun onBindViewHolder(holder: GameResourceViewHolder, model: GameResourceModel) {
        // A solid ColorDrawable built from color.b stands in until the cover image arrives.
        ImageLoader.withView(holder.ivCover)
            .load(model.resource.cover)
            .placeholder(ColorDrawable(ResourceUtils.getColor(color.b)))
            .into(holder.ivCover)
        // The listener is replaced on every bind, so a recycled row always reports the resource it
        // currently shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            listener.onGameClick(model.resource)
        }
    }

    class GameResourceViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.M1,
                parent,
                false
            )
        ) {
        val ivCover: ImageView by bindView(R.id.L2)
    }

    interface OnGameClickListener {
        fun onGameClick(resource: ChatGameResourceEntity)
    }

    class GameResourceModel(val resource: ChatGameResourceEntity)
}
