/*
 * Glide target that puts a finished room-level drawable on the holder's roomLevel view as its
 * background, and only then makes that view visible.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget as ResourceTarget
import com.bumptech.glide.request.transition.Transition as ResourceTransition

class CoverBackgroundTarget(private val holder: RoomBinder.ViewHolder) : ResourceTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: ResourceTransition<in Drawable>?) {
        holder.roomLevel.background = resource
        holder.roomLevel.visibility = View.VISIBLE
    }
}
