package sticker

/** The live room's sticker view under the name the static sticker view imports. */
typealias StickerView = com.lorrenia.livelib.sticker.StickerView
