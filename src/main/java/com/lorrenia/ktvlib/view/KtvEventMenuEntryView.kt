/*
 * Shows an event entry either as a plain image or as a Lottie animation packed in a zip.
 * setEventUrl sends a zip URL to loadEvent, which reuses a file already in the download directory
 * or starts a download. On completion, the download's listener copies the archive into a sibling
 * folder and loads it on the UI thread. loadEventFolder finds a JSON config, and playLottie parses
 * it off the main thread and pairs it with a FolderImageAssetDelegate that reads images from the
 * config's sibling images folder. Failures along the way hide the view; detaching stops the
 * animation, disposes pending parsing and passes any recorded download id to h_2.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.liulishuo.okdownload.f_2
import com.liulishuo.okdownload.h_2
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileCopyHelper
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.EventMenuBinding
import filetype.FileSuffix
import image.ImageLoader
import n71.o_2
import rx.RxSchedulers
import thread.ThreadUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class KtvEventMenuEntryView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = EventMenuBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created lazily by addDisposable; it holds the parsing subscriptions so that
     * onDetachedFromWindow can dispose them all in one call.
     */
    private var compositeDisposable: r71.a_2? = null
    /**
     * Stays 0 until startDownload records a task id; onDetachedFromWindow reads 0 as no download
     * started.
     */
    private var downloadId: Int = 0
    private val downloadListener = object : rg.a_2() {
        override fun b(
            task: f_2,
            blockCount: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
            //ignore
        }

        override fun e(task: f_2, cause: lg.b_2) {
            //ignore
        }

        override fun h(task: f_2, model: sg.a_2.b_2) {
            //ignore
        }

        override fun k(
            task: f_2,
            cause: lg.a_2,
            realCause: Exception?,
            model: sg.a_2.b_2
        ) {
            // Only the COMPLETED outcome is handled; every other cause hides the view, and the
            // progress callbacks above do nothing.
            if (cause == lg.a_2.COMPLETED) {
                val downloadFile: File? = task.r()
                if (downloadFile == null || !downloadFile.exists()) {
                    setGone()
                    return
                }
                // The target is a sibling of the downloaded file, named without its extension: a
                // download at dir/event.zip is copied into dir/event. The archive is deleted
                // whether or not the copy succeeds.
                val zipDest = File(downloadFile.parentFile, downloadFile.nameWithoutExtension)
                val unzip = FileCopyHelper.copyFile(downloadFile, zipDest.absolutePath)
                if (unzip.first) {
                    // unzipped
                    FileUtils.delete(downloadFile)
                    // The listener may be called off the main thread, and loading the folder
                    // touches views, so it is posted to the UI thread.
                    ThreadUtils.runOnUiThread { loadEventFolder(zipDest.absolutePath) }
                } else {
                    FileUtils.delete(downloadFile)
                    setGone()
                }
            } else {
                // download error hide the view
                setGone()
            }
        }

        override fun n(task: f_2, currentOffset: Long, totalLength: Long) {
            //ignore
        }
    }

    private fun addDisposable(disposable: r71.b_2) {
        if (compositeDisposable == null) {
            compositeDisposable = r71.a_2()
        }
        compositeDisposable?.c(disposable)
    }

    private fun startDownload(url: String) {
        try {
            // The file is saved in the app's download directory under the name from
            // fileNameFromUrl, which is the same path localPathForUrl checks before downloading
            // again. Any exception while building or starting the task hides the view.
            val downloadTask = f_2.a_2(
                url,
                FileUtils.downloadDir(AppContextHolder.get().applicationContext).absolutePath,
                fileNameFromUrl(url)
            )
                    .d(1)
                    .c(false)
                    .f(true)
                    .h("ktv_event")
                    .i(f_2.d_2.HIGH)
                    .b()
            downloadId = downloadTask.d()
            downloadTask.o(downloadListener)
        } catch (e: Exception) {
            setGone()
        }
    }

    /**
     * Returns the first entry whose path ends with the JSON suffix. If none is found and dir has a
     * subdirectory not starting with __MACOSX, the search continues in the first such child only,
     * and that result is returned even when null. A file argument or any exception gives null.
     */
    private fun findConfigFile(dir: File): File? {
        try {
            if (dir.isFile) {
                return null
            }
            var configFile: File? = null
            var isHaveMultipleDirectory = false
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory && !file.name.startsWith("__MACOSX")) {
                        isHaveMultipleDirectory = true
                    }
                    if (file.absolutePath.endsWith(FileSuffix.JSON.flag)) {
                        configFile = file
                        break
                    }
                }
            }
            if (configFile == null && isHaveMultipleDirectory) {
                // configFile not found in cur directory, check its child directory
                val childDirs = ArrayList<File>()
                dir.listFiles()?.forEach { file ->
                    if (file.isFile) {
                        // only check directory
                        return@forEach
                    }
                    if (file.name.startsWith("__MACOSX")) {
                        // ignore this directory
                        return@forEach
                    }
                    childDirs.add(file)
                }
                childDirs.forEach { file ->
                    return findConfigFile(file)
                }
            }
            return configFile
        } catch (e: Exception) {
            return null
        }
    }

    private fun fileNameFromUrl(url: String): String {
        // Takes the last path segment and drops any query: cdn/ev/event.zip?v=2 gives event.zip.
        return url.substringAfterLast("/").substringBefore("?")
    }

    private fun localPathForUrl(url: String): String {
        return FileUtils.downloadDir(AppContextHolder.get().applicationContext).absolutePath + File.separator + fileNameFromUrl(
            url
        )
    }

    private fun showImage(imageUrl: String) {
        binding.eventLottieView.setGone()
        binding.ivEventMenu.setVisible()
        ImageLoader.loadImage(binding.ivEventMenu, imageUrl)
    }

    private fun loadEvent(zipUrl: String?) {
        if (zipUrl == null) return
        // If the archive's local path already exists, the download is skipped and that path goes
        // straight to loadEventFolder.
        val localPath = localPathForUrl(zipUrl)
        if (FileUtils.exists(localPath)) {
            loadEventFolder(localPath)
        } else {
            startDownload(zipUrl)
        }
    }

    private fun playLottie(jsonPath: String, path: String?) {
        binding.ivEventMenu.setGone()
        binding.eventLottieView.setVisible()
        // Deferred through postIfAttached, so the body runs only once the view is attached; the
        // folder delegate is set only when a path is given.
        binding.eventLottieView.postIfAttached {
            // start play animation
            val inputStream = FileUtils.openStream(jsonPath)
            val imageAssetDelegate = path?.let { FolderImageAssetDelegate(it) }
            parseComposition(inputStream!!)
            if (imageAssetDelegate != null) {
                binding.eventLottieView.setImageAssetDelegate(imageAssetDelegate)
            }
            binding.eventLottieView.e()
        }
    }

    private fun loadEventFolder(folder: String) {
        try {
            val jsonFile = findConfigFile(File(folder))
            if (jsonFile != null) {
                // Images are expected in a folder named by the IMAGES suffix, next to the config
                // file.
                playLottie(jsonFile.absolutePath, jsonFile.parent + File.separator + FileSuffix.IMAGES.flag)
            }
        } catch (e: Exception) {
            setGone()
        }
    }

    private fun parseComposition(inputStream: InputStream) {
        // The composition is parsed synchronously inside the observable, with RxSchedulers.io()
        // applied to the chain, and the result is assigned to the Lottie view. The subscription is
        // tracked so that detaching can dispose it.
        addDisposable(
            o_2.h0 {
                LottieComposition.Factory.fromInputStreamSync(inputStream)
            }
                .q(RxSchedulers.io())
                .O0 {
                    binding.eventLottieView.composition = it
                }
        )
    }

    fun setEventUrl(eventUrl: String?) {
        if (eventUrl == null) return
        visibility = View.VISIBLE
        // The .zip suffix is tested first, so a zip URL is never shown as a plain image. A string
        // matching neither branch leaves the view visible but empty, and a null URL returns before
        // visibility changes.
        when {
            eventUrl.endsWith(".zip") -> loadEvent(eventUrl)
            UrlParamUtils.isUrl(eventUrl) -> showImage(eventUrl)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.eventLottieView.s()
        compositeDisposable?.dispose()
        // The id is passed on only when startDownload recorded one.
        if (downloadId != 0) h_2.l().e().b(downloadId)
    }

    /**
     * Loads each Lottie image asset from folderPath joined with the asset's c() value.
     */
    inner class FolderImageAssetDelegate(private val folderPath: String) : ImageAssetDelegate {
        override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
            var fis: FileInputStream? = null
            var bitmap: Bitmap? = null
            try {
                fis = FileInputStream(folderPath + File.separator + asset!!.c())
                bitmap = BitmapFactory.decodeStream(fis)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // make sure can return, return dummy bitmap
                    bitmap = bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
                    fis?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return bitmap
        }
    }

    companion object
}
