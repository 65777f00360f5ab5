package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** The buttons a group chat offers above its input. */
class GroupChatButtonBean(@c_2("buttons") @JvmField var buttons: ArrayList<GroupButton>? = null)
