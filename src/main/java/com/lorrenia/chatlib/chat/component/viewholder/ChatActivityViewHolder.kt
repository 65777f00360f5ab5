/*
 * Holds the views of a chat cell that shows an activity card. The card has an image with a status
 * badge, a join-type row, a centred icon with a title and subtitle, and an action button. Every
 * view comes from a bindView delegate keyed by a layout id, so the inflated item view must contain
 * those ids.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * Left open so other cell holders can extend it and reuse these bindings.
 */
open class ChatActivityViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {

    val activityImage by bindView<ImageView>(R.id.c)
    val activityStatusContainer by bindView<LinearLayout>(R.id.e)
    val activityStatusIv by bindView<ImageView>(R.id.f)
    val activityStatusTv by bindView<TextView>(R.id.g)

    val activityJoinTypeContainer by bindView<LinearLayout>(R.id.d)
    val activityCenterIcon by bindView<ImageView>(R.id.b)
    val activityTitle by bindView<TextView>(R.id.i)
    val activitySubtitle by bindView<TextView>(R.id.h)

    val activityButton by bindView<TextView>(R.id.a)
    val msgContainer by bindView<ViewGroup>(R.id.t8)
}
