package com.lorrenia.chatlib.inbox

/** The server's greeting for a new chat: the text sent as the first message of an invite chat. */
class ChatWelcomeModel(
    var welcomeText: String? = null,
)
