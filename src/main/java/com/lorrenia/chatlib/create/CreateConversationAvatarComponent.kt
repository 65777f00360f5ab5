/*
 * Shows each ConversationItem as a round avatar and reports taps on it. Binding stores the item's
 * user id as a tag on the avatar view. The click listener, attached once when the holder is
 * created, reads that tag, so a tap reports the user of the row's latest binding. Images load
 * through Glide with a placeholder. Nothing loads when the context is an Activity that is
 * finishing or destroyed, or when isValidContext rejects it.
 */
package com.lorrenia.chatlib.create

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedR

class CreateConversationAvatarComponent(private val mListener: ItemClickListener? = null) :
    LegoComponent<CreateConversationAvatarComponent.ViewHolder, CreateConversationComponent.ConversationItem>() {

    private fun loadAvatar(ctx: Context?, avatarUrl: String?, view: ImageView) {
        // Glide is only started for a context that is still usable
        val requestManager = if (ctx != null && ctx.isValidContext()) Glide.with(ctx) else null

        // When requestManager is null, the ?. chain does nothing, and the view keeps whatever it
        // showed before.
        requestManager
            ?.load(avatarUrl)
            ?.placeholder(SharedR.drawable.H2)
            ?.dontAnimate()
            ?.into(view)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.y0, parent, false)
        ).apply {
            avatar.setOnClickListener {
                // the user id is stored on the avatar view while binding
                val tag = it.getTag(R.id.m1) ?: return@setOnClickListener
                // A null user id stored at bind time gives a null tag, which returned above. A tag
                // that is not a String is also never reported.
                if (tag is String) {
                    mListener?.onItemClick(tag)
                }
            }
        }
    }

    override fun onBindData(vh: ViewHolder, model: CreateConversationComponent.ConversationItem) {
        vh.avatar.setTag(R.id.m1, model.userId)
        // For an Activity, a finishing or destroyed one skips the load entirely. That leaves a
        // recycled view with its earlier image instead of the placeholder.
        if (vh.itemView.context is Activity) {
            (vh.itemView.context as Activity).also {
                when {
                    !it.isFinishingOrDestroyed() -> loadAvatar(it, model.avatar, vh.avatar)
                }
            }
        } else {
            loadAvatar(vh.itemView.context, model.avatar, vh.avatar)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView by bindView(R.id.lf)
    }

}
