package com.lorrenia.quasato.general.db.emoji

/** A row of the emoji store's package table (the database names it; no caller reads it). */
class EmojiPackageEntity
