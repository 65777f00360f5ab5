/*
 * Stands in for Luban (top.zibin.luban, an image compression library served only from JitPack):
 * the builder that the family album's uploader calls. An image at most ignoreBy KB, or one that the
 * filter turns away, is handed back as it is; a larger one is decoded at the sample size that
 * brings its longer side near 1280 px and written as a JPEG (quality 60) into the target folder.
 * The work runs on its own thread; the listener hears the start and the result on the main thread.
 */
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Luban private constructor(private val context: Context?) {

    private val paths = ArrayList<String>()
    private var ignoreByKb = 100
    private var targetDir: String? = null
    private var predicate: CompressionPredicate? = null
    private var listener: OnCompressListener? = null

    fun load(path: String) = apply { paths.add(path) }

    fun ignoreBy(sizeKb: Int) = apply { ignoreByKb = sizeKb }

    fun setTargetDir(dir: String?) = apply { targetDir = dir }

    fun filter(predicate: CompressionPredicate) = apply { this.predicate = predicate }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        for (path in paths) {
            Thread {
                main.post { listener?.onStart() }
                try {
                    val result = compress(File(path))
                    main.post { listener?.onSuccess(result) }
                } catch (e: Exception) {
                    main.post { listener?.onError(e) }
                }
            }.start()
        }
    }

    private fun compress(source: File): File {
        if (!source.isFile) throw IOException("No image at ${source.path}")
        if (predicate?.apply(source.path) == false || source.length() <= ignoreByKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("Not an image: ${source.path}")
        val dir = File(targetDir ?: context?.cacheDir?.path ?: source.parent ?: ".")
        dir.mkdirs()
        val target = File(dir, "${System.currentTimeMillis()}_${source.nameWithoutExtension}.jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return target
    }

    companion object {
        @JvmStatic
        fun with(context: Context?) = Luban(context)
    }
}

/** Whether a path is to be compressed at all. */
fun interface CompressionPredicate {
    fun apply(path: String): Boolean
}

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}
