/*
 * Receives a chosen sticker with its send flag, and the dialog's dismissal.
 */
package com.lorrenia.livelib.room.fragment

import com.lorrenia.livelib.bean.StickerData

interface StickerSelectionListener {
    fun onStickerSelected(stickerData: StickerData, isSend: Boolean)
    fun onDismiss()
}
