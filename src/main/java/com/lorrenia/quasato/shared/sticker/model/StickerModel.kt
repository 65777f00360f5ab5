package com.lorrenia.quasato.shared.sticker.model

/** A sticker laid on a picture or video: the capture library's model under the name the publish code imports. */
typealias StickerModel = com.quasato.lorrenia.capturelib.capture.database.model.StickerModel
