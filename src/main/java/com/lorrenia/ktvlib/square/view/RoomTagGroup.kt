/*
 * Rebuilds a row of ItemRoomTagView chips from scratch on every call, and hides the group when the
 * list is null or empty.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.lorrenia.quasato.shared.models.bean.RoomTagBean

class RoomTagGroup @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, set, defStyleAttr) {
    fun setData(tagList: List<RoomTagBean>?) {
        removeAllViews()
        if (tagList.isNullOrEmpty().not()) {
            isVisible = true
            tagList?.forEach {
                val item = ItemRoomTagView(context)
                // The tag's bgColor is passed as the text colour, and no background is given, so
                // the default background is used.
                item.bindTagSafely(iconUrl = it.icon, resId = 0, tagContent =  it.text, tagContentColor = it.bgColor)
                addView(item)
            }
        } else {
            isVisible = false
        }
    }
}
