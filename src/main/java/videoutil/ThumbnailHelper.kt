package videoutil

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import taskutil.ThreadUtils

/** A video's thumbnails for the trimmer's strip, read by Android's [MediaMetadataRetriever]. */
object ThumbnailHelper {
    private const val BATCH = 5

    /** The width of a thumbnail [height] high, at the video's aspect ratio (square when unknown). */
    @JvmStatic
    fun frameWidth(path: String?, height: Int): Int {
        val size = runCatching {
            MediaMetadataRetriever().run {
                setDataSource(path)
                val w = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                val h = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                release()
                w to h
            }
        }.getOrNull()
        return if (size == null || size.first <= 0 || size.second <= 0) height else height * size.first / size.second
    }

    /**
     * Reads a thumbnail every [msPerFrame] from [startMs] to [endMs] (the whole video when [endMs] is 0), [height] high,
     * on a background task [taskId], and hands them on in batches; the last batch is marked complete.
     */
    @JvmStatic
    fun generate(taskId: String, path: String?, msPerFrame: Float, startMs: Float, endMs: Float,
                 onFrames: (List<Bitmap>, Int, Boolean) -> Unit, height: Int) {
        ThreadUtils.execute(taskId) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toFloatOrNull() ?: 0f
                val end = if (endMs > 0f) endMs else duration
                val width = frameWidth(path, height)
                var batch = ArrayList<Bitmap>()
                var count = 0
                var time = startMs
                while (msPerFrame > 0f && time < end && !Thread.currentThread().isInterrupted) {
                    retriever.getFrameAtTime((time * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.let {
                        batch.add(if (height > 0 && width > 0) Bitmap.createScaledBitmap(it, width, height, true) else it)
                        count++
                    }
                    time += msPerFrame
                    if (batch.size == BATCH) {
                        onFrames(batch, count, false)
                        batch = ArrayList()
                    }
                }
                onFrames(batch, count, true)
            } catch (e: Exception) {
                onFrames(emptyList(), 0, true)
            } finally {
                retriever.release()
            }
        }
    }
}
