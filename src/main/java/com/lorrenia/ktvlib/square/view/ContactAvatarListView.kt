package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The contacts of the party square's social entrance: each one's avatar over its name. */
class ContactAvatarListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Each pair is a contact's name (first) and avatar (second). */
    fun setList(list: List<Pair<String?, String?>>) {
        removeAllViews()
        val size = ResourceUtils.dpToPx(36)
        for (contact in list) {
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(AvatarView(context).apply { loadAvatar(contact.second) }, LayoutParams(size, size))
                addView(TextView(context).apply { text = contact.first })
            })
        }
    }
}
