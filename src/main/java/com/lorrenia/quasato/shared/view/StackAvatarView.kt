/*
 * Shows a horizontal row of overlapping avatar images loaded with Glide from a list of URLs, built
 * on RecyclerView. setAvatar installs a fresh adapter on each call. Each item is a square
 * ImageView sized to this view's measured height, shifted back by pad so it overlaps the item
 * before it. Each image is transformed with CenterCrop and then FriendRelationFormatter, using the
 * current border color and width. Items are never recycled, and the view takes neither focus nor
 * touches.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import border.BorderTransformation as FriendRelationFormatter

class StackAvatarView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isFocusable = false
        isFocusableInTouchMode = false
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Keeping zero recycled views for view type 0, together with setIsRecyclable(false) on
        // each holder, means every item is built fresh and never reused.
        recycledViewPool.setMaxRecycledViews(0, 0)
        // The property initializers below run before a secondary constructor's body, so these
        // values of white and 1 dp are the defaults that remain.
        borderColor = Color.WHITE
        borderWidth = ResourceUtils.dpToPxFloat(1f)
    }

    private var pad: Int = 0
    private var borderColor: Int = 0
    private var borderWidth: Float = 0f

    private fun buildImageView(): ImageView {
        return ImageView(context).apply {
            // The size is read when the item is created. If this view has not been measured yet,
            // measuredHeight is 0 and the item is 0 by 0.
            layoutParams = RecyclerView.LayoutParams(measuredHeight, measuredHeight)
        }
    }

    // Touches are not handled here and go on to the parent.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false without calling super means neither this view nor its items ever receive
        // the gesture, and ancestors stay allowed to intercept it.
        parent.requestDisallowInterceptTouchEvent(false)
        return false
    }

    /**
     * Each call replaces the adapter, so every item is bound again with the current pad and border
     * values; an empty list shows no avatars.
     */
    fun setAvatar(urls: List<String>) {
        val adapter = Adapter().apply {
            items.clear()
            items += urls
        }
        setAdapter(adapter)
    }

    /**
     * This setter and the two below only affect items bound after the call; items already shown
     * are not bound again until setAvatar runs.
     */
    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
    }

    fun setBorderWidth(dp: Float) {
        this.borderWidth = ResourceUtils.dpToPxFloat(dp)
    }

    fun setPad(dp: Int) {
        // Stored in pixels and used as a negative start margin on every item after the first.
        pad = ResourceUtils.dpToPx(dp)
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {

        val items = mutableListOf<String>()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindImage(position, items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(buildImageView()).apply {
                setIsRecyclable(false)
            }
        }
    }

    private inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bindImage(position: Int, url: String) {
            val imageView = itemView as ImageView
            // Example: with pad at 8 dp, item 0 keeps margin 0, and each later item starts 8 dp
            // back, covering that much of its neighbor.
            if (position == 0) {
                (imageView.layoutParams as RecyclerView.LayoutParams).marginStart = 0
            } else  {
                (imageView.layoutParams as RecyclerView.LayoutParams).marginStart = -pad
            }
            // When isContextAlive returns false, requestManager is null, the load chain is skipped
            // and the ImageView stays empty.
            val requestManager = if (isContextAlive(imageView.context)) Glide.with(imageView) else null
            requestManager?.load(url)
                ?.transform(CenterCrop(), FriendRelationFormatter(borderColor, borderWidth))
                ?.into(imageView)
        }
    }
}
