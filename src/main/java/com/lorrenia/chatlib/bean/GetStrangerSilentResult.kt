package com.lorrenia.chatlib.bean

/** The server's answer to the stranger-messages silent setting query; the settings view shows it. */
class GetStrangerSilentResult
