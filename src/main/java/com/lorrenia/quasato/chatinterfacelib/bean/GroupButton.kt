package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** One of a group chat's function buttons (red packet, duet, album, share, notification, parties, camera), named by its key. */
class GroupButton(@c_2("key") @JvmField var key: String? = null)
