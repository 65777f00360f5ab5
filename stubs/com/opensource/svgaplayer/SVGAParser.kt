// Stand-in for SVGAPlayer-Android (com.github.yyued, served only from JitPack): reads an SVGA file.
// A 2.x file is a zlib-deflated protobuf movie (field 2: its params, viewBox width 1, height 2,
// fps 3, frames 4; field 3: its images, key 1 and bytes 2); a 1.x file is a zip holding
// movie.spec (JSON: movie.viewBox, fps, frames) and the images as KEY.png. The images are decoded;
// sprites are skipped (the stand-in renders no frames).
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.google.protobuf.CodedInputStream
import com.google.protobuf.WireFormat
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.zip.InflaterInputStream
import java.util.zip.ZipInputStream

class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** Reads the stream on a worker thread and answers on the main thread. */
    @JvmOverloads
    fun decodeFromInputStream(
        inputStream: InputStream,
        cacheKey: String,
        callback: ParseCompletion?,
        closeInputStream: Boolean = false
    ) {
        // The cacheKey is ignored and each call reads and parses the whole stream again, unlike
        // SVGAPlayer-Android, which unpacks a 1.x movie into a cache directory named after that
        // key and reuses it.
        worker.execute {
            val movie = try {
                parse(inputStream.readBytes())
            } catch (e: Exception) {
                null
            } finally {
                if (closeInputStream) inputStream.close()
            }
            main.post { if (movie != null) callback?.onComplete(movie) else callback?.onError() }
        }
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())

        /** The movie in an SVGA file's bytes; throws when they are neither format. */
        @JvmStatic
        fun parse(bytes: ByteArray): SVGAVideoEntity =
            if (bytes.size > 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) parseZip(bytes)
            else parseProto(InflaterInputStream(ByteArrayInputStream(bytes)).readBytes())

        private fun parseProto(bytes: ByteArray): SVGAVideoEntity {
            var width = 0.0
            var height = 0.0
            var fps = 20
            var frames = 0
            val images = HashMap<String, Bitmap>()
            val input = CodedInputStream.newInstance(bytes)
            while (true) {
                val tag = input.readTag()
                if (tag == 0) break
                when (WireFormat.getTagFieldNumber(tag)) {
                    2 -> {
                        val params = CodedInputStream.newInstance(input.readBytes().toByteArray())
                        while (true) {
                            val t = params.readTag()
                            if (t == 0) break
                            when (WireFormat.getTagFieldNumber(t)) {
                                1 -> width = params.readFloat().toDouble()
                                2 -> height = params.readFloat().toDouble()
                                3 -> fps = params.readInt32()
                                4 -> frames = params.readInt32()
                                else -> params.skipField(t)
                            }
                        }
                    }
                    3 -> {
                        val entry = CodedInputStream.newInstance(input.readBytes().toByteArray())
                        var key: String? = null
                        var data: ByteArray? = null
                        while (true) {
                            val t = entry.readTag()
                            if (t == 0) break
                            when (WireFormat.getTagFieldNumber(t)) {
                                1 -> key = entry.readString()
                                2 -> data = entry.readBytes().toByteArray()
                                else -> entry.skipField(t)
                            }
                        }
                        val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        if (key != null && bitmap != null) images[key] = bitmap
                    }
                    else -> input.skipField(tag)
                }
            }
            return SVGAVideoEntity(width, height, fps, frames, images)
        }

        private fun parseZip(bytes: ByteArray): SVGAVideoEntity {
            var spec: JSONObject? = null
            val images = HashMap<String, Bitmap>()
            ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val name = entry.name.substringAfterLast('/')
                    val data = zip.readBytes()
                    if (name == "movie.spec") {
                        spec = JSONObject(String(data))
                    } else if (name.endsWith(".png")) {
                        BitmapFactory.decodeByteArray(data, 0, data.size)?.let { images[name.removeSuffix(".png")] = it }
                    }
                }
            }
            val movie = spec?.optJSONObject("movie") ?: throw IllegalArgumentException("no movie.spec")
            val viewBox = movie.optJSONObject("viewBox")
            return SVGAVideoEntity(
                viewBox?.optDouble("width", 0.0) ?: 0.0,
                viewBox?.optDouble("height", 0.0) ?: 0.0,
                movie.optInt("fps", 20),
                movie.optInt("frames", 0),
                images
            )
        }
    }
}
