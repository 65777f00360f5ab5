package com.lorrenia.ktvlib.common.bean

import org.libpag.PAGFile

/**
 * One PAG animation that a page lays over its content (no file held it: written from the grab-mic play page's use): its
 * file (or the file's asset path), its place in the container, its scale, where it starts, the text put in its first text layer with
 * that text's look, and whether it repeats until removed.
 */
class PagNotifyAnim {
    var pagFile: PAGFile? = null
    var pagFilePath: String? = null
    var positionX = 0
    var positionY = 0
    var scale = 1f
    var replaceText: String? = null
    var textBold = false
    var textSize = 0f
    var textColor = 0
    var needAnimRepeat = false

    /** Where the animation starts, in microseconds from its beginning (a page restored part way through). */
    var currentTime = 0L
}
