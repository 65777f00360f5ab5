/*
 * Position entry holding size, coordinates, a layer value and a seat order.
 */
package com.lorrenia.livelib.bean

class TTTSEIPosBean {
    var h: Double = 0.0
    var w: Double = 0.0
    var id: String = ""
    private var isVideo: Int = 0
    var x: Double = 0.0
    var y: Double = 0.0
    var z: Int = 0
    /**
     * Reads true only when the private isVideo field holds 1.
     */
    var video: Boolean = false
        get() = isVideo == 1
        set(video) {
            field = video
        }
    var slotIndex = 0 // 上麦顺位
}
