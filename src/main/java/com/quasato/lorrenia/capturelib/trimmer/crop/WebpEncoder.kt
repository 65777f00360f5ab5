package com.quasato.lorrenia.capturelib.trimmer.crop

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes an animated WebP to [file]: each frame is compressed by Android's WebP encoder and put in the animation's
 * container (RIFF: VP8X, ANIM, then an ANMF chunk a frame).
 */
class WebpEncoder(private val file: File) {
    private class Frame(val width: Int, val height: Int, val durationMs: Int, val data: ByteArray)

    private val frames = ArrayList<Frame>()
    private var loopCount = 0
    private var quality = 100

    fun setLoopCount(count: Int) {
        loopCount = count
    }

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    fun addFrame(bitmap: Bitmap, durationMs: Int) {
        val out = ByteArrayOutputStream()
        @Suppress("DEPRECATION")
        val format = if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
        bitmap.compress(format, quality, out)
        val webp = out.toByteArray()
        // the frame's image chunks (ALPH, VP8, VP8L) follow the 12 bytes of its RIFF header
        val data = if (webp.size > 12) webp.copyOfRange(12, webp.size) else ByteArray(0)
        frames.add(Frame(bitmap.width, bitmap.height, durationMs, data))
    }

    fun finish() {
        val width = frames.maxOfOrNull { it.width } ?: 1
        val height = frames.maxOfOrNull { it.height } ?: 1
        val body = ByteArrayOutputStream()
        body.write("WEBP".toByteArray())
        // flags: animation (0x02) and alpha (0x10); three reserved bytes; the canvas size less one
        body.write(chunk("VP8X", le(0x12, 1) + ByteArray(3) + le24(width - 1) + le24(height - 1)))
        body.write(chunk("ANIM", le(0, 4) + le(loopCount, 2)))
        for (f in frames) {
            body.write(chunk("ANMF", le24(0) + le24(0) + le24(f.width - 1) + le24(f.height - 1) + le24(f.durationMs) + byteArrayOf(0x02) + f.data))
        }
        val bytes = body.toByteArray()
        file.outputStream().use {
            it.write("RIFF".toByteArray())
            it.write(le(bytes.size, 4))
            it.write(bytes)
        }
    }

    private fun chunk(tag: String, payload: ByteArray): ByteArray {
        val pad = payload.size % 2
        return tag.toByteArray() + le(payload.size, 4) + payload + ByteArray(pad)
    }

    private fun le(value: Int, bytes: Int): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array().copyOf(bytes)

    private fun le24(value: Int): ByteArray = le(value, 3)
}
