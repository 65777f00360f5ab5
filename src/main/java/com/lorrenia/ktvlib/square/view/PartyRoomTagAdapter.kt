package com.lorrenia.ktvlib.square.view

import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.ktv.bean.square.RoomTagBean
import com.lorrenia.quasato.shared.view.flow.FlowAdapter

/** The tags of a party square room card: each tag's icon and text on its colour, in the card's text colour. */
class PartyRoomTagAdapter : FlowAdapter() {

    private var textColor: String? = null

    fun setTags(tags: List<RoomTagBean>?, textColor: String?) {
        this.textColor = textColor
        setData(tags)
    }

    override fun createView(parent: ViewGroup, item: Any): View? {
        val tag = item as? RoomTagBean ?: return null
        return ItemRoomTagView(parent.context).apply {
            bindTagSafely(iconUrl = tag.icon, tagContent = tag.text, tagContentColor = textColor, bgColor = tag.bgColor)
        }
    }
}
