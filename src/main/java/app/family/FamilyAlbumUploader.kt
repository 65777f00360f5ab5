/*
 * Uploads a batch of picked photos to a family album on a background thread, keeping one job model
 * per album id in memory. startUpload stores a model in state 1 and starts an RxJava chain on the
 * io scheduler. The chain compresses the URIs with Luban, uploads the files through
 * UploadManager2, resolves their access URLs and posts the image list to the album API, then
 * handles the result on the main thread. CountDownLatch waits join the asynchronous compress and
 * upload callbacks back into that blocking chain. The shared listener receives each model as its
 * state changes.
 */
package app.family

import android.net.Uri
import android.util.Log
import app.session.UserPrefs
import app.upload.BizType
import app.upload.UploadManager2
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PathUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familylib.bean.FamilyUploadPhotosBean
import com.lorrenia.quasato.familylib.bean.FamilyUploadPhotosBean.Image
import com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel
import com.lorrenia.quasato.uploader.v2.exception.NUploadException
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import eventbus.AppEventBus
import family.model.FamilyAlbumUploadedEvent
import familyapi.ApiClientHolder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CountDownLatch
import network.ResponseCallback
import response.ContestResponse
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import uploader.UploadListener

object FamilyAlbumUploader {

    /**
     * Holds at most one job per album id; startUpload replaces any older entry, and removeModel
     * drops it.
     */
    private val models = HashMap<Long, FamilyAlbumPhotoUploadModel>(5)
    var listener: FamilyAlbumUploadListener? = null

    /**
     * Compresses the URIs and uploads them with bizGroup 1. If that pass left task.state at 3 and
     * the backup setting is on, it rebuilds the list with bizGroup 2 and uploads once more. When
     * called from startUpload, task and current are the same model.
     */
    private fun prepareUploadFiles(
        task: FamilyAlbumPhotoUploadModel,
        current: FamilyAlbumPhotoUploadModel,
    ): List<Image> {
        val filePaths = compressPaths(current.paths)
        val fileInfos = mutableListOf<FileInfo>()
        filePaths.forEach { path ->
            fileInfos.add(
                FileInfo(
                    bizName = BizType.FAMILY_PHOTO.bizName,
                    fileName = PathUtils.getFileName(path),
                    bizGroup = 1,
                    filePath = path
                )
            )
        }
        current.fileInfos = fileInfos
        // Holds one image per returned access URL; it is empty when nothing was queued, the wait
        // was interrupted or NUploadException was thrown.
        val images = uploadAndCollectImages(current)
        // 3 表示上传失败
        if (task.state == 3 && UserPrefs.instance.useBackupImageUpload) {
            fileInfos.clear()
            filePaths.forEach { path ->
                fileInfos.add(
                    FileInfo(
                        bizName = BizType.FAMILY_PHOTO.bizName,
                        fileName = PathUtils.getFileName(path),
                        bizGroup = 2,
                        filePath = path
                    )
                )
            }
            current.fileInfos = fileInfos
            // Resetting the state to 1 lets a successful backup pass leave the model uploading
            // until the album API answers; a second failure sets it back to 3.
            task.state = 1
            return uploadAndCollectImages(current)
        }
        return images
    }

    private fun uploadPhotosRequest(albumId: Long?, images: List<Image>): ObservableSource<ContestResponse> {
        return ApiClientHolder
            .api()
            .uploadFamilyAlbumPhoto(FamilyUploadPhotosBean(albumId, images))
    }

    /**
     * Blocks the calling thread until FamilyUploadProgressCallback counts the latch down on total
     * success or failure. It then requests access URLs for the id held in the second element of
     * each returned pair. fileInfos must already be set, or the !! throws.
     */
    private fun uploadAndCollectImages(task: FamilyAlbumPhotoUploadModel): List<Image> {
        val images = mutableListOf<Image>()
        try {
            val latch = CountDownLatch(1)
            val entries = UploadManager2.uploadAllFiles(
                fileInfos = task.fileInfos!!,
                totalityListener = FamilyUploadProgressCallback(latch, task)
            )
            // With no entries queued the model is marked failed and the latch is not awaited.
            if (entries.isEmpty()) {
                task.state = 3
            } else {
                try {
                    // The latch is also released by onTotalFailed, so URLs are still requested
                    // after a failed upload; state 3 is then already set by the callback.
                    latch.await()
                    val fileIds = mutableListOf<Long>()
                    for (entry in entries) {
                        fileIds.add(entry.second)
                    }
                    val accessUrls = UploadManager2.getAccessUrls(fileIds)
                    accessUrls?.forEach { accessUrl ->
                        images.add(Image(accessUrl))
                    }
                } catch (e: InterruptedException) {
                    task.state = 3
                }
            }
        } catch (e: NUploadException) {
            e.message
        }
        return images
    }

    /**
     * Maps the album API outcome onto the model. Either error kind shows a toast, using the server
     * message or a fallback string, sets state 3 and reports onFailure.
     */
    class FamilyUploadResultCallback(private val model: FamilyAlbumPhotoUploadModel) :
        ResponseCallback<ContestResponse>() {
        override fun onFinish() {
        }

        override fun onApiError(code: Int, msg: String?) {
            ToastUtils.showShort(msg ?: ResourceUtils.getString(R.string.w))
            model.state = 3
            listener?.onFailure(model)
        }

        override fun onNetError(th: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.L))
            model.state = 3
            listener?.onFailure(model)
        }

        override fun onSuccess(a: ContestResponse?) {
            // 2 表示上传成功
            model.state = 2
            // Progress reaches 100 only here, since the upload callback's formula stays below it.
            model.progress = 100
            AppEventBus.get().post(FamilyAlbumUploadedEvent())
            listener?.onSuccess(model)
        }
    }


    class FamilyUploadProgressCallback(
        private val latch: CountDownLatch,
        private val model: FamilyAlbumPhotoUploadModel
    ) : UploadListener {
        override fun onTotalSuccess(fileIds: List<Long>) {
            latch.countDown()
        }

        override fun onTotalProgress(fileIds: List<Long>, progress: Long, total: Long) {
            // Subtracting 0.01 caps upload progress under 100: 50 of 100 gives (0.5 − 0.01) × 100
            // = 49, and 100 of 100 gives 99.
            model.progress = ((progress.toFloat() / total - 0.01f) * 100).toInt()
            listener?.onFailure(model)
        }

        override fun onTotalFailed(fileIds: List<Long>) {
            // The state is set before countDown, so the backup check in prepareUploadFiles sees 3
            // once the wait returns.
            model.state = 3
            latch.countDown()
        }
    }

    /**
     * 压缩图片
     */
    private fun compressPaths(paths: List<Uri>): List<String> {
        val compressPaths = arrayListOf<String>()
        // One count per URI, and each Luban job counts down once on success or error. The wait
        // ends when all have finished, and the list keeps only successful outputs in completion
        // order; an empty input returns at once with an empty list.
        val latch = CountDownLatch(paths.size)
        paths.forEach {
            val filePath = FileUtils.getFileFor(it, FileUtils.getSuffix(it.path)).absolutePath
            // Luban's ignoreBy(100) leaves files under 100 KB uncompressed; output goes to the
            // app's external Pictures directory.
            Luban.with(App.INSTANCE)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(App.INSTANCE?.getExternalFilesDir("Pictures")?.path)
                .filter { path -> shouldCompressFile(filePath, path) }
                .setCompressListener(FamilyUploadCompressCallback(compressPaths, latch)).launch()
        }

        try {
            latch.await()
        } catch (e: InterruptedException) {
            // On interrupt the paths finished so far are returned.
            Log.e("", "Zip jobs failed: interrupted")
        }
        return compressPaths
    }

    private fun shouldCompressFile(path: String, candidate: String): Boolean {
        // The result depends only on the source path being non-empty; candidate does not affect
        // it.
        return !StringUtils.isEmpty(path)
    }

    class FamilyUploadCompressCallback(
        private val list: ArrayList<String>,
        private val latch: CountDownLatch
    ) :
        OnCompressListener {

        override fun onStart() {

        }

        /**
         * Counting down on both outcomes means a failed file shortens the list instead of stalling
         * compressPaths.
         */
        override fun onSuccess(file: File) {
            list.add(file.path)
            latch.countDown()
        }

        override fun onError(e: Throwable) {
            Log.e("", "Zip jobs create failed!!!")
            latch.countDown()
        }
    }

    /**
     * 获取任务
     */
    fun getModel(albumId: Long?): FamilyAlbumPhotoUploadModel? {
        // Returns null for a null id or an album with no stored job.
        albumId?.let {
            return models[it]
        }
        return null
    }

    /**
     * 重新上传
     */
    fun resumeUpload(albumId: Long?) {
        // Restarts with the stored URIs; startUpload then replaces the model with a fresh one, so
        // state and progress begin again. Unknown ids do nothing.
        albumId?.let { id ->
            models[id]?.paths?.let {
                startUpload(id, it)
            }
        }
    }

    fun removeModel(albumId: Long?) {
        albumId?.let { id ->
            models.remove(id)
        }
    }

    /**
     * 开始上传
     */
    fun startUpload(albumId: Long?, paths: List<Uri>) {
        // A null albumId starts nothing and calls no listener.
        albumId?.let { id ->
            models.remove(id)
            // The current time is recorded on the new model at creation.
            val model = FamilyAlbumPhotoUploadModel(id, System.currentTimeMillis(), paths)
            models[id] = model
            model.state = 1 // 表示上传中状态
            // onStart runs on the calling thread before any background work begins.
            listener?.onStart(model)
            // Compression and both uploads run inside map on the io thread. flatMap then sends the
            // API request, and only the result callback moves to the main thread.
            Observable
                .just(model)
                .subscribeOn(Schedulers.io())
                .map { prepareUploadFiles(model, it) }
                .flatMap { uploadPhotosRequest(id, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FamilyUploadResultCallback(model))
        }
    }

    /**
     * onSuccess and onFailure from FamilyUploadResultCallback arrive on the main thread.
     */
    interface FamilyAlbumUploadListener {
        fun onStart(model: FamilyAlbumPhotoUploadModel)

        fun onSuccess(model: FamilyAlbumPhotoUploadModel)

        fun onFailure(model: FamilyAlbumPhotoUploadModel)
    }
}
