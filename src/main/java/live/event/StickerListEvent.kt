/*
 * Event holding a mutable, nullable sticker list set through its constructor.
 */
package live.event

import com.lorrenia.livelib.bean.StickerData

class StickerListEvent {
    var stickers: List<StickerData>? = null

    constructor(stickers: List<StickerData>?) {
        this.stickers = stickers
    }
}
