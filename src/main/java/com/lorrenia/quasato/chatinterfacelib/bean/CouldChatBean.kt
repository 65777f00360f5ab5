package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** Whether the current user may chat with a user freely. */
class CouldChatBean(@c_2("could_chat") @JvmField var couldChat: Boolean = false)
