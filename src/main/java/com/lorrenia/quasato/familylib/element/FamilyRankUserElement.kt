/*
 * Shows a ranked user as a centered column built in code: a 48dp square avatar on a grey backdrop
 * until the image loads, above a one-line name in dark text. setData fills both.
 */
package com.lorrenia.quasato.familylib.element

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.user.model.UserModel

/**
 * The first of a family rank list on the family home's ranking tab: the user's avatar over their
 * name.
 */
class FamilyRankUserElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val avatar = ImageView(context)
    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Converts 48dp to pixels by screen density, e.g. 48 × 2.75 = 132px.
        val size = (48 * resources.displayMetrics.density).toInt()
        avatar.setBackgroundColor(0xFFBDBDBD.toInt())
        addView(avatar, LayoutParams(size, size))
        name.gravity = Gravity.CENTER
        name.maxLines = 1
        name.setTextColor(0xFF212121.toInt())
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(user: UserModel) {
        // Falls back to name only when stageName is null; an empty stage name is shown as it is.
        name.text = user.stageName ?: user.name
        // Skips the Glide load when the context is no longer alive; the name is still set.
        if (context.isAlive()) {
            Glide.with(this).load(user.avatar).circleCrop().into(avatar)
        }
    }
}
