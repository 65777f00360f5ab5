package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.ffmpeg.FFmpegUtils
import com.lorrenia.quasato.ffmpeg.VideoAssemblyParam
import `j$`.util.DesugarTimeZone
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * 直接输入Ffmpeg命令测试
 */
class TestFFmpegCmdActivity : SMBaseActivity(), View.OnClickListener {

    val ffmepgScheme = "stmedia:"
    var scheme = ""
    var schemeTextView: TextView? = null

    var concatCmd =
        " -y -f concat -safe 0 -i " + scheme + "/sdcard/Alan/ffmpeg/src/input_files.txt -c copy /sdcard/Alan/ffmpeg/output_concat.mp4"
    var shareCmd =
        "-y -loop 1 -r 0.1 -i /sdcard/Alan/ffmpeg/src/image_01.png -i /sdcard/Alan/ffmpeg/src/music.m4a -c:a copy -c:v libopenh264 -allow_skip_frames 1 -g 30 -r 15 -t 9000 -shortest /sdcard/Alan/ffmpeg/av_video.mp4"
    var muxerCmd = String.format(
        " -y -i %s -i %s -c copy %s", scheme + "/sdcard/Alan/ffmpeg/test.aac",
        scheme + "/sdcard/Alan/ffmpeg/test.mp4", "/sdcard/Alan/ffmpeg/muxer_out.mp4"
    )
    var rotateCmd = String.format(
        " -y -i %s -c copy -metadata:s:v rotate=%d %s", "/sdcard/Alan/ffmpeg/src/st_test_01.mp4",
        180,
        "/sdcard/Alan/ffmpeg/out_rotate.mp4"
    )
    var audioCompressCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4 -b:v %dk -vcodec libopenh264 -async 1 -vsync 1 -f mp4 -movflags faststart -vf scale=%d:-1 -strict -2 -an %s",
        scheme + "/sdcard/Alan/ffmpeg/4.mp4",
        1000,
        480,
        "/sdcard/Alan/ffmpeg/4_video.mp4"

    )
    var avSplitCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4  -vcodec copy -f mp4 -movflags faststart -strict -2 -an %s -acodec aac -vn %s",
        scheme + "/sdcard/Alan/ffmpeg/4.mp4", "/sdcard/Alan/ffmpeg/4_video.mp4",
        "/sdcard/Alan/ffmpeg/4_audio.aac"
    )
    var avClipCmd = String.format(
        Locale.US,
        " -y -i %s  -threads 4  -b:v %dk -vcodec copy -acodec copy -ss 00:00:10 -t 00:00:30 -f mp4 -movflags faststart -strict -2 -an %s",
        scheme + "/sdcard/Alan/ffmpeg/4.mp4",
        200,
        "/sdcard/Alan/ffmpeg/out_trim.mp4"
    )
    var addWaterMark1 =
        " -y -i " + scheme + "/sdcard/Alan/ffmpeg/test.mp4 -i " + scheme + "/sdcard/Alan/ffmpeg/video_watermark.png -b:v 5120k -acodec copy -filter_complex \"[1]scale=200:-1[water];[0][water]overlay=main_w-overlay_w-20:main_h-overlay_h-20\" -filter_complex_threads 4  -f mp4 -vcodec libopenh264 /sdcard/Alan/ffmpeg/out_watermark.mp4"
    var getMediaInfo =
        " -i " + scheme + "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08.mp4"

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.s2 -> {
                toggleScheme()
            }
            R.id.w2 -> {
                startMediaInfo()
            }
            R.id.B2 -> {
                executeCmd(concatCmd)
            }
            R.id.A2 -> {
                executeCmd(shareCmd)
            }
            R.id.y2 -> {
                executeCmd(muxerCmd)
            }
            R.id.z2 -> {
                executeCmd(rotateCmd)
            }
            R.id.o2 -> {
                executeCmd(audioCompressCmd)
            }
            R.id.r2 -> {
                executeCmd(avSplitCmd)
            }
            R.id.q2 -> {
                executeCmd(avClipCmd)
            }
            R.id.n2 -> {
                executeCmd(addWaterMark1)
            }
            R.id.x2 -> {
                startVideoCodecProbe()
            }
            R.id.p2 -> {
                startWatermarkVideo()
            }
            R.id.v2 -> {
                runVideoCopy()
            }
            R.id.u2 -> {
                muxAudioVideo()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_ffmpeg_cmd)
        schemeTextView = findViewById(R.id.t2)
        findViewById<View>(R.id.s2).setOnClickListener(this)
        findViewById<View>(R.id.w2).setOnClickListener(this)
        findViewById<View>(R.id.B2).setOnClickListener(this)
        findViewById<View>(R.id.A2).setOnClickListener(this)
        findViewById<View>(R.id.y2).setOnClickListener(this)
        findViewById<View>(R.id.z2).setOnClickListener(this)
        findViewById<View>(R.id.o2).setOnClickListener(this)
        findViewById<View>(R.id.r2).setOnClickListener(this)
        findViewById<View>(R.id.q2).setOnClickListener(this)
        findViewById<View>(R.id.p2).setOnClickListener(this)
        findViewById<View>(R.id.n2).setOnClickListener(this)
        findViewById<View>(R.id.x2).setOnClickListener(this)
        findViewById<View>(R.id.v2).setOnClickListener(this)
        findViewById<View>(R.id.u2).setOnClickListener(this)
    }


    fun parseProgressTime(line: String): Long {
        val pattern = Pattern.compile("(?<=time=)[\\d:.]*")
        val matcher = pattern.matcher(line)

        if (matcher.find()) {
            val timestr = matcher.group()
            val format = SimpleDateFormat("HH:mm:ss.S")
            format.timeZone = DesugarTimeZone.getTimeZone("GMT")
            try {
                val cost = format.parse(timestr).getTime()
                return cost
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    private fun executeCmd(cmd: String) {
        Thread {
            runCmdWithListener(cmd, this)
        }.start()
    }

    private fun startVideoCodecProbe() {
        Thread {
            probeVideoCodec()
        }.start()
    }

    private fun probeVideoCodec() {
        FFmpegUtils.get().getVideoCodec("/sdcard/Alan/ffmpeg/test.mp4")
    }

    private fun toggleScheme() {
        if (TextUtils.isEmpty(scheme)) {
            scheme = ffmepgScheme
            val s = scheme
            schemeTextView?.text = s
            concatCmd =
                " -y -f concat -safe 0 -i " + scheme + "/sdcard/Alan/ffmpeg/src/input_files.txt -c copy /sdcard/Alan/ffmpeg/output_concat.mp4"
            shareCmd =
                "-y -loop 1 -r 0.1 -i /sdcard/Alan/ffmpeg/src/image_01.png -i /sdcard/Alan/ffmpeg/src/music.m4a -c:a copy -c:v libopenh264 -allow_skip_frames 1 -g 30 -r 15 -t 9000 -shortest /sdcard/Alan/ffmpeg/av_video.mp4"
            muxerCmd = String.format(
                " -y -i %s -i %s -c copy %s", scheme + "/sdcard/Alan/ffmpeg/test.aac",
                scheme + "/sdcard/Alan/ffmpeg/test.mp4", "/sdcard/Alan/ffmpeg/muxer_out.mp4"
            )
            rotateCmd = String.format(
                " -y -i %s -c copy -metadata:s:v rotate=%d %s",
                "/sdcard/Alan/ffmpeg/src/st_test_01.mp4",
                180,
                "/sdcard/Alan/ffmpeg/out_rotate.mp4"
            )
            audioCompressCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4 -b:v %dk -vcodec libopenh264 -async 1 -vsync 1 -f mp4 -movflags faststart -vf scale=%d:-1 -strict -2 -an %s",
                scheme + "/sdcard/Alan/ffmpeg/4.mp4",
                1000,
                480,
                "/sdcard/Alan/ffmpeg/4_video.mp4"

            )
            avSplitCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4  -vcodec copy -f mp4 -movflags faststart -strict -2 -an %s -acodec aac -vn %s",
                scheme + "/sdcard/Alan/ffmpeg/4.mp4", "/sdcard/Alan/ffmpeg/4_video.mp4",
                "/sdcard/Alan/ffmpeg/4_audio.aac"
            )
            avClipCmd = String.format(
                Locale.US,
                " -y -i %s  -threads 4  -b:v %dk -vcodec copy -acodec copy -ss 00:00:10 -t 00:00:30 -f mp4 -movflags faststart -strict -2 -an %s",
                scheme + "/sdcard/Alan/ffmpeg/4.mp4",
                200,
                "/sdcard/Alan/ffmpeg/out_trim.mp4"
            )
            addWaterMark1 =
                " -y -i " + scheme + "/sdcard/Alan/ffmpeg/test.mp4 -i " + scheme + "/sdcard/Alan/ffmpeg/video_watermark.png -b:v 5120k -acodec copy -filter_complex \"[1]scale=200:-1[water];[0][water]overlay=main_w-overlay_w-20:main_h-overlay_h-20\" -filter_complex_threads 4  -f mp4 -vcodec libopenh264 /sdcard/Alan/ffmpeg/out_watermark.mp4"
        } else {
            scheme = ""
            schemeTextView?.text = scheme
        }

    }


    private fun runCmdWithListener(cmd: String, activity: TestFFmpegCmdActivity) {
        FFmpegUtils.get().execute(cmd, FFmpegLogListener(activity))
    }


    private fun startWatermarkVideo() {
        Thread {
            generateWatermarkVideo2()
        }.start()
    }

    private fun generateWatermarkVideo2() {
        val param1 =
            VideoAssemblyParam().configPath("sdcard/sm-test/user_video.mp4")
                .configSize(576, 1024)
        val param2 =
            VideoAssemblyParam().configPath("sdcard/sm-test/background.png")
                .configSize(576, 1024)
        val param3 =
            VideoAssemblyParam().configPath("sdcard/sm-test/water.mp4").configPosition(100, 300)
                .configSize(200, 80)
        FFmpegUtils.get()
            .generateWatermarkVideo(
                param1,
                param2,
                param3,
                "sdcard/sm-test/test_water.mp4",
                false,
                null
            )
    }

    private fun muxAudioVideo() {

        val inputVideo =
            scheme + "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08_v.mp4"
        val inputAudio =
            scheme + "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/master_08_a.mp4"
        val outputPath =
            "/sdcard/Android/data/com.seldarel.quasato/files/ffmpeg/muxerOutputFilePath.mp4"

        val cmd = String.format(" -i %s -i %s -c copy %s", inputVideo, inputAudio, outputPath)
        Thread {
            runMuxCmd(cmd)
        }.start()
    }

    private fun runMuxCmd(cmd: String) {
        FFmpegUtils.get().execute(cmd, MuxListener())
    }

    private fun runVideoCopy() {

        val videoContentUri = getVideoContentUri(this, File("/sdcard/Alan/ffmpeg/test.mp4"))

        val cmd = String.format(
            Locale.US,
            " -y -i %s -c copy %s",
            ffmepgScheme + videoContentUri,
            "/sdcard/Alan/ffmpeg/12_video.mp4"
        )
        executeCmd(cmd)
    }

    private fun startMediaInfo() {
        Thread {
            probeMediaInfo()
        }.start()
    }

    private fun probeMediaInfo() {
        FFmpegUtils.get().getMediaInfo("sdcard/sm-test/test.mp4")
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
        }

    }

    /**
     * 仅供测试用
     */
    @SuppressLint("Range")
    fun getVideoContentUri(context: Context, videoFile: File): Uri {
        var uri: Uri?
        var cursor: Cursor? = null
        val filePath = videoFile.absolutePath
        var cursorFilePath = arrayOf("")
        cursorFilePath[0] = filePath
        val contentResolver = context.contentResolver
        cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf<String>(MediaStore.Video.Media._ID),
            MediaStore.Video.Media.DATA + "=? ",
            cursorFilePath,
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/video/media")
            uri = Uri.withAppendedPath(baseUri, "" + id)
            return uri!!
        } else {
            if (videoFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.DATA, filePath)
                uri = context.getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                if (uri == null) {
                    uri = Uri.parse("")
                }
            } else {
                uri = Uri.parse("")
            }
            return uri!!
        }
    }

}
