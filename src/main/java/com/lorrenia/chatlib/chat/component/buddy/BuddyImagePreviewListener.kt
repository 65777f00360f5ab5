package com.lorrenia.chatlib.chat.component.buddy

/** What a chat page does when a buddy card's picture is tapped: the tapped index among the card's pictures. */
interface BuddyImagePreviewListener {
    fun onImageClick(position: Int, images: List<String>)
}
