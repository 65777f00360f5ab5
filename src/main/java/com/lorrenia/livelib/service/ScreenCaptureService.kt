/*
 * Runs screen capture as a foreground service that is driven by the start and stop intents built
 * in the companion. A start intent carries the result code and data from a screen-capture
 * permission request. onStartCommand turns them into a MediaProjection that mirrors the full real
 * screen into a VirtualDisplay drawing onto an RGBA ImageReader. Frames arrive on a HandlerThread
 * created in onCreate, and projection, display and reader callbacks all use that thread's handler.
 * A stop intent, a failed start or the projection ending tears this state down on the same thread.
 */
package com.lorrenia.livelib.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.RequiresApi
import app.ui.util.NotificationHelper
import app.screencapture.ScreenCapturer

/**
 * 简单的录屏Service
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenCaptureService : Service() {
    /**
     * Non-null from a successful startProjection until the worker task posted by stopProjection
     * runs; startProjection refuses a second start while it is set.
     */
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null
    /**
     * Captured once per projection; the ImageReader, the virtual display and ScreenCapturer all
     * use these same values.
     */
    private var densityDpi = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private val tag = "ScreenCaptureService"

    /**
     * 是否正在处理一帧图片
     */
    private var processing = false

    /**
     * Lives from onCreate to onDestroy; its handler serializes frame, projection-stop and teardown
     * work on one background thread.
     */
    private var workerThread: HandlerThread? = null
    private var workerHandler: Handler? = null

    /**
     * Suppresses lint for passing the PixelFormat.RGBA_8888 constant where ImageReader expects an
     * image format constant.
     */
    @SuppressLint("WrongConstant")
    private fun setupVirtualDisplay() {
        val metrics = DisplayMetrics()
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics includes the system bar area, so the capture covers the whole physical
        // screen rather than only the app-usable height.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        // 创建个ImageReader用来接收屏幕数据
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2)
        // Reached only from startProjection after mediaProjection was checked non-null; the
        // display renders into the reader's surface at the same size and density.
        virtualDisplay = mediaProjection!!.createVirtualDisplay(
                VIRTUAL_DISPLAY_NAME, screenWidth, screenHeight, densityDpi,
                virtualDisplayFlags, imageReader?.surface, null, workerHandler)
        imageReader?.setOnImageAvailableListener(ImageAvailableListener(), workerHandler)
    }

    override fun onCreate() {
        super.onCreate()
        // 创建工作线程
        workerThread = HandlerThread("Screen-Capture-Thread")
        workerThread?.start()
        // The looper exists only after start(), so the thread must be started before the handler
        // is built.
        workerHandler = Handler(workerThread?.looper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely still runs tasks already posted, such as the stop task that stopProjection
        // posts just before stopSelf.
        workerThread?.quitSafely()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (isStartIntent(intent)) {
            val notification = NotificationHelper.createForegroundNotification(this)
            // Foreground state is entered before the projection is requested, because newer
            // Android versions require a running foreground service for media projection.
            startForeground(notification.first!!, notification.second)
            val resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0)
            val data = intent.getParcelableExtra<Intent>(EXTRA_DATA)
            var success = false
            if (data != null) {
                success = startProjection(resultCode, data)
            }
            // Covers a missing data extra, a null projection, and a start arriving while a
            // projection is already active.
            if (!success) {
                stopProjection()
                stopSelf()
            }
        } else if (isStopIntent(intent)) {
            stopProjection()
            stopSelf()
        } else {
            // An intent with neither a valid start nor a stop action just stops the service
            // without touching any projection.
            stopSelf()
        }
        // The system does not restart the service after it is killed unless start intents are
        // still pending, so no null intent reaches this non-null parameter.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * All three extras must be present and ACTION must equal START; a START intent lacking DATA
     * fails this check and falls to the final branch.
     */
    private fun isStartIntent(intent: Intent): Boolean {
        return (intent.hasExtra(EXTRA_RESULT_CODE) && intent.hasExtra(EXTRA_DATA)
                && intent.hasExtra(EXTRA_ACTION) && intent.getStringExtra(EXTRA_ACTION) == ACTION_START)
    }

    private fun isStopIntent(intent: Intent): Boolean {
        return intent.hasExtra(EXTRA_ACTION) && intent.getStringExtra(EXTRA_ACTION) == ACTION_STOP
    }

    private fun startProjection(resultCode: Int, data: Intent): Boolean {
        val mpManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // With a projection already held, this returns false without changes, so onStartCommand
        // then stops the existing projection and the service.
        if (mediaProjection == null) {
            mediaProjection = mpManager.getMediaProjection(resultCode, data)
            if (mediaProjection != null) {
                densityDpi = Resources.getSystem().displayMetrics.densityDpi
                setupVirtualDisplay()
                // 注册停止回调
                mediaProjection?.registerCallback(ProjectionCallback(), workerHandler)
                return true
            }
        }
        return false
    }

    /**
     * OWN_CONTENT_ONLY combined with PUBLIC, passed to createVirtualDisplay in
     * setupVirtualDisplay.
     */
    private val virtualDisplayFlags: Int
        get() = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY or DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC

    companion object {
        private const val VIRTUAL_DISPLAY_NAME = "screen_capture"
        private const val EXTRA_RESULT_CODE = "RESULT_CODE"
        private const val EXTRA_ACTION = "ACTION"
        private const val ACTION_START = "START"
        private const val ACTION_STOP = "STOP"
        private const val EXTRA_DATA = "DATA"

        /**
         * 停止录屏
         */
        private fun ScreenCaptureService.stopProjection() {
            // Posting runs the stop and the clearing on the worker thread, the same thread as the
            // frame and onStop callbacks, so they never interleave.
            workerHandler?.post {
                mediaProjection?.stop()
                mediaProjection = null
            }
        }

        /**
         * 创建开始录屏的[Intent]
         */
        fun createStartIntent(context: Context, resultCode: Int, data: Intent): Intent {
            // resultCode and data are meant to be the values returned from the screen-capture
            // permission request; onStartCommand hands them to getMediaProjection.
            val intent = Intent(context, ScreenCaptureService::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_START)
            intent.putExtra(EXTRA_RESULT_CODE, resultCode)
            intent.putExtra(EXTRA_DATA, data)
            return intent
        }

        /**
         * 创建停止录屏的[Intent]
         * @param context Context
         * @return Intent
         */
        fun createStopIntent(context: Context): Intent {
            val intent = Intent(context, ScreenCaptureService::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_STOP)
            return intent
        }
    }

    /**
     * MediaProjection停止时释放资源
     */
    private inner class ProjectionCallback : MediaProjection.Callback() {
        override fun onStop() {
            // Teardown is posted to the worker thread so it doesn't overlap a frame callback; the
            // reader's listener is cleared so no further frames are delivered.
            workerHandler?.post {
                if (virtualDisplay != null) {
                    virtualDisplay?.release()
                }
                if (imageReader != null) {
                    imageReader?.setOnImageAvailableListener(null, null)
                }
                // If stopProjection already set mediaProjection to null, the safe call skips
                // unregistering.
                mediaProjection?.unregisterCallback(this@ProjectionCallback)
            }
        }
    }

    private inner class ImageAvailableListener : ImageReader.OnImageAvailableListener {
        @SuppressLint("CheckResult")
        override fun onImageAvailable(reader: ImageReader) {
            // processing is set only here, so after the first frame is passed to ScreenCapturer,
            // later callbacks return at once while the flag stays true.
            if (processing) {
                return
            }
            processing = true
            imageReader?.let {
                ScreenCapturer.startCapture(it, screenWidth, screenHeight)
            }
        }
    }
}
