/*
 * Keeps the media shown in binding.mediaExplore, either a list of images or a single captured
 * video, in step with this delegate's state and with saved draft data. extractValue restores the
 * media from a map and records the original paths, hasValueChanged compares the current items
 * against those paths, and getValueMap writes the items back under the same keys. The view reports
 * edits through invoke, which stores the items and posts them on channel 1. onActivityResult
 * merges returned picker or capture results into the view, and creates a cover frame for a video
 * that lacks one. The data listener added in init is removed in onDestroy.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import cf0.PublishEditBinding
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.VideoUtils
import com.lorrenia.quasato.model.PublishImageModel
import ff0.FileNameGenerator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y4.toJsonString

/**
 * Implements the function type (List<Any>, Boolean) -> Unit so the delegate itself can be
 * registered as the view's data listener.
 */
class MediaExploreDelegate(
    private val context: Context,
    val binding: PublishEditBinding,
    delegateManager: DelegateManager,
) : BaseDelegate(delegateManager, MediaExploreDelegate),
    (List<Any>, Boolean) -> Unit {

    val tag = "MediaExploreDelegate"

    /**
     * Baseline video path, set only by extractValue and compared in hasValueChanged.
     */
    private var originVideoPath: String? = null

    /**
     * Baseline image paths, set only by extractValue, in the same order as the restored images.
     */
    private var originPaths: MutableList<String?>? = null

    private var items: List<Any>? = null

    fun hasItems() = !items.isNullOrEmpty()

    fun hasCaptureInfo() = items?.firstOrNull() is CaptureInfo

    init {
        binding.mediaExplore.addDataListener(this)
    }

    /**
     * Stores the items and publishes the pair (isAdd, value) to observers of channel 1.
     */
    fun setItems(value: List<Any>, isAdd: Boolean) {
        items = value
        postData(1, isAdd to value)
    }

    /**
     * Only the first item decides which comparison runs. With no items or an unknown item type,
     * the value counts as changed only if a baseline was restored.
     */
    override fun hasValueChanged(): Boolean {
        return when (val item = items?.firstOrNull()) {
            is PublishImageModel.ImageItem -> {
                @Suppress("UNCHECKED_CAST")
                val list = items as List<PublishImageModel.ImageItem>
                val newValue = mutableListOf<String?>()
                for (image in list) {
                    newValue += image.originPath
                }
                // Comparing the serialized path lists makes both order and nulls count, so a
                // baseline of [a, b] against a current list of [b, a] reports a change.
                JsonUtils.toJson(originPaths) != JsonUtils.toJson(newValue)
            }
            is CaptureInfo -> {
                item.videoInfo.originVideoOutputFilePath != originVideoPath
            }
            else -> !originPaths.isNullOrEmpty() || originVideoPath != null
        }
    }

    override fun extractValue(data: Map<String, Any?>): Any? {
        var result: Any? = null
        var info: Any? = null
        data["publishImageModel"]?.let {
            // Serializing and parsing again turns the loosely typed map value into a typed
            // PublishImageModel.
            result = JsonUtils.parseJson(it.toJsonString(), PublishImageModel::class.java)
            // The baseline is reset only when the image key is present.
            originPaths = mutableListOf()
            (result as? PublishImageModel)?.let { model ->
                model.images?.forEach { item -> originPaths?.add(item.originPath) }
            }
            binding.mediaExplore.replaceData((result as? PublishImageModel)?.images)
        }
        data["captureInfo"]?.let { submitInfo ->
            info = JsonUtils.parseJson(submitInfo.toJsonString(), CaptureInfo::class.java)
            originVideoPath = (info as? CaptureInfo)?.videoInfo?.originVideoOutputFilePath
            (info as? CaptureInfo)?.apply {
                binding.mediaExplore.replaceData(listOf(this))
            }
        }
        // The image model takes precedence over the capture info.
        return result ?: info
    }

    /**
     * Uses the same keys that extractValue reads, so the saved map can be restored.
     */
    override fun getValueMap(): Map<String, Any>? = when (val item = items?.firstOrNull()) {
        is PublishImageModel.ImageItem -> {
            @Suppress("UNCHECKED_CAST")
            val list = items as List<PublishImageModel.ImageItem>
            mapOf("publishImageModel" to PublishImageModel(list))
        }
        is CaptureInfo -> {
            mapOf("captureInfo" to item)
        }
        else -> null
    }

    /**
     * Called by mediaExplore when its data changes; p2 is passed through as isAdd.
     */
    override fun invoke(p1: List<Any>, p2: Boolean) {
        setItems(p1, p2)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        binding.mediaExplore.removeDataListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with a successful result is handled.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            return
        }
        data?.run {
            // If the first extra key is absent, the second key is tried.
            val model = getParcelableExtra<PublishImageModel>("extra_image")
                ?: getParcelableExtra("publish_image_model")
            val captureInfo = getParcelableExtra<CaptureInfo>("extra_capture_info")
            model?.run {
                images.forEach { item ->
                    if (item.width == 0 || item.height == 0) {
                        val info = BitmapUtils.getImageSize(item.originPath)!!
                        item.width = info.first
                        item.height = info.second
                    }
                }
                val newImages = images.toMutableList()
                // Remote images go back to the front, keeping their original order.
                items?.reversed()?.forEach { item ->
                    if (item is PublishImageModel.ImageItem) {
                        if (item.originPath?.startsWith("http") == true) {
                            newImages.add(
                                0,
                                item
                            )
                        }
                    }
                }
                images = newImages
                binding.mediaExplore.replaceData(images)
            }
            captureInfo?.apply {
                val editVideoCoverModel = this.videoInfo.coverInfo
                val cover = editVideoCoverModel?.pictureItemInfo?.outputPath
                // With no cover, the frame at time 0 is read on the IO dispatcher and saved as a
                // JPEG at quality 90 under a timestamped name. It is attached as the cover only if
                // the save succeeds.
                if (cover == null) {
                    delegateManager.launch {
                        withContext(Dispatchers.IO){
                            val temp = VideoUtils.getVideoFrame(
                                this@apply.videoInfo.originVideoOutputFilePath,
                                0
                            )
                            val coverPath = FileNameGenerator.generate("${System.currentTimeMillis()}.jpeg")
                            if (BitmapUtils.saveBitmap(
                                    temp,
                                    Bitmap.CompressFormat.JPEG,
                                    90,
                                    File(coverPath)
                                )
                            ) {
                                this@apply.videoInfo.coverInfo = EditVideoCoverModel().apply {
                                    this.pictureItemInfo = EditPictureItemInfo(null, coverPath)
                                }
                            }
                        }
                        // Runs after the IO block returns, whether or not a cover was saved.
                        binding.mediaExplore.replaceData(listOf(this@apply))
                    }

                } else {
                    binding.mediaExplore.replaceData(listOf(this))
                }
            }
        }
    }

    /**
     * The companion is the key under which DelegateManager registers and finds this delegate.
     */
    companion object : DelegateManager.DelegateKey<MediaExploreDelegate>
}
