package com.lorrenia.chatlib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.IntimacyEntranceInfo
import imageloader.ImageLoader

/**
 * The entrance to the intimacy page in a private chat: the relationship's level with its icon, and
 * the chat's notice under it.
 */
class ChatRelationshipEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ivIcon: ImageView
    private val tvLevel: TextView
    private val tvNotice: TextView
    private var info: IntimacyEntranceInfo? = null
    private var userId: String? = null
    private var chatId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_relationship_entrance, this, true)
        ivIcon = findViewById(R.id.chat_intimacy_icon)
        tvLevel = findViewById(R.id.chat_intimacy_level)
        tvNotice = findViewById(R.id.chat_intimacy_notice)
    }

    /** Shows the relationship of [userId] in chat [chatId] as [info] gives it. */
    fun bind(info: IntimacyEntranceInfo?, userId: String, chatId: String?) {
        this.info = info
        this.userId = userId
        this.chatId = chatId
        tvLevel.text = info?.levelStr ?: info?.level?.toString() ?: ""
        if (!info?.icon.isNullOrEmpty()) {
            ImageLoader.with(ivIcon).load(info?.icon).into(ivIcon)
        }
    }

    /** The chat's notice; none hides its line. */
    fun setNotice(notice: String?, chatId: String?) {
        this.chatId = chatId
        tvNotice.text = notice
        tvNotice.visibility = if (notice.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** The entrance's state for the events it logs. */
    fun getLogParams(): Map<String, Any?> = mapOf(
        "target_uid" to userId,
        "chat_id" to chatId,
        "level" to info?.level,
        "type" to info?.type
    )
}
