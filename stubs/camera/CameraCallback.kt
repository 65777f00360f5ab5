package camera

import com.lorrenia.stvideosdk.core.exception.STCameraException

/** Stand-in for the camera SDK's callback (the SDK is not rebuilt): what the camera tells of its start and its errors. */
interface CameraCallback {
    fun onStarted()
    fun onPreviewError(e: STCameraException)
    fun onInitError(e: STCameraException)
    fun onCaptureError(e: STCameraException)
    fun onRenderError(e: STCameraException)
    fun onStatusChanged(cameraStatus: Int)
}
