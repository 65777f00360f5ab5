package app.screencapture

/**
 * 截屏回调
 */
interface CaptureCallback {
    /**
     * 截屏成功
     */
    fun onCaptureSuccess(path: String)
    /**
     * 截取失败或取消
     */
    fun onCaptureCancelled()
}
