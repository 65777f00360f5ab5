package pag

import org.libpag.PAGFile

/** Puts text into a PAG template's editable text layers. */
object PagTextHelper {

    /** Layer [index] of [pagFile] shows [text] at [textSize] px in [color], bold or not. */
    @JvmStatic
    fun replaceText(index: Int, pagFile: PAGFile, text: String?, textSize: Int, color: Int, bold: Boolean) {
        val textData = pagFile.getTextData(index)
        textData.text = text.orEmpty()
        textData.fontSize = textSize.toFloat()
        textData.fillColor = color
        textData.applyFill = true
        textData.fauxBold = bold
        pagFile.replaceText(index, textData)
    }
}
