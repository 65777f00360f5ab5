package com.lorrenia.livelib.sticker

import android.graphics.PointF
import com.lorrenia.livelib.bean.StickerData

/** A sticker placed on the live room's movement panel: the sticker, where it sits on the screen and its size in pixels. */
class StickerInfo(val data: StickerData, val position: PointF, val stickerWidth: Int, val stickerHeight: Int) {
    val stickerId: Int
        get() = data.stickerId
}
