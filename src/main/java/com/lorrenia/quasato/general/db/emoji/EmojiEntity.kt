package com.lorrenia.quasato.general.db.emoji

/** An emoji a user put in a comment ([text] as typed, [value] the emoji's own value), and when. */
class EmojiEntity(val userId: String?, val text: String, val value: String?, val updateTime: Long)
