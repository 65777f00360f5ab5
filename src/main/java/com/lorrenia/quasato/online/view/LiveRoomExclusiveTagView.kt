package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.onlinelib.R
import liveconfig.LiveConfig

/**
 * A user's live room exclusive tag: it shows when the user holds one of the rooms' exclusive
 * settings that the server's exclusive config names (LiveConfig), else it is gone.
 */
class LiveRoomExclusiveTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.live_room_exclusive_tag)
        visibility = GONE
    }

    fun setExclusiveTagData(ids: List<String>?) {
        visibility = if (ids.orEmpty().any { LiveConfig.isExclusiveKey(it) }) VISIBLE else GONE
    }
}
