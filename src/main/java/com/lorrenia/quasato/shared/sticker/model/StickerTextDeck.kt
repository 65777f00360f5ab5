package com.lorrenia.quasato.shared.sticker.model

/** The text stickers' styles: a style family (genre theme) and the index of a style in it. */
object StickerTextDeck {
    enum class GenreTheme { DEFAULT }
}
