/*
 * Lays out a horizontal row of InboxConversationTagView chips, one per InboxTagBean, spaced 4dp
 * apart.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorrenia.chatlib.bean.request.InboxTagBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.resource.R

class InboxConversationTagListView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, set, defStyleAttr) {

    private var tags: List<InboxTagBean>? = null

    init {
        orientation = HORIZONTAL
    }

    fun setData(tagList: List<InboxTagBean>?) {
        if (tagList.isNullOrEmpty()) {
            removeAllViews()
            return
        }

        // The lists are compared with equals, so rebinding an equal list keeps the existing chips
        // instead of rebuilding them.
        if (tagList == tags) return
        this.tags = tagList
        removeAllViews()
        tagList.forEach {
            val tagView = InboxConversationTagView(context)
            tagView.text = it.name
            // Missing colours cascade: background and border fall back to the text colour, which
            // itself falls back to tag_text_default. If only a text colour is given, all three
            // parse equal and no border stroke is drawn.
            val tagColor = it.nameTextColor ?: ResourceUtils.getColorHex(tagView.context, R.color.tag_text_default)
            tagView.setColorsFromHex(
                tagColor,
                it.nameBgColor ?: tagColor,
                it.nameBorderColor ?: tagColor
            )
            tagView.applyMarginEnd(dp(4))
            addView(tagView)
        }
    }
}
