package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.component.ItemRoomTagComponent
import com.lorrenia.quasato.shared.models.bean.RoomTagBean
import com.quavarex.lego.LegoAdapter

/**
 * A room card's tags in a row (KtvRoomFeedBottomInfoView), each shown by the tag component [ItemRoomTagComponent];
 * no file held it. A tapped tag calls the callback given with the tags.
 */
class RoomTagListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun setData(tags: List<RoomTagBean>, onTagClick: () -> Unit) {
        adapter = LegoAdapter().apply {
            addComponent(ItemRoomTagComponent(onTagClick))
            submitItems(tags)
        }
    }
}
