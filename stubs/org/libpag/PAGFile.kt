// Stand-in for Tencent's libpag PAGFile (see PAGLayer.kt): loads a file's bytes from a path or the
// assets (null when they can't be read) and keeps its text and image replacements; no decoding.
package org.libpag

import android.content.res.AssetManager
import java.io.File

class PAGFile private constructor(val path: String, val bytes: ByteArray) : PAGComposition() {
    private val texts = HashMap<Int, PAGText>()
    private val images = HashMap<Int, PAGImage?>()

    fun numTexts(): Int = texts.size
    fun numImages(): Int = images.size

    fun getTextData(index: Int): PAGText = texts[index]?.copy() ?: PAGText()

    fun replaceText(index: Int, text: PAGText?) {
        if (text == null) texts.remove(index) else texts[index] = text
    }

    fun replaceImage(index: Int, image: PAGImage?) {
        images[index] = image
    }

    fun getImage(index: Int): PAGImage? = images[index]

    companion object {
        @JvmStatic
        fun Load(path: String?): PAGFile? {
            val file = File(path ?: return null)
            if (!file.isFile) return null
            return runCatching { PAGFile(path, file.readBytes()) }.getOrNull()
        }

        @JvmStatic
        fun Load(manager: AssetManager?, name: String?): PAGFile? {
            if (manager == null || name == null) return null
            return runCatching { PAGFile("assets://$name", manager.open(name).use { it.readBytes() }) }.getOrNull()
        }

        @JvmStatic
        fun Load(bytes: ByteArray?): PAGFile? = bytes?.let { PAGFile("", it) }
    }
}
