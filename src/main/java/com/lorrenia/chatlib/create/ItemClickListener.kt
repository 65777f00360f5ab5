package com.lorrenia.chatlib.create

/** Told which user's avatar was tapped in the create-conversation avatar row. */
interface ItemClickListener {
    fun onItemClick(userId: String)
}
