/*
 * Extensions that map a friendship relation code to its display resources (line icon, big icon,
 * plain icon, colour and label), plus a helper that loads an avatar into an ImageView. Each mapper
 * takes an optional code that, when given, overrides the bean's own relationType, so a caller can
 * render a relation other than the stored one. Codes 1 to 4 each have their own resources, and any
 * other code falls back to the same resources as code 1.
 */
package com.lorrenia.quasato.friendship

import android.widget.ImageView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import imageloader.ImageLoader

/**
 * Returns the line-style icon. For example, getStatusLineIconRes(3) gives the buddy icon whatever
 * relationType holds, while a null argument with relationType 7 falls through to the partner icon.
 */
fun FriendShipBean.getStatusLineIconRes(relationship: Int? = null): Int {
    val relation = relationship ?: relationType
    return when (relation) {
        2 -> {
            R.drawable.icon_friend_ship_status_bestie_ff6b7c_line
        }
        3 -> {
            R.drawable.icon_friend_ship_status_buddy_8991ff_line
        }
        4 -> {
            R.drawable.icon_friend_ship_status_confidant_9c6fff_line
        }
        1 -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3_line
        }
        else -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3_line
        }
    }
}

fun FriendShipBean.getStatusBigIconRes(relationship: Int? = null): Int {
    val relation = relationship ?: relationType
    return when (relation) {
        2 -> {
            R.drawable.icon_friend_ship_status_bestie_ff6b7c_big
        }
        3 -> {
            R.drawable.icon_friend_ship_status_buddy_8991ff_big
        }
        4 -> {
            R.drawable.icon_friend_ship_status_confidant_9c6fff_big
        }
        1 -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3_big
        }
        else -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3_big
        }
    }
}

/**
 * Returns a colour resource id, not a resolved colour, so the caller still has to resolve it
 * against a context.
 */
fun FriendShipBean.getStatusColorRes(relationship: Int? = null): Int {
    val relation = relationship ?: relationType
    return when (relation) {
        2 -> {
            R.color.c_ff6b7c
        }
        3 -> {
            R.color.c_8991ff
        }
        4 -> {
            R.color.c_9c6fff
        }
        1 -> {
            R.color.c_ff6eb3
        }
        else -> {
            R.color.c_ff6eb3
        }
    }
}

/**
 * Unlike the other mappers, this resolves the text immediately through ResourceUtils and returns
 * the string itself rather than a resource id.
 */
fun FriendShipBean.getStatusText(relationship: Int? = null): String {
    val relation = relationship ?: relationType
    return when (relation) {
        2 -> {
            ResourceUtils.getString(R.string.friend_ship_status_bestie)
        }
        3 -> {
            ResourceUtils.getString(R.string.friend_ship_status_buddy)
        }
        4 -> {
            ResourceUtils.getString(R.string.friend_ship_status_confidant)
        }
        1 -> {
            ResourceUtils.getString(R.string.friend_ship_status_partner)
        }
        else -> {
            ResourceUtils.getString(R.string.friend_ship_status_partner)
        }
    }
}

fun FriendShipBean.getStatusIconRes(relationship: Int? = null): Int {
    val relation = relationship ?: relationType
    return when (relation) {
        2 -> {
            R.drawable.icon_friend_ship_status_bestie_ff6b7c
        }
        3 -> {
            R.drawable.icon_friend_ship_status_buddy_8991ff
        }
        4 -> {
            R.drawable.icon_friend_ship_status_confidant_9c6fff
        }
        1 -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3
        }
        else -> {
            R.drawable.icon_friend_ship_status_partner_ff6eb3
        }
    }
}

/**
 * A null avatar is passed on as an empty string, so the same request chain still runs, with the
 * placeholder set and centre crop applied.
 */
fun ImageView.loadAvatar(avatar: String?) {
    ImageLoader.with(context)
        .load(avatar ?: "")
        .placeholder(R.drawable.singer_place_holder)
        .centerCrop()
        .into(this)
}
