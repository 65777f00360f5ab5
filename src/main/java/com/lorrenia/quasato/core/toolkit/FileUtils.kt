package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Files on the device: existence checks, copies, deletion of files and whole folders, the app's
 * folders, file uris, saving a bitmap and unpacking a zip. Paths that are null or empty count as
 * missing.
 */
object FileUtils {
    /** The path of a local file's Uri; "" for a remote one or none. */
    @JvmStatic
    fun getLocalPath(uri: android.net.Uri?): String = UriUtils.getPath(uri).orEmpty()

    /** Opens the camera for a new photo (request 2); the photo's path, or "" when no camera app answers. */
    @JvmStatic
    fun chooseCameraSafe(activity: Activity): String =
        try { PhotoPicker.getCapturePath(activity) } catch (e: ActivityNotFoundException) { "" }

    /** Opens the album to pick a photo (request 1). */
    @JvmStatic
    fun chooseGallery(activity: Activity) = PhotoPicker.startCapture(activity)


    private fun fileOf(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

    @JvmStatic
    fun exists(path: String?): Boolean = fileOf(path)?.exists() == true

    @JvmStatic
    fun exists(file: File?): Boolean = file?.exists() == true

    @JvmStatic
    fun isFileExist(path: String?): Boolean = exists(path)

    @JvmStatic
    fun isFileExist(file: File?): Boolean = exists(file)

    @JvmStatic
    fun isFileExists(path: String?): Boolean = exists(path)

    @JvmStatic
    fun isFileExists(file: File?): Boolean = exists(file)

    @JvmStatic
    fun isPathExist(path: String?): Boolean = exists(path)

    @JvmStatic
    fun isValidPath(path: String?): Boolean = exists(path)

    @JvmStatic
    fun isEmpty(path: String?): Boolean = path.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(path: String?): Boolean = !path.isNullOrEmpty()

    /** Adds the file, or the folder's files (by their paths under it), to the zip. */
    @JvmStatic
    fun addToZip(zos: java.util.zip.ZipOutputStream, source: File) {
        source.walkTopDown().filter { it.isFile }.forEach { file ->
            zos.putNextEntry(java.util.zip.ZipEntry(file.relativeTo(source.parentFile ?: source).path))
            file.inputStream().use { it.copyTo(zos) }
            zos.closeEntry()
        }
    }

    /** Writes the 16-bit PCM recording at [pcmPath] as a WAV file at [wavPath] (its header, then the samples); nothing when there is no recording. */
    @JvmStatic
    fun convertToWav(pcmPath: String?, wavPath: String?, sampleRate: Int, channels: Int) {
        val pcm = fileOf(pcmPath)?.takeIf { it.isFile } ?: return
        val wav = fileOf(wavPath) ?: return
        val size = pcm.length().toInt()
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(sampleRate)
        header.putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(size)
        FileOutputStream(wav).use { out ->
            out.write(header.array())
            pcm.inputStream().use { it.copyTo(out) }
        }
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left there. */
    @JvmStatic
    fun delete(file: File?): Boolean {
        if (file == null || !file.exists()) return true
        return file.deleteRecursively()
    }

    @JvmStatic
    fun delete(path: String?): Boolean = delete(fileOf(path))

    @JvmStatic
    fun deleteFile(path: String?): Boolean = delete(fileOf(path))

    @JvmStatic
    fun deleteFile(file: File?): Boolean = delete(file)

    @JvmStatic
    fun deleteDir(file: File?): Boolean = delete(file)

    @JvmStatic
    fun deleteDir(path: String?): Boolean = delete(fileOf(path))

    /** Makes the folder and its parents; true when it exists afterwards. */
    @JvmStatic
    fun mkdirs(dir: File?): Boolean = dir != null && (dir.isDirectory || dir.mkdirs())

    @JvmStatic
    fun mkdirs(path: String?): Boolean = mkdirs(fileOf(path))

    @JvmStatic
    fun createDirectory(dir: File?): Boolean = mkdirs(dir)

    @JvmStatic
    fun createDir(dir: File?): Boolean = mkdirs(dir)

    @JvmStatic
    fun createDirs(dir: File?): Boolean = mkdirs(dir)

    @JvmStatic
    fun createDir(path: String?): Boolean = mkdirs(fileOf(path))

    /** Copies the file, making the target's folder; false when the source is missing or the copy fails. */
    @JvmStatic
    fun copyFile(from: String?, to: String?): Boolean {
        val source = fileOf(from) ?: return false
        val target = fileOf(to) ?: return false
        if (!source.isFile) return false
        return try {
            target.parentFile?.let { mkdirs(it) }
            source.copyTo(target, overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun copyFile(from: File?, to: File?): Boolean = copyFile(from?.path, to?.path)

    @JvmStatic
    fun createDirectory(path: String?): Boolean = mkdirs(fileOf(path))

    /** The app's own folder on the external storage (its files folder when there is none). */
    @JvmStatic
    fun getStoragePath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).path

    /** The file's path as the user finds it: under the shared storage, from there (null for no file). */
    @JvmStatic
    fun getDisplayPath(context: android.content.Context?, path: String?): String? {
        val file = fileOf(path)?.takeIf { it.exists() } ?: return null
        val root = android.os.Environment.getExternalStorageDirectory().path
        return if (file.path.startsWith(root)) file.path.removePrefix(root).trimStart('/') else file.path
    }

    /** The last part of a path or url, without its query. */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return path.substringBefore('?').substringAfterLast('/')
    }

    /** The extension of a path or url's file ("jpg"), "" when it has none. */
    @JvmStatic
    fun getSuffix(path: String?): String = getFileName(path).substringAfterLast('.', "")

    /**
     * A local file with the content of [uri]: the file itself for a file uri, else a copy in the
     * cache, named with [suffix].
     */
    @JvmStatic
    fun getFileFor(uri: Uri, suffix: String): File {
        if (uri.scheme == null || uri.scheme == "file") return File(uri.path.orEmpty())
        val context = App.getContext()
        val copy = File(context.cacheDir, "picked_${System.nanoTime()}" + if (suffix.isEmpty()) "" else ".$suffix")
        context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy
    }

    /** The name a downloaded file is cached under: the last part of its url. */
    @JvmStatic
    fun toCacheFileName(url: String?): String = getFileName(url)

    @JvmStatic
    fun readText(file: File?): String = try {
        if (file != null && file.isFile) file.readText() else ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun readText(path: String?): String = readText(fileOf(path))

    /** Writes the bitmap as JPEG; false when it fails. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean {
        val file = fileOf(path) ?: return false
        if (bitmap == null) return false
        return try {
            file.parentFile?.let { mkdirs(it) }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, file: File?): Boolean = saveBitmap(bitmap, file?.path)

    /** Unpacks the zip into the folder; entries that would land outside it are refused. */
    @JvmStatic
    fun unzip(zip: File?, targetDir: String?): Boolean {
        val dir = fileOf(targetDir) ?: return false
        if (zip == null || !zip.isFile) return false
        return try {
            mkdirs(dir)
            val root = dir.canonicalPath + File.separator
            ZipInputStream(zip.inputStream()).use { input ->
                var entry = input.nextEntry
                while (entry != null) {
                    val out = File(dir, entry.name)
                    if (!out.canonicalPath.startsWith(root)) return false
                    if (entry.isDirectory) {
                        mkdirs(out)
                    } else {
                        out.parentFile?.let { mkdirs(it) }
                        FileOutputStream(out).use { input.copyTo(it) }
                    }
                    entry = input.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun unzip(zip: String?, targetDir: String?): Boolean = unzip(fileOf(zip), targetDir)

    /** The size of the file or folder (all its files) at [path]; 0 when there is none. */
    @JvmStatic
    fun getFileSize(path: String?): Long = fileOf(path)?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    @JvmStatic
    fun getUriForFile(context: Context?, file: File): Uri = Uri.fromFile(file)

    @JvmStatic
    fun getUriFromPath(path: String): Uri = Uri.fromFile(File(path))

    @JvmStatic
    fun pathToUri(path: String): Uri = getUriFromPath(path)

    @JvmStatic
    fun toUri(path: String): Uri = getUriFromPath(path)

    @JvmStatic
    fun getFileUri(path: String): Uri = getUriFromPath(path)

    @JvmStatic
    fun getUri(path: String): Uri = getUriFromPath(path)

    /** The app's files folder. */
    @JvmStatic
    fun getAppFilesDir(context: Context): File = context.filesDir

    /** The app's cache folder. */
    @JvmStatic
    fun getCacheDir(context: Context): File = context.cacheDir

    /** The app's external files folder, when there is one. */
    @JvmStatic
    fun getExternalFilesDir(context: Context): File? = context.getExternalFilesDir(null)

    /** The app's download folder, inside its external files when there are any. */
    @JvmStatic
    fun downloadDir(context: Context): File =
        (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download"))
            .also { mkdirs(it) }
}
