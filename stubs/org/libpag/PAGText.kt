// Stand-in for Tencent's libpag PAGText (see PAGLayer.kt): the editable data of a text layer.
package org.libpag

class PAGText {
    @JvmField var text: String = ""
    @JvmField var fontSize: Float = 0f
    @JvmField var fillColor: Int = 0
    @JvmField var applyFill: Boolean = true
    @JvmField var fauxBold: Boolean = false
    @JvmField var fontFamily: String = ""
    @JvmField var fontStyle: String = ""

    fun copy(): PAGText = PAGText().also {
        it.text = text; it.fontSize = fontSize; it.fillColor = fillColor; it.applyFill = applyFill
        it.fauxBold = fauxBold; it.fontFamily = fontFamily; it.fontStyle = fontStyle
    }
}
