package com.lorrenia.live.module.emoji.bean

/**
 * One emoji of the room emoji panel: its icon, the SVGA animation that plays on a seat, and its
 * type (1: the animation ends on one of its images, picked by the message's picIndex).
 */
class EmojiInfoEntity {
    var emojiId: Int = 0
    var icon: String? = null
    var imageSvga: String = ""
    var type: Int = 0
    /** The images a type-1 animation may end on (one is picked for the message's picIndex). */
    var frame: List<Int>? = null
    var category: Int = 0
}
