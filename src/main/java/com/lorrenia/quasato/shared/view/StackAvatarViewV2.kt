/*
 * Shows a horizontal row of overlapping avatars on RecyclerView, where each item is a FrameLayout
 * holding the avatar and an overlay icon chosen by position from borderIcon. Borders are opt-in:
 * only when both borderColor and borderWidth have been set does the avatar get CenterCrop plus
 * FriendRelationFormatter. Otherwise the avatar is center-cropped and then circle-cropped.
 * setAvatar installs a fresh adapter, items are never recycled, and the view ignores focus and
 * touches. innerMargin, pad, the border fields and borderIcon are read only when items are created
 * or bound.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import border.BorderTransformation as FriendRelationFormatter

class StackAvatarViewV2 : RecyclerView {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isFocusable = false
        isFocusableInTouchMode = false
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // With no cached views for type 0, and with setIsRecyclable(false) on each holder, every
        // item is built fresh.
        recycledViewPool.setMaxRecycledViews(0, 0)
    }

    private var pad: Int = 0
    /**
     * Null means not set. No default is assigned, so a new view draws circle-cropped avatars
     * without a border.
     */
    private var borderColor: Int? = null
    private var borderWidth: Float? = null
    /**
     * Drawable resource ids indexed by item position; a null entry, or a position past the end of
     * the array, shows no icon.
     */
    private var borderIcon: Array<Int?>? = null

    /**
     * A pixel inset on all four sides of the avatar image but not of the icon overlay, read when
     * each item is created.
     */
    var innerMargin: Int = 0

    // Item layout: child 0 is the avatar, child 1 the border icon on top of it.
    private fun buildLayout(): View {
        return FrameLayout(context).apply {
            // The measured height is read at creation time; before this view is measured it is 0,
            // which makes the item 0 by 0.
            layoutParams = RecyclerView.LayoutParams(measuredHeight, measuredHeight)
            addView(ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    setMargins(innerMargin, innerMargin, innerMargin, innerMargin)
                }
            })
            addView(ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }
    }

    // Touches are not handled here and go on to the parent.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false without calling super means the items never receive touches, and
        // ancestors stay allowed to intercept them.
        parent.requestDisallowInterceptTouchEvent(false)
        return false
    }

    /**
     * Each call replaces the adapter, so every item is bound again with the current settings.
     */
    fun setAvatar(urls: List<String>) {
        val adapter = Adapter().apply {
            items.clear()
            items += urls
        }
        setAdapter(adapter)
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
    }

    fun setBorderIcon(ids: Array<Int?>) {
        this.borderIcon = ids
    }

    fun setBorderWidth(dp: Float) {
        this.borderWidth = ResourceUtils.dpToPxFloat(dp)
    }

    fun setPad(dp: Int) {
        pad = ResourceUtils.dpToPx(dp)
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {

        val items = mutableListOf<String>()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindImage(position, items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(buildLayout()).apply {
                setIsRecyclable(false)
            }
        }
    }

    private inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bindImage(position: Int, url: String) {
            val frameLayout = itemView as FrameLayout
            // Example: with pad at 6 dp, item 0 has margin 0 and item 1 gets -6 dp of margin, so
            // it overlaps item 0 by 6 dp.
            if (position == 0 || pad == 0) {
                (frameLayout.layoutParams as RecyclerView.LayoutParams).marginStart = 0
            } else  {
                (frameLayout.layoutParams as RecyclerView.LayoutParams).marginStart = -pad
            }
            val imageView = frameLayout.getChildAt(0) as ImageView
            // These are copied into locals so the null check below can smart-cast them; mutable
            // properties cannot be smart-cast.
            val borderColor = borderColor
            val borderWidth = borderWidth
            // A null requestManager skips both load chains, leaving the avatar empty.
            val requestManager = if (isContextAlive(imageView.context)) Glide.with(imageView) else null
            if (borderColor != null && borderWidth != null) {
                requestManager?.load(url)
                    ?.transform(CenterCrop(), FriendRelationFormatter(borderColor, borderWidth))
                    ?.into(imageView)
            } else {
                requestManager?.load(url)
                    ?.transform(CenterCrop(), CircleCrop())
                    ?.into(imageView)
            }

            // takeIf drops an empty array, and getOrNull returns null for out-of-range positions,
            // so setImageResource runs only with a non-null id; otherwise the overlay is left as
            // it is.
            borderIcon?.takeIf { it.isNotEmpty() }?.getOrNull(position)?.let {
                (frameLayout.getChildAt(1) as ImageView).setImageResource(it)
            }
        }
    }
}
