package com.lorrenia.quasato.online.smgateway.bean.command

/** A command the gateway sends a room's user (type 1 for the user [uid]: that user's room connection closes). */
class SystemCommand(var type: Int = 0, var uid: Long = 0L)
