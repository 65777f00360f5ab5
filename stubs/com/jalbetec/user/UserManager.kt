package com.jalbetec.user

import android.content.Context
import camera.CameraCallback
import camera.CameraConfig
import com.jalbetec.model.GameCreatorMixLayout
import com.jalbetec.video.preview.CameraPreviewView

/**
 * Stand-in for the streaming engine's publishing user (the anchor's camera and stream; the engine is not
 * rebuilt): it keeps what the anchor's pages set (the beauty and sticker filters, the camera's side, its release,
 * the video dump) and starts the camera at once, telling the callback so; its companion merges request parameters.
 */
class UserManager(val userId: String) {
    var deviceLevel: android.util.Pair<Int, Int>? = null
        private set
    var quality = 0
        private set
    var previewLayout: GameCreatorMixLayout? = null
        private set
    var cameraConfig: CameraConfig? = null
        private set
    /** Set once the room is told that this user's camera renders. */
    var isReady = false

    fun setDeviceLevel(level: android.util.Pair<Int, Int>) {
        deviceLevel = level
    }

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    fun setPreviewLayout(layout: GameCreatorMixLayout) {
        previewLayout = layout
    }

    /** The beauty filter last set on the camera. */
    var beautyFilter: com.lorrenia.quasato.shared.beauty.model.FilterParamModel? = null
        private set
    var isFrontCamera = true
        private set
    var isCameraReleased = false
        private set
    var isDumpingVideo = false
        private set

    /** The sticker filter last set on the camera; the callback is told when it is taken off. */
    var stickerFilter: com.lorrenia.stvideosdk.core.filter.FilterParam? = null
        private set

    fun setStickerFilter(filter: com.lorrenia.stvideosdk.core.filter.FilterParam?, callback: ((Int, Int, String?) -> Unit)?) {
        stickerFilter = filter
    }

    fun setBeautyFilter(filter: com.lorrenia.quasato.shared.beauty.model.FilterParamModel?) {
        beautyFilter = filter
    }

    fun switchCamera() {
        isFrontCamera = !isFrontCamera
    }

    fun releaseCamera() {
        isCameraReleased = true
    }

    fun enableDumpVideoData() {
        isDumpingVideo = true
    }

    fun startCamera(
        context: Context, view: CameraPreviewView, width: Int, height: Int, dataPath: String,
        callback: CameraCallback, config: CameraConfig
    ) {
        cameraConfig = config
        isCameraReleased = false
        callback.onStarted()
    }

    companion object {
        /** The request parameters of [params], later ones over earlier ones. */
        @JvmStatic
        fun mergeParams(vararg params: Map<String, Any?>): Map<String, Any?> = HashMap<String, Any?>().apply { params.forEach { putAll(it) } }
    }
}
