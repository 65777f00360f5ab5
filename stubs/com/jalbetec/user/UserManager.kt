package com.jalbetec.user

import android.content.Context
import camera.CameraCallback
import camera.CameraConfig
import com.jalbetec.model.GameCreatorMixLayout
import com.jalbetec.video.preview.CameraPreviewView

/**
 * Stand-in for the streaming engine's publishing user (the anchor's camera and stream; the engine is not
 * rebuilt): it keeps what the anchor's pages set and starts the camera at once, telling the callback so.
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

    fun startCamera(
        context: Context, view: CameraPreviewView, width: Int, height: Int, dataPath: String,
        callback: CameraCallback, config: CameraConfig
    ) {
        cameraConfig = config
        callback.onStarted()
    }
}
