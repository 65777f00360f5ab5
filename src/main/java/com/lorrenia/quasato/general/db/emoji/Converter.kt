package com.lorrenia.quasato.general.db.emoji

/** The emoji store's type converters (the database names them; its columns need none). */
class Converter
