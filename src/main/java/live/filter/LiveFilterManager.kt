/*
 * Keeps the live room's style and beauty filter lists in memory, refreshes them from the API and
 * downloads each filter's zipped resource into a per-id folder in local storage. A getter that
 * finds its list empty starts an asynchronous fetch and meanwhile returns the disk copy from
 * FilterCache. When the response arrives it is reconciled with the previous cache and saved to
 * disk, and only then kept in memory. Items whose folder exists get their resource rewritten to
 * that local path, and release() pauses the tracked downloads, disposes the subscriptions and
 * clears the lists.
 */
package live.filter

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ZipUtils
import com.lorrenia.quasato.general.bean.VideoFiltersResp
import java.io.File
import java.util.zip.ZipException
import app.network2.ApiServiceHolder

/** live 直播间过滤器管理 */
object LiveFilterManager {
    /** 当前下载的过滤器任务 */
    private val downloadTasks = hashMapOf<Int, BaseDownloadTask>()

    private val filterDirLazy = lazy { File(FileUtils.getStoragePath(App.INSTANCE), "live_filters") }
    /**
     * Created by trackDisposable on the first subscription, then disposed and dropped in
     * release(); the next fetch creates a new one.
     */
    private var disposables: zl0.a_2? = null

    private var styleFilters: VideoFiltersResp? = null
    private var beautyFilters: VideoFiltersResp? = null

    /** 获取美颜滤镜 */
    fun getBeautyFilters(): VideoFiltersResp? {
        // Empty means a null response, a null filterList or an empty filters collection; the
        // caller then gets the disk copy now, and a later call sees the fetched list.
        if (beautyFilters == null || beautyFilters?.filterList == null || MapUtils.isEmpty(beautyFilters?.filterList?.filters)) {
            fetchBeautyFilters()
            return FilterCache.getBeautyFilterCache()
        }

        // Repoints each item whose resource folder now exists, so filters downloaded after the
        // fetch report their local path.
        beautyFilters?.filterList?.filters?.map {
            it.resource = if (hasFilter(it.id)) getResourcePath(it.id) else it.resource
        }

        return beautyFilters
    }

    /** 请求并管理美颜滤镜 */
    private fun fetchBeautyFilters() {
        // doOnNext merges before the subscriber stores the response, so the disk cache is already
        // updated when beautyFilters is set; on error the disk copy is loaded into memory and the
        // error is then swallowed by the empty handler.
        ApiServiceHolder.getApiService()
            .getVideoFiltersByScene("live_beautify")
            .doOnNext { mergeBeautyFilters(it) }
            .doOnError { restoreBeautyFilters(it) }
            .subscribeOn(gm0.a_2.b())
            .subscribe({ cacheBeautyFilters(it) }, { ignoreErrorPlaceholder(it) })
            .trackDisposable()
    }

    /** 更新美颜滤镜本地缓存 */
    private fun mergeBeautyFilters(response: VideoFiltersResp) {
        val oldItemList = FilterCache.getBeautyFilterCache()?.filterList?.filters
        val newItemList = response.filterList?.filters

        // For each new item: if the old cache had the same id with a different crc32, its unpacked
        // folder is deleted so it must be downloaded again; resource then points to the local
        // folder only if one still exists.
        newItemList?.forEach { newItem ->
            // 如果 crc32 属性变化，重新下载
            oldItemList?.find { it.id == newItem.id }?.let { oldItem ->
                if (oldItem.crc32 != newItem.crc32) {
                    deleteResource(newItem.id)
                }
            }

            // 已存在，使用本地
            newItem.resource = if (hasFilter(newItem.id)) {
                getResourcePath(newItem.id)
            } else {
                newItem.resource
            }
        }

        // 更新本地缓存
        FilterCache.saveBeautyFilterCache(response)
    }

    /** 读取美颜滤镜缓存 */
    private fun restoreBeautyFilters(error: Throwable) {
        // Once a disk copy with filters is loaded here, getBeautyFilters returns it without
        // fetching again.
        beautyFilters = FilterCache.getBeautyFilterCache()
    }

    /** 缓存美颜资源 */
    private fun cacheBeautyFilters(response: VideoFiltersResp) {
        this.beautyFilters = response
    }

    /** 忽略美颜请求出错 */
    private fun ignoreErrorPlaceholder(error: Throwable) {
        // Intended empty
    }

    /** 获取样式滤镜 */
    fun getStyleFilters(): VideoFiltersResp? {
        // 如果本地没有就请求一次并返回本地缓存
        if (styleFilters == null || styleFilters?.filterList == null || MapUtils.isEmpty(styleFilters?.filterList?.filters)) {
            fetchStyleFilters()
            return FilterCache.getStyleFilterCache()
        }

        // 更新样式滤镜
        styleFilters?.filterList?.filters?.map {
            it.resource = if (hasFilter(it.id)) getResourcePath(it.id) else it.resource
        }

        return styleFilters
    }

    /** 获取并维护样式滤镜的最新信息 */
    private fun fetchStyleFilters() {
        // Mirrors fetchBeautyFilters for the live_style scene: merge and save in doOnNext, disk
        // fallback on error, memory update on success.
        ApiServiceHolder.getApiService()
            .getVideoFiltersByScene("live_style")
            .doOnNext { mergeStyleFilters(it) }
            .doOnError { restoreStyleFilters(it) }
            .subscribeOn(gm0.a_2.b())
            .subscribe({ cacheStyleFilters(it) }, { ignoreStyleError(it) })
            .trackDisposable()
    }

    /** 更新本地滤镜缓存 */
    private fun mergeStyleFilters(response: VideoFiltersResp) {
        val oldItemList = FilterCache.getStyleFilterCache()?.filterList?.filters
        val newItemList = response.filterList?.filters

        newItemList?.forEach { newItem ->
            // 如果 crc32 属性变化，重新下载
            oldItemList?.find { it.id == newItem.id }?.let { oldItem ->
                if (oldItem.crc32 != newItem.crc32) {
                    deleteResource(newItem.id)
                }
            }

            // 已存在，使用本地
            newItem.resource = if (hasFilter(newItem.id)) {
                getResourcePath(newItem.id)
            } else {
                newItem.resource
            }
        }

        // 更新本地缓存
        FilterCache.saveStyleFilterCache(response)
    }

    /** 读取样式滤镜缓存 */
    private fun restoreStyleFilters(error: Throwable) {
        styleFilters = FilterCache.getStyleFilterCache()
    }

    /** 缓存样式滤镜 */
    private fun cacheStyleFilters(response: VideoFiltersResp) {
        this.styleFilters = response
    }

    /** 样式滤镜出错忽略 */
    private fun ignoreStyleError(error: Throwable) {
        // Intended empty
    }

    /** 释放当前管理器内容 */
    fun release() {
        // Each running download is paused before the map is cleared, so downloadFilter can start
        // the same ids again later.
        downloadTasks.forEach { (_, task) ->
            task.pause()
        }
        downloadTasks.clear()

        styleFilters = null
        beautyFilters = null
        // Disposed only if not already disposed, then dropped so the next trackDisposable creates
        // a fresh holder.
        if (disposables?.isDisposed == false) disposables?.dispose()
        disposables = null
    }

    /** 重新获取所有滤镜信息 */
    fun refreshFilters() {
        fetchStyleFilters()
        fetchBeautyFilters()
    }

    /** 下载单个滤镜 */
    fun downloadFilter(
        filterId: Int,
        url: String,
        callback: DownloadCallback?
    ) {
        // 如果当前正在下载，直接忽略本次下载
        if (downloadTasks.containsKey(filterId)) {
            // One task per filterId: a second request while one is running returns without calling
            // the callback.
            return
        }

        // Downloads into the filter directory, retrying up to two times and re-downloading even if
        // a file for the url is already there.
        val downloadTask = FileDownloader.getImpl()
            // 设置下载资源 Url
            .create(url)

            // 设置存放路径
            .setPath(getFilterDir().absolutePath, true)
            .setAutoRetryTimes(2)
            .setForceReDownload(true)

            // 设置下载监听
            .setListener(object : FileDownloadSampleListener() {
                /** 下载成功回调 */
                override fun completed(task: BaseDownloadTask) {
                    val downLoadFile = File(task.targetFilePath)
                    // The archive is unpacked into the folder named by filterId; on success the
                    // archive is deleted and the second unzip value goes to onSuccess as the path,
                    // otherwise the target is deleted and onError gets a ZipException.
                    val targetFile = getFilterFile(filterId)

                    // 解压缩
                    val result = ZipUtils.unzip(
                        downLoadFile,
                        targetFile.absolutePath,
                        true
                    )

                    // 解压缩成功
                    if (result.first == true && result.second != null) {
                        // 删除下载资源文件
                        downLoadFile.delete()
                        // After either branch the task is removed from downloadTasks, as in
                        // error(), so the same id can be downloaded again.
                        callback?.onSuccess(filterId, result.second!!)
                    } else {
                        targetFile.delete()
                        callback?.onError(
                            filterId,
                            ZipException("Unzip pkg file failed!!!")
                        )
                    }

                    // 移除任务
                    downloadTasks.remove(filterId)
                }

                /** 开始 */
                override fun started(task: BaseDownloadTask?) {
                    /* 开始监听下载 */
                    callback?.onStart(filterId)
                }

                /** 下载进度回调 */
                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    /* 下载进度回调 */
                    callback?.onProgress(
                        filterId,
                        soFarBytes * 1.0f / totalBytes
                    )
                }

                /** 下载错误 */
                override fun error(
                    task: BaseDownloadTask,
                    ex: Throwable
                ) {
                    /* 下载失败 */
                    callback?.onError(
                        filterId,
                        ex
                    )

                    // 移除任务
                    downloadTasks.remove(filterId)
                }
            })

        // 添加监听任务
        downloadTasks[filterId] = downloadTask

        // 开始下载
        downloadTask.start()
    }

    /** 删除资源文件 */
    private fun deleteResource(filterId: Int) {
        try {
            // Any exception from deleting is caught and ignored, so the merge moves on to the next
            // item.
            FileUtils.delete(getFilterFile(filterId))
        } catch (e: Exception) {
            e.message
        }
    }

    /** 判断是否存在滤镜文件 */
    fun hasFilter(filterId: Int): Boolean {
        // Only existence is checked, not contents; e.g. id 17 looks for live_filters/17 under the
        // storage path.
        return getFilterFile(filterId).exists()
    }

    /** 获取滤镜资源地址 */
    private fun getResourcePath(filterId: Int): String {
        return getFilterFile(filterId).absolutePath
    }

    /** 获取保存的滤镜文件 */
    fun getFilterFile(filterId: Int): File {
        return File(getFilterDir(), "$filterId")
    }

    /** 获取保存的文件夹 */
    private fun getFilterDir(): File {
        return filterDirLazy.value
    }

    /** 收集监听的订阅 */
    private fun zl0.b_2.trackDisposable() {
        // Creates the holder on first use, then hands this subscription to it; release() disposes
        // the holder.
        if (disposables == null) {
            disposables = zl0.a_2()
        }
        disposables?.a(this)
    }

    /**
     * Listener for downloadFilter; onStart and onProgress default to doing nothing, while
     * onSuccess and onError must be implemented.
     */
    interface DownloadCallback {
        fun onSuccess(filterId: Int, filterPath: String)
        fun onStart(filterId: Int) = Unit
        /**
         * Progress is soFarBytes divided by totalBytes, e.g. 512 of 2048 bytes gives 0.25.
         */
        fun onProgress(filterId: Int, progress: Float) = Unit
        fun onError(filterId: Int, throwable: Throwable)
    }
}
