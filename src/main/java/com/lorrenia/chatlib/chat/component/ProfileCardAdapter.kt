/*
 * Binds profile cards that show a name and a center-cropped cover image. Tapping anywhere on a
 * card calls onPanelOpened on the panel listener.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.menu.ChatPanelListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop as k_2
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onClick
import image.ImageLoader

class ProfileCardAdapter(private val interaction: ChatPanelListener) : ViewHolderDelegate<ProfileCardAdapter.ProfileViewHolder, ProfileCardAdapter.ProfileItem>() {
    override fun createViewHolder(viewGroup: ViewGroup): ProfileViewHolder =
        ProfileViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_group_member_card, viewGroup, false))

    override fun onBindViewHolder(holder: ProfileViewHolder, model: ProfileItem) {
        // A null name leaves the text view empty.
        holder.tvInfo.text = model.name
        // Loads with the item view's context; k_2 is Glide's CenterCrop under another name, so the
        // cover fills the image bounds and any overflow is cropped.
        ImageLoader.with(holder.itemView.context)
            .load(model.cover)
            .transform(k_2())
            .into(holder.imgCover)
        // The click passes no userID or other item data, so every card makes the same call.
        holder.itemView.onClick {
            interaction.onPanelOpened()
        }
    }

    class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.i2)
        val tvInfo: TextView by bindView(R.id.q9)
    }

    /**
     * All fields default to null; only cover and name are read when binding.
     */
    class ProfileItem(@JvmField var userID: String? = null, @JvmField var cover: String? = null, @JvmField var name: String? = null)
}
