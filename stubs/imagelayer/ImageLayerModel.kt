// Stand-in for the PAG template engine's image layer (the engine renders natively and is not rebuilt): a singer's
// avatar shown with the singer's lyric lines, faded in and out.
package imagelayer

import android.graphics.Bitmap
import lyriclayer.AtUserModel

class ImageLayerModel {
    var path: String? = null
    var width: Int = 0
    var height: Int = 0
    var needReplaceImage: Boolean = false
    var bitmap: Bitmap? = null
    var fadeInDuration: Int = 0
    var fadeOutDuration: Int = 0
    var playDuration: Int = 0
    var lyricLines: List<AtUserModel>? = null
}
