package com.lorrenia.quasato.core.toolkit.ext

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/** A click listener that drops taps within a second of the last one; the action runs on the view. */
inline fun <T : View> T.onClickThrottle(crossinline clickAction: T.() -> Unit) = setOnThrottledClick { it.clickAction() }

/** A view holder's required image view, looked up on first use. */
fun RecyclerView.ViewHolder.bindImageView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, ImageView> = bindView(id)
