/*
 * Central entry point for props: it fetches prop lists from the gift service, keeps only those the
 * SDK version supports, stores them through PropsDbManager and starts their downloads through
 * DownloadManager. downloadPropsById registers the caller's listener, then either reports success
 * at once for an already downloaded prop or starts a download with a PropsDownloadListener. That
 * listener calls the report methods here, which pass each event to every registered listener. A
 * caller's listener therefore hears events for all props, not only its own, and stays registered
 * until clearAllProps or removeProps removes it.
 */
package com.lorrenia.quasato.general.props

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.props.DownloadManager.DownloadListener
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.general.props.model.PropsList
import com.lorrenia.stvideosdk.core.SdkVersionProvider
import java.io.File
import n71.o_2
import network.GiftServiceHolder
import propsdb.PropsDbManager
import propsdb.PropsDbModel
import rxtools.RxSchedulers

object PropsHelper {

    @JvmStatic
    private val downloadListeners = ArrayList<DownloadListener>()

    fun downloadPropsById(propsId: Long, downloadListener: DownloadListener?) {
        // Uses an identity check, so the same instance is never added twice, though equal but
        // distinct instances can both be added.
        if (downloadListener != null && downloadListeners.none { it === downloadListener }) {
            downloadListeners.add(downloadListener)
        }
        val propsDBModel = PropsDbManager.find(propsId)
        if (propsDBModel == null) {
            // The error reaches all registered listeners, including the one just added.
            dispatchDownloadError(propsId, "Can not find this props from db!!!")
            return
        }

        // 若已经下载的，直接回调
        if (isModelDownloaded(propsDBModel)) {
            dispatchDownloadSuccess(DownloadManager.DownloadSuccessResult(propsId, propsDBModel.zipPath, propsDBModel.localPath, propsDBModel.unzipDir))
        } else {
            // The download gets its own PropsDownloadListener rather than the caller's; the caller
            // hears of it only through the registered list.
            startDownload(propsDBModel, PropsDownloadListener(propsId))
        }
    }

    /** The prop of the id as the props store keeps it; fails when the store has none. */
    fun getProps(propsId: Long): io.reactivex.Observable<PropsDbModel> = io.reactivex.Observable.fromCallable { PropsDbManager.find(propsId) }

    fun startDownload(propsDBModel: PropsDbModel, downloadListener: DownloadListener?) {
        DownloadManager.download(propsDBModel, downloadListener)
    }

    fun downloadProps(props: Props, downloadListener: DownloadListener?) {
        // Saves, then rereads, so the download starts from the stored model; if the reread finds
        // nothing, no download starts and no event is sent.
        PropsDbManager.save(props)
        PropsDbManager.find(props.propsId)?.let { propsDB ->
            downloadPropsById(propsDB.propsId, downloadListener)
        }
    }


    /** Deletes the downloaded props' files, the ones getCacheSize counts. */
    fun clearCache() {
        // Unlike clearPropsFiles, the stored rows are left unchanged here.
        PropsDbManager.getAll()?.forEach { FileUtils.deleteFile(it.localPath) }
    }

    fun getCacheSize(): Long {
        var cacheSize: Long = 0
        // Any exception ends the summing and returns the total gathered up to that point.
        try {
            PropsDbManager.getAll()?.forEach { propsDB ->
                cacheSize += FileUtils.getFileSize(propsDB.localPath)
            }
        } catch (e: Exception) {
        }
        return cacheSize
    }

    @JvmStatic
    fun getPropsByBusinessType(businessType: Int, withCache: Boolean = true, sdkType: Long? = 1): o_2<List<PropsDbModel>> {
        return (if (businessType == 1) {
            GiftServiceHolder.api().getProps(1, "video", sdkType ?: 1).let {
                if (withCache) it.compose(RxSchedulers.getCache("api_cache_key_props", object : TypeToken<PropsList?>() {}.type)) else it
            }.map { getCachedVideoPropsList(it) }
        } else if (businessType == 2) {
            GiftServiceHolder.api().getProps(1, "recording", sdkType ?: 1).let {
                if (withCache) it.compose(RxSchedulers.getCache("api_cache_key_props_record_type_${sdkType}", object : TypeToken<PropsList?>() {}.type)) else it
            }.map { getRecordingPropsList(it) }
        } else if (businessType == 3) {
            GiftServiceHolder.api().getPropList(sdkType ?: 1, "live").let {
                if (withCache) it.compose(RxSchedulers.getCache("api_cache_key_props_live_type_${sdkType}", object : TypeToken<PropsList?>() {}.type)) else it
            }.map { getLivePropsList(it) }
        } else if (businessType == 4) {
            GiftServiceHolder.api().getProps(1, "group", sdkType ?: 1).let {
                if (withCache) it.compose(RxSchedulers.getCache("api_cache_key_props_group", object : TypeToken<PropsList?>() {}.type)) else it
            }.map { getGroupPropsList(it) }
        } else {
            // This fallback branch ignores withCache.
            GiftServiceHolder.api().getProps(1, "video", sdkType ?: 1)
                    .map { getVideoPropsList(it) }
        }).map { filterAndConvertProps(it) }
    }

    private fun getCachedVideoPropsList(propsList: PropsList): List<Props> = propsList.propsList ?: emptyList()

    private fun filterAndConvertProps(propsList: List<Props>): ArrayList<PropsDbModel> {
        val propsDBModelList = ArrayList<PropsDbModel>()
        // Props whose version is too new are dropped. Each remaining prop is saved and reread, so
        // the list keeps only props the store returns.
        propsList.filter { isVersionSupported(it.version, it.filterType) }
                .forEach { props ->
                    PropsDbManager.save(props)
                    PropsDbManager.find(props.propsId)?.let { propsDB ->
                        propsDBModelList.add(propsDB)
                    }
                }
        return propsDBModelList
    }

    private fun getRecordingPropsList(body: PropsList): List<Props> = body.propsList ?: emptyList()

    private fun getLivePropsList(body: PropsList): List<Props> = body.propsList ?: emptyList()

    private fun getGroupPropsList(body: PropsList): List<Props> = body.propsList ?: emptyList()

    private fun getVideoPropsList(body: PropsList): List<Props> = body.propsList ?: emptyList()

    @JvmStatic
    fun isVersionSupported(propsVersionStr: String?, filterType: Int): Boolean {
        // A missing or unparsable version counts as 1; for example, "2.5" against an API version
        // of 2.0 is rejected, while "abc" against 1.0 passes.
        val propsApiVersion = propsVersionStr?.toFloatOrNull() ?: 1f
        // A positive filterType compares against that filter's version instead of the general API
        // version.
        val apiVersion = if (filterType > 0) {
            SdkVersionProvider.getInstance().getFilterVersion(filterType)
        } else {
            SdkVersionProvider.getInstance().getApiVersion()
        }
        return propsApiVersion <= apiVersion
    }

    fun clearAllProps(downloadListener: DownloadListener?) {
        // remove drops the first equal entry only.
        downloadListener?.let { downloadListeners.remove(it) }
        DownloadManager.clear()
    }

    fun removeProps(propsId: Long, downloadListener: DownloadListener? = null) {
        downloadListener?.let { downloadListeners.remove(it) }
        DownloadManager.cancel(propsId)
    }

    fun isPropsDownloaded(propsId: Long): Boolean {
        val propsDBModel: PropsDbModel? = PropsDbManager.find(propsId)
        propsDBModel?.let {
            return isModelDownloaded(it)
        }
        return false
    }

    fun isModelDownloaded(propsDBModel: PropsDbModel): Boolean {
        // The file must exist and the flag must be exactly true, so a null flag counts as not
        // downloaded.
        return isLocalFileExists(propsDBModel.localPath) && propsDBModel.downloaded == true
    }

    fun clearPropsFiles() {
        try {
            PropsDbManager.getAll()?.forEach { propsDBModel ->
                propsDBModel.localPath?.let {
                    FileUtils.deleteFile(File(it))
                    // Resets the stored flag to false so that isModelDownloaded no longer reports
                    // the prop; rows without a localPath are skipped.
                    PropsDbManager.update(propsDBModel.propsId, false, null)
                }
            }
        } catch (e: Exception) {
        }
    }


    fun observePropsById(propsId: Long) = PropsDbManager.observe(propsId)

    // 分发下载事件
    private fun dispatchDownloadProgress(modelId: Long, progress: Float) {
        // Listeners are called in the order they were registered.
        downloadListeners.forEach {
            it.onDownloadProgress(modelId, progress)
        }
    }

    private fun dispatchDownloadError(modelId: Long, errorMsg: String) {
        downloadListeners.forEach {
            it.onDownloadError(modelId, errorMsg)
        }
    }

    private fun dispatchDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        downloadListeners.forEach {
            it.onDownloadSuccess(propsDownloadSuccessResult)
        }
    }

    private fun dispatchModelDeleted(modelId: Long) {
        downloadListeners.forEach {
            it.onDownloadRemoved(modelId)
        }
    }

    /**
     * The report methods are the public path through which PropsDownloadListener feeds events back
     * into the dispatch methods.
     */
    fun reportDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        dispatchDownloadSuccess(propsDownloadSuccessResult)
    }

    fun reportDownloadError(modelId: Long, errorMsg: String) {
        dispatchDownloadError(modelId, errorMsg)
    }

    fun reportDownloadProgress(modelId: Long, progress: Float) {
        dispatchDownloadProgress(modelId, progress)
    }

    fun reportModelDeleted(modelId: Long) {
        dispatchModelDeleted(modelId)
    }

    fun checkLocalFileExists(localUrl: String?): Boolean {
        return isLocalFileExists(localUrl)
    }

    private fun isLocalFileExists(localUrl: String?): Boolean {
        // Null or empty paths return false without touching the file system.
        return !localUrl.isNullOrEmpty() && File(localUrl).exists()
    }
}
