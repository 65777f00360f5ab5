/*
 * Keeps the video recording filter list: it fetches filter definitions from the server, merges
 * them with built-in ids read from a resource array, and stores the result as JSON through the
 * inherited getString/putString storage. A successful load replaces the cache, deletes downloaded
 * packages whose crc32 changed and rebuilds the list. A failed load falls back to the stored
 * cache. Downloads go through FileDownloader into a cache folder and are then unzipped into a
 * folder named by filter id under the app files dir. While a download is running, downloadTasks
 * makes further requests for that id return at once.
 */
package com.lorrenia.baserecord

import ca0.AnalyticsTracker
import cj0.GPUImageUtils
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadSampleListener as j_2
import com.lorrenia.baserecord.bean.RecordFilterCacheBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ZipUtils
import com.lorrenia.quasato.general.bean.VideoFiltersResp
import com.lorrenia.quasato.video.model.RecordFilterBean
import app.network2.ApiServiceHolder as GiftServiceHolder
import ra0.SvgaCallback
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipException
import z71.BackgroundExecutor

/**
 * 视频录制滤镜管理类, 不建议在此类中添加其他逻辑
 * 此类只用于管理滤镜列表,缓存,下载等待
 */
object RecordFilterManager : AnalyticsTracker("quasato_filter_data") {

    /**
     * Raw entries from the server or from stored JSON; filterList is derived from them by
     * buildFilterList and is returned by reference to callers.
     */
    private val filterCache = CopyOnWriteArrayList<RecordFilterCacheBean>()
    private val filterList = ArrayList<RecordFilterBean>()

    /**
     * Replaced on each successful server load, and falls back to 30013 when the response carries
     * no default id.
     */
    var defaultId = 30013
        private set

    /**
     * Lazy, so the app context and resources are first read when a filter path or built-in check
     * is needed.
     */
    private val filterDir by lazy { createFilterDir() }
    private val buildInIds by lazy { createBuildInIds() }
    /**
     * An entry is added just before a task starts and removed in the completed and error
     * callbacks.
     */
    private val downloadTasks = HashMap<Int, BaseDownloadTask>()

    /**
     * 下载监听
     */
    interface FilterDownloadListener {
        fun onStarted(filterId: Int) {}
        fun onProgress(filterId: Int, progress: Float) {}
        fun onSuccess(filterId: Int, filePath: String)
        fun onError(filterId: Int, ex: Throwable)
    }

    /**
     * 从服务端加载滤镜列表
     */
    fun loadFiltersFromServer() {
        // Requests the "style" filters and handles the result on the background scheduler; all
        // handling happens in doOnNext and doOnError.
        GiftServiceHolder.getApiService()
            .getVideoFilters("style")
            .observeOn(BackgroundExecutor.scheduler())
            .doOnNext { onFiltersLoaded(it) }
            .doOnError { onFiltersError(it) }
            .subscribe(SvgaCallback<VideoFiltersResp>())
    }

    /**
     * Any exception from deletion is swallowed, so callers cannot tell whether the folder was
     * removed.
     */
    fun deleteFilterFile(filterId: Int) {
        try {
            FileUtils.deleteFile(getFilterFile(filterId))
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * 下载滤镜
     */
    fun downloadFilter(filterId: Int, url: String, listener: FilterDownloadListener?) {
        if (downloadTasks.containsKey(filterId)) {
            return
        }
        // Raw downloads go to the cache dir, not the files dir; a plain file with this name is
        // deleted first so mkdirs can create the folder.
        val gifPath = File(FileUtils.getCacheDir(AppContextHolder.getAppContext()), "record_filters")
        if (gifPath.isFile) {
            gifPath.delete()
        }
        if (!gifPath.exists()) {
            gifPath.mkdirs()
        }
        // The zip is named after the file name in the URL and is re-fetched even if present, with
        // two automatic retries.
        val outPath = File(gifPath, FileUtils.getFileName(url))
        val task = FileDownloader.getImpl()
            .create(url)
            .setPath(outPath.absolutePath, false)
            .setAutoRetryTimes(2)
            .setForceReDownload(true)
            .setListener(DownloadCallback(listener, filterId))

        downloadTasks[filterId] = task
        task.start()
    }

    /**
     * 查找默认滤镜
     */
    fun findDefaultFilter(): RecordFilterBean? = filterList.firstOrNull { it.filterType == defaultId }

    /**
     * The unzip target for a filter; for example, id 30013 maps to files/record_filters/30013, and
     * its existence alone counts as downloaded.
     */
    fun getFilterFile(filterId: Int): File = File(filterDir, filterId.toString())

    fun getFilterPath(filterId: Int): String = getFilterFile(filterId).absolutePath

    /**
     * 获取滤镜列表
     */
    fun buildFilterList(isForeInit: Boolean = false): ArrayList<RecordFilterBean> {
        // Without a forced rebuild, the existing list instance is returned unchanged.
        if (filterList.isNotEmpty() && !isForeInit) {
            return filterList
        }

        filterList.clear()
        if (filterCache.isNotEmpty()) {
            filterCache.mapTo(filterList) {
                // Built-in entries take their front/back flags from GPUImageUtils and a fixed 0.7
                // level. Remote entries use the server level, or 0.7 when it is null. They point
                // at the unzipped folder once it exists and at the remote resource until then.
                if (it.isLocalFilter) {
                    RecordFilterBean(
                        it.id,
                        it.name,
                        it.iconLocalResId,
                        GPUImageUtils.isFrontFilter(it.id),
                        GPUImageUtils.isBackFilter(it.id),
                        0.7f
                    )
                } else {
                    RecordFilterBean(
                        it.id,
                        it.name,
                        it.icon,
                        it.isVipOnly,
                        it.isSupportAdjustLevel,
                        it.level?.toFloat() ?: 0.7f,
                        if (isFilterDownloaded(it.id)) getFilterPath(it.id) else it.resource
                    )
                }
            }
        } else {
            // With no cache loaded, the list holds only the built-in filters.
            filterList.addAll(buildInIds.mapTo(ArrayList()) {
                RecordFilterBean(
                    it,
                    GPUImageUtils.getFilterName(it),
                    GPUImageUtils.getFilterIcon(it),
                    GPUImageUtils.isFrontFilter(it),
                    GPUImageUtils.isBackFilter(it),
                    0.7f
                )
            })
        }
        return filterList
    }

    /**
     * 判断滤镜是已经准备好了(下载完成或者内置)
     */
    fun isFilterReady(filterId: Int): Boolean = isBuildInFilter(filterId) || isFilterDownloaded(filterId)

    /**
     * 判断是否是内置滤镜
     */
    fun isBuildInFilter(filterId: Int): Boolean = buildInIds.contains(filterId)

    /**
     * 判断网络滤镜是否已经下载
     */
    fun isFilterDownloaded(filterId: Int): Boolean = getFilterFile(filterId).exists()

    /**
     * 判断是否包含滤镜, 如果拉到服务端滤镜的话以服务端滤镜为准
     */
    fun containsFilterType(filterId: Int): Boolean {
        // Once the list is built, only its entries count, so a built-in id that the server omitted
        // is reported as absent.
        if (filterList.isNotEmpty()) {
            return filterList.any { it.filterType == filterId }
        }
        return buildInIds.contains(filterId)
    }

    private fun onFiltersLoaded(filters: VideoFiltersResp) {
        defaultId = filters.filterList?.defaultId ?: 30013
        // The previous stored cache is read before the in-memory cache is cleared, so that old
        // crc32 values can be compared.
        val filterCacheList = loadFilterCache()
        filterCache.clear()
        // A null or empty server list leaves only the built-in ids, each marked local.
        if (!filters.filterList?.filters.isNullOrEmpty()) {
            filters.filterList?.filters?.mapTo(ArrayList()) { filter ->
                RecordFilterCacheBean().also {
                    it.id = filter.id
                    // A server entry whose id is built-in keeps the local name and icon and
                    // ignores the server name, icon and level.
                    it.isLocalFilter = isBuildInFilter(filter.id)
                    if (!it.isLocalFilter) {
                        it.name = filter.name
                        it.icon = filter.icon
                        it.isVipOnly = filter.isVipOnly
                        it.isSupportAdjustLevel = filter.isSupportAdjustLevel
                        it.level = filter.level
                        it.resource = filter.resource
                        it.crc32 = filter.crc32
                        it.downloadStatue = 0
                    } else {
                        it.name = GPUImageUtils.getFilterName(filter.id)
                        it.iconLocalResId = GPUImageUtils.getFilterIcon(filter.id)
                        it.crc32 = filter.crc32
                    }

                    val filterCacheBean = filterCacheList?.firstOrNull { f -> f.id == filter.id }
                    if (filterCacheBean != null && !it.isLocalFilter) {
                        // A null crc32 counts as 0 on both sides. A mismatch deletes the unzipped
                        // folder, so isFilterDownloaded turns false and the filter must be
                        // downloaded again. Ids not in the old cache keep any existing folder.
                        if ((filterCacheBean.crc32 ?: 0L).toLong() != (filter.crc32 ?: 0L).toLong()) {
                            deleteFilterFile(it.id)
                        }
                    }
                }
            }?.let { filterCache.addAll(it) }
        } else {
            val buildInFilters = ArrayList<RecordFilterCacheBean>()
            for (id in buildInIds) {
                val bean = RecordFilterCacheBean()
                bean.id = id
                bean.iconLocalResId = GPUImageUtils.getFilterIcon(id)
                bean.name = GPUImageUtils.getFilterName(id)
                bean.isLocalFilter = true
                buildInFilters.add(bean)
            }
            filterCache.addAll(buildInFilters)
        }
        // The cache is persisted before the list is rebuilt, so the next failed load can restore
        // it.
        saveFilterCache(filterCache)
        buildFilterList(true)
    }

    private fun onFiltersError(e: Throwable) {
        // The in-memory cache and list change only when the stored JSON parses to a non-null list;
        // otherwise they stay as they were.
        loadFilterCache()?.let {
            filterCache.clear()
            filterCache.addAll(it)
            buildFilterList(true)
        }
    }

    private fun loadFilterCache(): List<RecordFilterCacheBean>? {
        return try {
            // Malformed JSON yields null instead of throwing; other exceptions still propagate.
            val result = Gsons.gson().fromJson<List<RecordFilterCacheBean>?>(
                getString("key_filter_style_data", ""),
                object : TypeToken<List<RecordFilterCacheBean>>() {}.type
            )
            result
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    private fun saveFilterCache(recordFilterList: List<RecordFilterCacheBean>?) {
        try {
            if (recordFilterList == null) {
                // A null list is stored as an empty string.
                putString("key_filter_style_data", "") // 清空缓存
            } else {
                putString("key_filter_style_data", Gsons.gson().toJson(recordFilterList))
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun createBuildInIds(): IntArray = ResourceUtils.getIntArray(R.array.filters_build_in)

    private fun createFilterDir(): File = File(FileUtils.getAppFilesDir(AppContextHolder.getAppContext()), "record_filters")

    private class DownloadCallback constructor(
            private val listener: FilterDownloadListener?,
            private val filterId: Int
    ) : j_2() {
        override fun started(task: BaseDownloadTask) {
            listener?.onStarted(filterId)
        }

        // The zip is unzipped into the filter's id folder. On success the zip is deleted and the
        // listener gets the path returned by unzip. On failure the id folder is removed and the
        // zip is kept. Either way the task entry is cleared so the id can be downloaded again.
        override fun completed(task: BaseDownloadTask) {
            val file = File(task.targetFilePath)
            val rstFolder = getFilterFile(filterId)
            val result = ZipUtils.unzip(file, rstFolder.absolutePath, true)
            if (result.first == true && result.second != null) {
                file.delete()
                listener?.onSuccess(filterId, result.second!!)
            } else {
                rstFolder.delete()
                listener?.onError(filterId, ZipException("Unzip pkg file failed!!!"))
            }
            downloadTasks.remove(filterId)
        }

        // The task entry is cleared so that a later downloadFilter call for this id can retry.
        override fun error(task: BaseDownloadTask, e: Throwable) {
            listener?.onError(filterId, e)
            downloadTasks.remove(filterId)
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            // Progress is a fraction of bytes: 512 of 2048 gives 0.25. Because the division is in
            // float, a totalBytes of 0 gives Infinity or NaN rather than an exception.
            listener?.onProgress(filterId, soFarBytes * 1f / totalBytes)
        }
    }
}
