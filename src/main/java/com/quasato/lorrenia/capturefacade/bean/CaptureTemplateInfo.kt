package com.quasato.lorrenia.capturefacade.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A group template's layout: the frame size and where each video position sits in it. One position
 * is the user's own camera; the others take the template's materials.
 */
@Parcelize
class CaptureTemplateInfo(
    var width: Int = 0,
    var height: Int = 0,
    var placeholderList: List<Placeholder>? = null
) : Parcelable {

    /** One video position of the template: its number, its frame, and whether the user films it. */
    @Parcelize
    class Placeholder(
        var num: Int = 0,
        var x: Int = 0,
        var y: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var isUserPosition: Boolean = false
    ) : Parcelable
}
