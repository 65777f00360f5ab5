package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** The text a family offers its members to greet its group with. */
class FamilyChatTextBean(@c_2("text") @JvmField var text: String? = null)
