package com.lorrenia.chatlib.chat

/** The popup over a chat's send button ([ChatMenuPopup]) under the name the private chat shows it by. */
typealias ChatPrivateMenuPopup = ChatMenuPopup
