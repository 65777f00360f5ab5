/*
 * Image view that shows a member's online-status icon picked from the type string of a
 * FamilyUserOnlineType and, when tapped, opens that item's deeplink through DeepLinkRouter. bind
 * keeps the item in the view tag, and the click listener set up in init reads it back from there,
 * so a tap does nothing until a bind has found an icon.
 */
package com.lorrenia.chatlib.chat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import deeplink.DeepLinkRouter

@SuppressLint("AppCompatCustomView")
class ChatOnlineStatusView(
    context: Context,
    attrs: AttributeSet?
) : ImageView(context, attrs) {

    private var page: String = ""

    init {
        setOnClickListener { view ->
            (tag as? FamilyInfoBean.FamilyUserOnlineType)?.let {
                DeepLinkRouter.open(view.context, it.deeplink)
            }
        }
    }

    /**
     * Maps the three known type strings to drawables; any other value, null included, yields -1,
     * which bind reads as having no icon.
     */
    private fun iconForType(type: String?): Int = when (type) {
        "live" -> R.drawable.m0
        "ktv" -> R.drawable.l0
        "online" -> R.drawable.k0
        else -> -1
    }

    fun bind(data: FamilyInfoBean.FamilyUserOnlineType?, page: String)
    {
        this.page = page
        // Null data hides the view at once; non-null data shows it, then may still hide it below.
        visibility = if (data != null) View.VISIBLE else View.GONE

        if (data != null) {
            val res = iconForType(data.type)
            // The -1 returned for an unknown type fails this check, so such an item hides the view
            // rather than loading an image.
            if (res > 0)
            {
                // The tag is replaced only when an icon is found, since the click listener in init
                // takes its deeplink from here.
                tag = data
                if (context.isValidContext()) {
                    Glide.with(this).load(res)?.into(this)
                }
            }
            else {
                visibility = View.GONE
            }
        }
    }
}
