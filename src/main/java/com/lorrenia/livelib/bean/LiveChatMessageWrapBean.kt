package com.lorrenia.livelib.bean

/** A room event for the live chat, handed on off the main thread: its type, its data and the row's style. */
class LiveChatMessageWrapBean(private val type: Int, private val data: Any?, private val msgStyle: Any? = null) {
    fun getType(): Int = type

    fun getData(): Any? = data

    fun getMsgStyle(): Any? = msgStyle
}
