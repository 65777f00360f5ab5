// Stand-in for the PAG template engine's bitmap source of a layer (the engine renders natively and is not rebuilt):
// the picture a layer is replaced with, and how it is scaled.
package bitmapprovider

import android.graphics.Bitmap

interface BitmapProvider {
    fun getScaleMode(): Int

    fun getBitmap(): Bitmap
}
