/*
 * Debug screen that runs ffmpeg command lines through FFmpegUtils when buttons are pressed. Each
 * command is kept as a prebuilt string field, and onClick maps a view id either to one of those
 * strings, passed to executeCommand, or to a helper that builds its own arguments. Every run
 * starts a new Thread, so the UI thread only dispatches work. The field basePath is put in front
 * of some input paths, and changeScheme toggles it between empty and mediaPrefix, rebuilding the
 * command strings when the prefix is switched on. Output lines from runCommand are fed to
 * parseTime, which pulls out the progress timestamp.
 */
package com.lorrenia.quasato.test.develop

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.ffmpeg.FFmpegUtils
import com.lorrenia.quasato.ffmpeg.VideoAssemblyParam
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class TestFFmpegCmdActivity : SMBaseActivity(), View.OnClickListener {
    /**
     * Prefix that changeScheme and startFileUriShare put in front of input paths; FFmpegUtils
     * receives it as part of the argument text.
     */
    private val mediaPrefix = "stmedia:"
    private var statusView: TextView? = null
    /**
     * Holds either an empty string or mediaPrefix. The field initializers below run while it is
     * still empty, so the initial commands carry no prefix.
     */
    private var basePath = ""
    /**
     * Uses the concat demuxer, which reads the list of files from input_files.txt. -safe 0 lets
     * that list name absolute paths, and -c copy joins the files without re-encoding.
     */
    private var concatCmd = " -y -f concat -safe 0 -i ${basePath}/sdcard/TestUser/ffmpeg/src/input_files.txt -c copy /sdcard/TestUser/ffmpeg/output_concat.mp4"
    /**
     * Turns one looped still image plus a music track into a video. The image is read at 0.1 fps
     * and output at 15 fps, -shortest stops when the audio ends, and -t 9000 caps the length at
     * 9000 seconds.
     */
    private var shareVideoCmd = "-y -loop 1 -r 0.1 -i /sdcard/TestUser/ffmpeg/src/image_01.png -i /sdcard/TestUser/ffmpeg/src/music.m4a -c:a copy -c:v libopenh264 -allow_skip_frames 1 -g 30 -r 15 -t 9000 -shortest /sdcard/TestUser/ffmpeg/av_video.mp4"
    /**
     * Muxes the AAC track and the MP4 into one file by stream copy; only the two inputs take
     * basePath, never the output.
     */
    private var muxerCmd = String.format(" -y -i %s -i %s -c copy %s", basePath + "/sdcard/TestUser/ffmpeg/test.aac", "${basePath}/sdcard/TestUser/ffmpeg/test.mp4", "/sdcard/TestUser/ffmpeg/muxer_out.mp4")
    /**
     * Writes rotate=180 into the video stream metadata with -c copy, so only the metadata changes,
     * not the frames.
     */
    private var rotateCmd = String.format(" -y -i %s -c copy -metadata:s:v rotate=%d %s", "/sdcard/TestUser/ffmpeg/src/st_test_01.mp4", 180, "/sdcard/TestUser/ffmpeg/out_rotate.mp4")
    /**
     * Re-encodes the video at 1000 kbit/s, scaled to width 480 with the height kept in proportion
     * (-1), and drops audio with -an. Locale.US keeps the %d values in ASCII digits.
     */
    private var audioCompressCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4 -b:v %dk -vcodec libopenh264 -async 1 -vsync 1 -f mp4 -movflags faststart -vf scale=%d:-1 -strict -2 -an %s",
        basePath + "/sdcard/TestUser/ffmpeg/4.mp4", 1000, 480, "/sdcard/TestUser/ffmpeg/4_video.mp4"
    )
    /**
     * Produces two outputs from one input: the first copies the video and drops audio (-an), the
     * second encodes the audio to AAC and drops video (-vn).
     */
    private var avSplitCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4  -vcodec copy -f mp4 -movflags faststart -strict -2 -an %s -acodec aac -vn %s",
        basePath + "/sdcard/TestUser/ffmpeg/4.mp4", "/sdcard/TestUser/ffmpeg/4_video.mp4", "/sdcard/TestUser/ffmpeg/4_audio.aac"
    )
    /**
     * -ss and -t come after the input, so they apply to the output, which holds the span from 10 s
     * to 40 s of the source.
     */
    private var avClipCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4  -b:v %dk -vcodec copy -acodec copy -ss 00:00:10 -t 00:00:30 -f mp4 -movflags faststart -strict -2 -an %s",
        basePath + "/sdcard/TestUser/ffmpeg/4.mp4", 200, "/sdcard/TestUser/ffmpeg/out_trim.mp4"
    )
    /**
     * The second input is scaled to width 200, then overlaid 20 px from the bottom-right corner.
     * For example, on a 1280x720 video with a 200x100 mark, the overlay sits at x=1060, y=600.
     */
    private var addWatermarkCmd =
        " -y -i $basePath/sdcard/TestUser/ffmpeg/test.mp4 -i $basePath/sdcard/TestUser/ffmpeg/video_watermark.png -b:v 5120k -acodec copy -filter_complex \"[1]scale=200:-1[water];[0][water]overlay=main_w-overlay_w-20:main_h-overlay_h-20\" -filter_complex_threads 4  -f mp4 -vcodec libopenh264 /sdcard/TestUser/ffmpeg/out_watermark.mp4"
    private var masterPathArg = " -i ${basePath}/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08.mp4"

    companion object {
        fun setup(context: Context) {
        }

        /**
         * Runs cmd through FFmpegUtils and passes each non-null output line to parseTime of the
         * given activity; the start and completion callbacks do nothing.
         */
        private fun runCommand(cmd: String, activity: TestFFmpegCmdActivity) {
            FFmpegUtils.get().execute(cmd, object : FFmpegUtils.FFmpegListener {
                override fun onStdOut(stdOut: Boolean, line: String?) {
                    if (line != null) {
                        activity.parseTime(line)
                    }
                }

                override fun onStartProcess(process: Process?) {
                }

                override fun onComplete(success: Boolean) {
                }

            })
        }
    }

    // "frame=  747 fps= 24 q=-1.0 Lsize=   10293kB time=00:00:29.92 bitrate=2816.9kbits/s speed=0.966x    "
    // time:<00:00:29.92>
    private fun parseTime(line: String): Long {
        // The look-behind matches the digits, colons and dots right after "time=" without
        // including that key, so the example line above yields "00:00:29.92".
        val timePattern = Pattern.compile("(?<=time=)[\\d:.]*")
        val matcher = timePattern.matcher(line)
        // A line without a time= field and a time that cannot be parsed both give 0.
        if (matcher.find()) {
            val time = matcher.group()
            // Parsing in GMT makes the clock-style value a count of milliseconds from the epoch
            // with no zone offset added; for example, "00:01:05.0" gives 65000.
            val sdf = SimpleDateFormat("HH:mm:ss.S")
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            try {
                val parsedMillis = sdf.parse(time).time
                return parsedMillis
            } catch (e: ParseException) {
                e.printStackTrace()
                return 0
            }
        } else
            return 0
    }

    /**
     * Toggles basePath. Switching it on re-evaluates each command field, because their strings
     * were built once at construction and would otherwise keep the old prefix.
     */
    private fun changeScheme() {
        if (TextUtils.isEmpty(basePath)) {
            basePath = mediaPrefix
            statusView?.text = basePath
            concatCmd =
                " -y -f concat -safe 0 -i ${basePath}/sdcard/TestUser/ffmpeg/src/input_files.txt -c copy /sdcard/TestUser/ffmpeg/output_concat.mp4"
            shareVideoCmd =
                "-y -loop 1 -r 0.1 -i /sdcard/TestUser/ffmpeg/src/image_01.png -i /sdcard/TestUser/ffmpeg/src/music.m4a -c:a copy -c:v libopenh264 -allow_skip_frames 1 -g 30 -r 15 -t 9000 -shortest /sdcard/TestUser/ffmpeg/av_video.mp4"
            muxerCmd = String.format(
                " -y -i %s -i %s -c copy %s",
                basePath + "/sdcard/TestUser/ffmpeg/test.aac",
                "${basePath}/sdcard/TestUser/ffmpeg/test.mp4",
                "/sdcard/TestUser/ffmpeg/muxer_out.mp4"
            )
            rotateCmd = String.format(
                " -y -i %s -c copy -metadata:s:v rotate=%d %s",
                "/sdcard/TestUser/ffmpeg/src/st_test_01.mp4",
                180,
                "/sdcard/TestUser/ffmpeg/out_rotate.mp4"
            )
            audioCompressCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4 -b:v %dk -vcodec libopenh264 -async 1 -vsync 1 -f mp4 -movflags faststart -vf scale=%d:-1 -strict -2 -an %s",
                basePath + "/sdcard/TestUser/ffmpeg/4.mp4",
                1000,
                480,
                "/sdcard/TestUser/ffmpeg/4_video.mp4"
            )
            avSplitCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4  -vcodec copy -f mp4 -movflags faststart -strict -2 -an %s -acodec aac -vn %s",
                basePath + "/sdcard/TestUser/ffmpeg/4.mp4",
                "/sdcard/TestUser/ffmpeg/4_video.mp4",
                "/sdcard/TestUser/ffmpeg/4_audio.aac"
            )
            avClipCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4  -b:v %dk -vcodec copy -acodec copy -ss 00:00:10 -t 00:00:30 -f mp4 -movflags faststart -strict -2 -an %s",
                basePath + "/sdcard/TestUser/ffmpeg/4.mp4",
                200,
                "/sdcard/TestUser/ffmpeg/out_trim.mp4"
            )
            addWatermarkCmd =
                " -y -i $basePath/sdcard/TestUser/ffmpeg/test.mp4 -i $basePath/sdcard/TestUser/ffmpeg/video_watermark.png -b:v 5120k -acodec copy -filter_complex \"[1]scale=200:-1[water];[0][water]overlay=main_w-overlay_w-20:main_h-overlay_h-20\" -filter_complex_threads 4  -f mp4 -vcodec libopenh264 /sdcard/TestUser/ffmpeg/out_watermark.mp4"
        } else {
            // Switching off only clears basePath and the label; the command fields keep the
            // strings built above.
            basePath = ""
            statusView?.text = basePath
        }

    }

    /**
     * 展示下视频信息
     */
    private fun showMediaInfo() {
        // A new thread per press keeps the FFmpegUtils call off the UI thread that delivers
        // onClick.
        val thread = Thread(Runnable {
            runMediaInfo()
        })
        thread.start()
    }

    private fun runMediaInfo() {
        FFmpegUtils.get().getMediaInfo("sdcard/sm-test/test.mp4")
    }

    private fun showVideoCodec() {
        val thread = Thread(Runnable {
            runVideoCodec()
        })
        thread.start()
    }

    private fun runVideoCodec() {
        FFmpegUtils.get().getVideoCodec("/sdcard/TestUser/ffmpeg/test.mp4")
    }

    private fun executeCommand(cmd: String) {
        // Each press starts its own thread, so two presses can run commands at the same time.
        val thread = Thread(Runnable {
            runCommand(cmd, this)
        })
        thread.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_ffmepg_cmd)
        statusView = findViewById(R.id.test_ffmpeg_change_scheme_txt)
        findViewById<View>(R.id.test_ffmpeg_change_scheme).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_get_mediainfo).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_video_concat).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_share_video).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_share_muxer).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_share_rotate).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_audio_compress).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_av_split).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_av_clip).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_av_append_watermark).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_add_water_mark1).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_get_vedio_codec).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_file_uri).setOnClickListener(this)
        findViewById<View>(R.id.test_ffmpeg_file_mix).setOnClickListener(this)
    }

    private fun startAppendWatermark() {
        val thread = Thread(Runnable {
            runAppendWatermark()
        })
        thread.start()
    }

    private fun runAppendWatermark() {
        // Builds three inputs for generateWatermarkVideo: the user video and the background, both
        // sized 576x1024, and a 200x80 watermark placed at position 100,300.
        val user_video = VideoAssemblyParam().configPath("sdcard/sm-test/user_video.mp4").configSize(576, 1024)
        val bg = VideoAssemblyParam().configPath("sdcard/sm-test/background.png").configSize(576, 1024)
        val watermark = VideoAssemblyParam().configPath("sdcard/sm-test/water.mp4").configPosition(100, 300).configSize(200, 80)
        val dest = "sdcard/sm-test/test_water.mp4"
        FFmpegUtils.get().generateWatermarkVideo(user_video, bg, watermark, dest, false, null)
    }

    private fun startFileMix() {
        // basePath is read at click time here, so these inputs follow the current scheme even
        // after it is switched off, unlike the prebuilt fields.
        val path1 = basePath + "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08_a.mp4"
        val path2 = basePath + "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08_v.mp4"
        // path2 is given as the first input and path1 as the second; both are stream-copied into
        // one MP4.
        val cmd = String.format(" -i %s -i %s -c copy %s", path2, path1, "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/muxerOutputFilePath.mp4")
        val thread = Thread(Runnable {
            runFileMix(cmd)
        })
        thread.start()
    }

    private fun runFileMix(cmd: String) {
        // Makes the same execute call as runCommand, but every callback is empty, so output lines
        // are not parsed.
        FFmpegUtils.get().execute(cmd, object : FFmpegUtils.FFmpegListener {
            override fun onStdOut(error: Boolean, line: String) {
            }

            override fun onStartProcess(process: Process?) {

            }

            override fun onComplete(success: Boolean) {
            }

        })
    }

    private fun startFileUriShare() {
        val file = File("/sdcard/TestUser/ffmpeg/test.mp4")
        val uri = getVideoUri(this, file)
        // The MediaStore Uri, with mediaPrefix put in front of it, is the input instead of the
        // file path.
        val uriCmd = String.format(Locale.US, " -y -i %s -c copy %s", mediaPrefix + "${uri}", "/sdcard/TestUser/ffmpeg/12_video.mp4")
        executeCommand(uriCmd)
    }

    /**
     * Resolves a file to a MediaStore video Uri. An existing row whose DATA column equals the
     * absolute path is reused by its _ID; otherwise a new row is inserted for a file that exists.
     */
    fun getVideoUri(context: Context, videoFile: File): Uri {
        var uri: Uri
        var cursor: Cursor? = null
        val VIDEO_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val contentResolver = context.contentResolver
        // 查询条件
        val filePath = videoFile.absolutePath
        val selection = MediaStore.Video.Media.DATA + "=? "
        val selectionArgs = arrayOf(filePath)
        val projection = arrayOf(MediaStore.Video.Media._ID)
        // 查询
        cursor = contentResolver.query(VIDEO_CONTENT_URI,
            projection, selection, selectionArgs, null)

        // 判断数据库中是否存在视频
        if (cursor != null && cursor.moveToFirst()) {
            // 获取视频对应的Uri
            val id = cursor.getInt(cursor
                .getColumnIndex(MediaStore.Video.Media._ID))
            val baseUri = Uri.parse("content://media/external/video/media")
            uri = Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (videoFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.DATA, filePath)
                // If insert returns null, the result is a Uri parsed from an empty string, the
                // same as for a missing file.
                uri = context.contentResolver.insert(
                    VIDEO_CONTENT_URI, values) ?: Uri.parse("")
            } else {
                uri = Uri.parse("")
            }
        }

        return uri
    }

    override fun onClick(v: View?) {
        // A null view is ignored, and ids not listed do nothing.
        v?.let {
            when (it.id) {
                R.id.test_ffmpeg_change_scheme -> changeScheme()
                R.id.test_ffmpeg_get_mediainfo -> showMediaInfo()
                R.id.test_ffmpeg_video_concat -> executeCommand(concatCmd)
                R.id.test_ffmpeg_share_video -> executeCommand(shareVideoCmd)
                R.id.test_ffmpeg_share_muxer -> executeCommand(muxerCmd)
                R.id.test_ffmpeg_share_rotate -> executeCommand(rotateCmd)
                R.id.test_ffmpeg_audio_compress -> executeCommand(audioCompressCmd)
                R.id.test_ffmpeg_av_split -> executeCommand(avSplitCmd)
                R.id.test_ffmpeg_av_clip -> executeCommand(avClipCmd)
                R.id.test_ffmpeg_av_append_watermark -> startAppendWatermark()
                R.id.test_ffmpeg_add_water_mark1 -> executeCommand(addWatermarkCmd)
                R.id.test_ffmpeg_get_vedio_codec -> showVideoCodec()
                R.id.test_ffmpeg_file_uri -> startFileUriShare()
                R.id.test_ffmpeg_file_mix -> startFileMix()
            }
        }
    }

}
