package com.lorrenia.quasato.general.db.emoji

/** A row of the emoji store's item table (the database names it; no caller reads it). */
class EmojiItemEntity
