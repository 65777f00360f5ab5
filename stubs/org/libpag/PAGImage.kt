// Stand-in for Tencent's libpag PAGImage (see PAGLayer.kt): an image that replaces a layer's.
package org.libpag

import android.graphics.Bitmap

class PAGImage private constructor(val bitmap: Bitmap) {
    fun width(): Int = bitmap.width
    fun height(): Int = bitmap.height

    companion object {
        @JvmStatic
        fun FromBitmap(bitmap: Bitmap?): PAGImage? = bitmap?.let { PAGImage(it) }
    }
}
