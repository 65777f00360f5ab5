/*
 * Builds a shareable video for one song by pairing a rendered square still image with the song's
 * audio, reporting progress to the presenter's view. start triggers a chain of steps that each
 * hand off to the next: download the audio unless it is local, load the cover on the IO scheduler,
 * pick a background colour from it, draw and save the still, then run ffmpeg. Progress runs 0–50
 * for the download and 50–100 for encoding, and each failing step ends in onFailure.
 * audioFilePath, photoFilePath, downloadTask and ffmpegProcess carry state between these
 * asynchronous steps, and cancel stops whichever of the download or the ffmpeg process is active.
 */
package app.prompts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StorageUtils
import com.lorrenia.quasato.ffmpeg.FFmpegUtils
import com.lorrenia.quasato.share.ShareUtils
import androidx.palette.graphics.Palette as ColorPalette
import scheduler.IoScheduler
import config.AppConfig
import sharevideo.ShareVideoPresenter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.regex.Pattern
import image.ImageLoader

/**
 * 分享单首歌视频任务
 */
class ShareVideoTask(private var context: Context?,
                     private var filePath: String?,
                     private var coverImage: String?,
                     private var avatarUrl: String?,
                     private var songName: String?,
                     private var stageName: String?,
                     private var duration: Int?,
                     private var sid: String?,
                     private var isLocal: Boolean,
                     private var needWaterMark: Boolean) : ShareVideoPresenter() {
    /**
     * Set by start. In the local case it is reused directly as the audio path.
     */
    private var mediaUrl: String? = null
    /**
     * Where encoding reads audio from: the downloaded cache file, or mediaUrl when local. It is
     * deleted after encoding only in the download case.
     */
    private var audioFilePath: String? = null
    /**
     * Path of the saved still image. generateVideo fails early when it is null or empty, and the
     * file is deleted after encoding.
     */
    private var photoFilePath: String? = null
    private var downloadTask: BaseDownloadTask? = null
    /**
     * Assigned in ffmpeg's start callback and read by cancel from another thread, hence volatile.
     * It is cleared when encoding completes.
     */
    @Volatile
    private var ffmpegProcess: Process? = null

    /**
     * Square canvas side in pixels, and the drawing coordinates assume it. For example, the
     * 764-wide cover background centred at 414 spans x 32 to 796.
     */
    private val canvasSize = 828
    private val coverWidth = 764
    private val coverHeight = 500
    private val coverTop = 20
    private val coverY = 62
    private val coverSize = 400
    private val logoSize = 92
    private val textX = 46
    private val logoPadding = 42

    override fun start(mediaUrl: String) {
        this.mediaUrl = mediaUrl
        startDownload(mediaUrl)
    }

    /**
     * Both calls are null-safe, so a stage that has not started or has already finished is simply
     * skipped.
     */
    override fun cancel() {
        downloadTask?.pause()
        ffmpegProcess?.destroy()
    }

    private fun startDownload(url: String?) {
        // Pauses any earlier download before a new one is set up, so a repeated start does not
        // leave it running.
        downloadTask?.pause()
        getView()?.onProgress(0)

        // Remote audio is downloaded first. Local audio skips straight to the cover step at 50
        // percent.
        if (!isLocal()) {
            audioFilePath = ShareUtils.getAudioCachePath()
            if (audioFilePath == null || audioFilePath?.isEmpty() == true) {
                getView()?.onStorageUnavailable()
                return
            }
            // Removes any leftover file at the cache path before the new download writes there.
            com.lorrenia.quasato.core.toolkit.FileUtils.deleteFile(audioFilePath!!)
            downloadTask = FileDownloader.getImpl().create(url).setPath(audioFilePath).setListener(object : com.liulishuo.filedownloader.FileDownloadLargeFileListener() {

                override fun started(task: BaseDownloadTask?) {}

                override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {}

                override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {}

                // The download fills the first half of the bar. For example, 3,000,000 of
                // 6,000,000 bytes gives 25.
                override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
                    "total=$total now=$soFar"
                    getView()?.onProgress((soFar * 50f / total).toInt())
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
                }

                // Only a completed download continues the chain. error reports failure, and the
                // other callbacks do nothing.
                override fun completed(task: BaseDownloadTask) {
                    loadCoverBitmap()
                }

                override fun warn(task: BaseDownloadTask) {}
            }).also { it?.start() }
        } else {
            getView()?.onProgress(50)
            audioFilePath = mediaUrl
            loadCoverBitmap()
        }
    }

    private fun loadCoverBitmap() {
        // Glide's submit().get() blocks, so the load runs on the IO scheduler. The memory cache is
        // skipped and corners are rounded with radius 7 before the bitmap is returned.
        IoScheduler.instance().execute {
            try {
                val bitmap = ImageLoader.with(App).asBitmap().load(coverImage)
                        .skipMemoryCache(true)
                        .transform(y_2(7))
                        .submit()
                        .get() as Bitmap
                // Palette generation is asynchronous. Its callback passes the same bitmap on, and
                // that bitmap is recycled later in saveShareImage.
                ColorPalette.from(bitmap).generate { palette -> onCoverPalette(bitmap, palette) }

            } catch (e: Exception) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
                getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
            }
        }
    }

    /**
     * Reads the first time= value in an ffmpeg output line as milliseconds. It parses the value as
     * a GMT time of day, so the epoch value equals elapsed time; for example, time=00:00:30.00
     * gives 30000. Returns 0 when nothing matches or parsing fails, and the caller treats 0 as no
     * update.
     */
    @SuppressLint("SimpleDateFormat")
    private fun parseProcessTime(content: String): Long {
        var time = 0L
        val p = Pattern.compile("(?<=time=)[\\d:.]*")
        val m = p.matcher(content)
        if (m.find()) {
            val origin = m.group()
            "parseMixProcess: $origin"
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss.S")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            try {
                val d = simpleDateFormat.parse(origin)
                time = d.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return time
    }

    /**
     * Prefers the dominant swatch, then the muted one, treating 0 as absent. Without a palette or
     * either swatch, the background stays black.
     */
    private fun onCoverPalette(bitmap: Bitmap, palette: ColorPalette?) {
        var bgColor = ResourceUtils.getColor(R.color.black)
        palette?.let {
            bgColor = when {
                palette.getDominantColor(0) != 0 -> palette.getDominantColor(0)
                palette.getMutedColor(0) != 0 -> palette.getMutedColor(0)
                else -> bgColor
            }
        }
        saveShareImage(bitmap, bgColor)
    }

    /**
     * On the IO scheduler, composes the still and saves it as JPEG quality 90 to a new image file.
     * It then recycles every bitmap, including the cover, and starts encoding with filePath as
     * output and the audio path as input.
     */
    private fun saveShareImage(bitmap: Bitmap, bgColor: Int) {
        IoScheduler.instance().execute {
            try {
                val logo = BitmapFactory.decodeResource(context?.resources, R.drawable.ic_recording_share_icon)
                val coverBg = BitmapFactory.decodeResource(context?.resources, R.drawable.ic_audio_share_cover_bg)
                val coverLight = BitmapFactory.decodeResource(context?.resources, R.drawable.ic_audio_share_cover_light)

                val shareImage = drawShareCanvas(bgColor, bitmap, logo, coverBg, coverLight)
                val shareFile = StorageUtils.createImageFile(context)
                val shareFilePath = shareFile?.path
                val isSuccess = BitmapUtils.saveBitmap(shareImage, Bitmap.CompressFormat.JPEG, 90, shareFile)
                BitmapUtils.recycleBitmap(shareImage)
                bitmap.recycle()

                logo.recycle()
                coverBg.recycle()
                coverLight.recycle()

                // Recorded after saving, since generateVideo checks it before running ffmpeg.
                photoFilePath = shareFilePath
                "photoFilePath: $photoFilePath -- isSuccess:$isSuccess"

                generateVideo(filePath, audioFilePath)
            } catch (e: Exception) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
                getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
            }
        }
    }

    /**
     * output is the final video path and input is the audio file. Without a still image path, it
     * reports failure and ffmpeg is never run.
     */
    private fun generateVideo(output: String?, input: String?) {
        if (photoFilePath.isNullOrEmpty()) {
            getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
        } else {
            IoScheduler.instance().execute {
                output?.let { output_ ->
                    val startTime = System.currentTimeMillis()
                    // Duration is in seconds and is capped at 599, so -t limits the video to at
                    // most 599 seconds.
                    var duration = duration ?: 0
                    if (duration >= 600) {
                        duration = 599
                    }
                    // The still is looped as a 0.1 fps input and the audio is copied unchanged.
                    // Video is encoded at 15 fps with a keyframe every 30 frames, and -t together
                    // with -shortest bound the length.
                    val cmd = " -y -loop 1 -r 0.1 -i $photoFilePath -i $input -c:a copy -c:v libopenh264 -allow_skip_frames 1 -g 30 -r 15 -t $duration -shortest \"$output_\""
                    "ffmpeg cmd:::$cmd"
                    FFmpegUtils.get().execute(cmd, object : FFmpegUtils.FFmpegListener {
                        override fun onStartProcess(process: Process?) {
                            ffmpegProcess = process
                        }

                        override fun onStdOut(isError: Boolean, output: String) {
                            val processTime = parseProcessTime(output)
                            // Encoding fills the second half of the bar. For example, 30000 ms
                            // into a 60-second song gives 30000 * 50 / 1000 / 60 + 50 = 75. A zero
                            // duration skips the update rather than divide by it.
                            if (processTime != 0L && duration != 0) {
                                getView()?.onProgress((processTime * 50f / 1000 / duration + 50).toInt())
                            }
                        }

                        override fun onComplete(success: Boolean) {
                            val endTime = System.currentTimeMillis()
                            "ffmpeg time: ${(endTime - startTime) / 1000}, success: $success"
                            ffmpegProcess = null

                            // Downloaded audio is a temporary cache file, but local audio belongs
                            // to the caller and is kept. The still image is removed in both cases.
                            if (!isLocal) {
                                com.lorrenia.quasato.core.toolkit.FileUtils.deleteFile(input!!)
                            }
                            com.lorrenia.quasato.core.toolkit.FileUtils.deleteFile(photoFilePath!!)
                            if (success) {
                                getView()?.onSuccess()
                            } else {
                                getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Draws the 828 square: the background colour, a cover frame at x 32–796 and y 20–520, and the
     * 400-pixel cover at x 214–614 and y 62–462 with the light overlay on the same rectangle, then
     * text. Errors are caught, so the result is null if allocation fails and may be partly drawn
     * if a later step fails.
     */
    private fun drawShareCanvas(bgColor: Int, cover: Bitmap, logo: Bitmap, coverBg: Bitmap, coverLight: Bitmap): Bitmap? {
        var shareImage: Bitmap? = null
        try {
            shareImage = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shareImage)
            val rect = Rect(0, 0, canvasSize, canvasSize)

            canvas.drawColor(bgColor)

            var src: Rect? = Rect(0, 0, coverBg.width, coverBg.height)
            var dest: Rect? = Rect(rect.right / 2 - coverWidth / 2, coverTop,
                    rect.right / 2 + coverWidth / 2, coverTop + coverHeight)
            canvas.drawBitmap(coverBg, src, dest, null)

            src = Rect(0, 0, cover.width, cover.height)
            dest = Rect(rect.right / 2 - coverSize / 2, coverY,
                    rect.right / 2 + coverSize / 2, coverY + coverSize)
            canvas.drawBitmap(cover, src, dest, null)

            src = Rect(0, 0, coverLight.width, coverLight.height)
            canvas.drawBitmap(coverLight, src, dest, null)

            // The title is centred in a 734-wide box starting at x 46, limited to two lines, and
            // drawn from y 62 + 400 + 44 = 506.
            var textLayout = buildTextLayout(songName, 60f, 734, Layout.Alignment.ALIGN_CENTER, 2)

            canvas.save()
            canvas.translate(textX.toFloat(), (coverY + coverSize + 44).toFloat())
            textLayout.draw(canvas)
            canvas.restore()

            // The watermark is a 92-pixel logo at x 46–138 and y 694–786. Beside it, the source
            // line sits at y 697 and the id line at y 739, both starting at x 158.
            if (needWaterMark) {
                src = Rect(0, 0, logo.width, logo.height)
                dest = Rect(textX, rect.bottom - logoSize - logoPadding, textX + logoSize, rect.bottom - logoPadding)
                canvas.drawBitmap(logo, src, dest, null)

                textLayout = buildTextLayout(ResourceUtils.getString(R.string.recording_share_from_app), 34f, 624, Layout.Alignment.ALIGN_NORMAL, 1)
                canvas.save()
                canvas.translate((textX + 112).toFloat(), 697f)
                textLayout.draw(canvas)
                canvas.restore()

                textLayout = buildTextLayout(ResourceUtils.getFormattedString(R.string.recording_share_id_prefix, sid), 34f, 624, Layout.Alignment.ALIGN_NORMAL, 1)
                canvas.save()
                canvas.translate((textX + 112).toFloat(), 739f)
                textLayout.draw(canvas)
                canvas.restore()
            }
        } catch (e: Exception) {
            e.toString()
        } catch (e: OutOfMemoryError) {
            e.toString()
        }
        return shareImage
    }

    /**
     * Builds a white anti-aliased layout and, while it wraps to more than maxLines, retries 4
     * pixels smaller. For example, a title that needs three lines at 60 is tried at 56, then 52,
     * and so on. Null text is laid out as empty.
     */
    private fun buildTextLayout(text: String?, textSizePx: Float, width: Int, align: Layout.Alignment, maxLines: Int): StaticLayout {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = ResourceUtils.getColor(R.color.white)
            it.textSize = textSizePx
        }
        val layout = buildStaticLayout(text ?: "", paint, width, align)
        "StaticLayout line count: ${layout.lineCount}"
        return if (layout.lineCount > maxLines) {
            buildTextLayout(text, textSizePx - 4f, width, align, maxLines)
        } else {
            layout
        }
    }

    /**
     * API 23 and later use StaticLayout.Builder with first-strong LTR direction and no
     * ellipsizing; older versions use the constructor. Both use 1.2 line spacing and include font
     * padding.
     */
    private fun buildStaticLayout(text: String, paint: TextPaint, widthPixels: Int, layoutAlign: Layout.Alignment): StaticLayout {
        val textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR
        return if (android.os.Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, widthPixels)
                    .setAlignment(layoutAlign)
                    .setLineSpacing(0f, 1.2f)
                    .setTextDirection(textDir)
                    .setIncludePad(true)
                    .setEllipsizedWidth(0)
                    .setEllipsize(null)
                    .build()
        } else {
            StaticLayout(text, paint, widthPixels, layoutAlign, 1.2f, 0f, true)
        }
    }

    /**
     * startDownload calls this to choose between the download branch and the local branch.
     */
    fun isLocal() = isLocal
}
