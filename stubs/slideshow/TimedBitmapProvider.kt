// Stand-in for the PAG template engine's slideshow picture (the engine renders natively and is not rebuilt): one
// picture of a slideshow layer, shown from its start time for its duration (ms); its bitmap is loaded when asked.
package slideshow

import android.graphics.Bitmap

abstract class TimedBitmapProvider {
    var startTime: Long = 0L
    var duration: Long = 0L
    var imagePath: String? = null

    abstract fun getScaleMode(): Int

    abstract fun loadBitmap(): Bitmap
}
