package codec

import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import com.lorrenia.quasato.core.toolkit.App
import java.io.IOException

/** Whether the device has a decoder for each video track of a medium (its content URI or path). */
object VideoCodecChecker {
    fun isSupported(dataSource: String): Boolean {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(App.getAppContext(), Uri.parse(dataSource), null)
            val codecs = MediaCodecList(MediaCodecList.REGULAR_CODECS)
            (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
                .filter { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
                .all { codecs.findDecoderForFormat(it) != null }
        } catch (e: IOException) {
            false
        } finally {
            extractor.release()
        }
    }
}
