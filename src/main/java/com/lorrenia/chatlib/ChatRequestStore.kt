package com.lorrenia.chatlib

/** The chat requests kept on the device (the chat database's requests table). */
object ChatRequestStore {

    @JvmStatic
    fun dao(): ChatDatabaseHelper = ChatDatabaseHelper.instance()
}
