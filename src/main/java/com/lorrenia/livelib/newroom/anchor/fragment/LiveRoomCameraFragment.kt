/*
 * Runs the anchor's camera preview in a live room. On first load it can build the Xmagic beauty
 * engine, sets the current user's device level and quality, and starts the camera into cameraView
 * with a callback that records the start and routes errors. The cameraStarted and rendering flags
 * decide when LiveRoomSession.notifyUserReady is sent: from the camera start callback, or from the
 * first FirstEvent that arrives after the camera has started. Handler messages 3019/3022 shrink
 * previewMovementLayout into a draggable window and 3020/3021 return it to full size. Drags and
 * shrinks report the window's screen-relative position back to the user as a GameCreatorMixLayout.
 */
package com.lorrenia.livelib.newroom.anchor.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import appinfo.AppInfo
import beauty.BeautySdkInfo
import beauty.XmagicEngineWrapper
import camera.CameraCallback
import camera.CameraConfig
import com.jalbetec.MediaStreamUtils
import com.jalbetec.model.GameCreatorMixLayout
import com.jalbetec.user.UserManager
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.stvideosdk.core.exception.STCameraException
import databinding.LiveRoomCameraBinding
import friend.FriendRelationFormatter
import java.util.Locale
import liveroom.FirstEvent
import liveroom.LiveRoomConfig
import liveroom.LiveRoomSession
import movement.MovementCallback
import nativelib.NativeLibLoader
import room.RoomManager
import rxbus.EventBus
import rxbus.RxSchedulers
import settings.AppSettings
import viewmodel.LiveRoomViewModel

class LiveRoomCameraFragment : BaseLiveFragment<LiveRoomCameraBinding>() {

    /**
     * Becomes true in the camera callback's onStarted and is never cleared in this class.
     * onFirstEvent does nothing until it is true.
     */
    private var cameraStarted = false
    /**
     * Set true either by onFirstEvent or by onStartedRendering when a current session exists. Once
     * it is true, later FirstEvents no longer trigger notifyUserReady.
     */
    private var rendering = false

    /**
     * Built on first access, which happens in initXmagicSdk through bindUser. It uses the factory
     * of the room looked up by anchorUid.
     */
    private val viewModel: LiveRoomViewModel by lazy {
        createViewModel()
    }

    /**
     * Only the end of a drag has an effect: onMoveEnd forwards the drop coordinates, so the stream
     * layout is updated once per drag rather than on every move.
     */
    private val movementCallback = object : MovementCallback {
        override fun onDragStart() {
        }

        override fun onMove(x: Float, y: Float) {
        }

        override fun onMoveEnd(xPos: Float, yPos: Float) {
            onPreviewMoved(xPos, yPos)
        }

        override fun onClick() {
        }

    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        initXmagicSdk()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        viewBinding.previewMovementLayout.setMovementCallback(movementCallback)
    }

    private fun setCameraStarted(started: Boolean) {
        this.cameraStarted = started
    }

    private fun setRendering(rendering: Boolean) {
        this.rendering = rendering
    }

    private fun onPreviewMoved(xPos: Float, yPos: Float) {
        updatePreviewPosition(xPos, yPos)
    }

    private fun restorePreviewPosition(xPos: Float, yPos: Float) {
        updatePreviewPosition(xPos, yPos)
    }

    private fun resetPreviewPosition() {
        viewBinding.previewMovementLayout.x = 0f
        viewBinding.previewMovementLayout.y = 0f
    }

    /**
     * Listens for FirstEvent on the bus with the schedulers from RxSchedulers.applySchedulers(),
     * and hands the resulting disposable to addDisposable.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(FirstEvent::class.java).compose(RxSchedulers.applySchedulers())
                .subscribe {
                    onFirstEvent(it)
                }
        )
    }

    private fun onFirstEvent(event: FirstEvent) {
        // Acts only when the camera has started and rendering is still false. A FirstEvent that
        // arrives before onStarted is dropped, and any FirstEvent after the first accepted one is
        // ignored.
        if (cameraStarted && !rendering) {
            setRendering(true)
            RoomManager.getCurrentUser()?.let {
                LiveRoomSession.notifyUserReady(it)
            }
        }
    }

    /**
     * The whole setup runs only when RoomManager has a current user. With no user, neither the
     * beauty engine nor the camera is started.
     */
    private fun initXmagicSdk() {
        val user = RoomManager.getCurrentUser()
        user?.apply {
            var xMagicEngineWrapper: XmagicEngineWrapper? = if (LiveRoomConfig.isXmagicEnabled()) {
                AnalyticsTracker.logEvent("dev_xmagic_sdk_load_start")
                try {
                    // True when the high-performance setting is on or the performance level from
                    // LiveRoomConfig equals 2. The value is passed to the engine constructor.
                    var enablePerformance =
                        AppSettings.isHighPerformanceEnabled() || LiveRoomConfig.getPerformanceLevel() == 2

                    if (AppInfo.isDebug() || AppSettings.isDebugToastEnabled()) {
                        ToastUtils.show("xmagic sdk isHighPerformanceEnable: $enablePerformance")
                    }
                    //先主动加载so文件
                    NativeLibLoader.load("v8jni")
                    NativeLibLoader.load("ace_zplan")
                    NativeLibLoader.load("tecodec")
                    NativeLibLoader.load("pag")
                    NativeLibLoader.load("light-sdk")
                    XmagicEngineWrapper(this@LiveRoomCameraFragment.activity, enablePerformance, FriendRelationFormatter.create(),
                        { s, i -> onSdkError(s, i) })
                } catch (e: Exception) {
                    FriendRelationFormatter.reset()
                    LiveRoomConfig.disableXmagic()
                    AnalyticsTracker.logEventWithParams(
                        "dev_xmagic_sdk_load_exception",
                        AnalyticsTracker.EventBuilder().put("st_error", e.message ?: "unknown")
                    )
                    null
                } catch (e: UnsatisfiedLinkError) {
                    AppSettings.setXmagicLoadError(1)
                    LiveRoomConfig.disableXmagic()
                    AnalyticsTracker.logEventWithParams(
                        "dev_xmagic_sdk_load_error",
                        AnalyticsTracker.EventBuilder().put("st_error", e.message ?: "unknown")
                    )
                    null
                }
            } else {
                null
            }

            // The device-level pair is rebuilt so that its first element becomes first.value
            // before it is passed to setDeviceLevel.
            BeautySdkInfo.getDeviceLevel(activity).apply {
                setDeviceLevel(Pair(first.value, second))
            }
            setQuality(AppSettings.getLiveQuality())

            // The capture size passed to startCamera is fixed at 720 by 1280, whatever live
            // quality was set above.
            val width: Int = 720
            val height: Int = 1280
            val defaultDataPath: String = AppSettings.getDefaultDataPath()

            viewModel.bindUser(this)
            val cameraConfig = CameraConfig()
            // Render mode is 10000 without a beauty engine and 20000 with one. beautyInitialized
            // follows the wrapper's isInitialized and is false when there is no wrapper.
            cameraConfig.renderMode = if (xMagicEngineWrapper == null) 10000 else 20000
            cameraConfig.beautyInitialized = xMagicEngineWrapper?.isInitialized() ?: false
            cameraConfig.beautyEngine = xMagicEngineWrapper
            startCamera(
                AppContextHolder.getContext().applicationContext,
                viewBinding.cameraView,
                width, height,
                defaultDataPath,
                object : CameraCallback {
                    // Marks the camera as started at once, then schedules onStartedRendering
                    // through the scheduler from q71.a_2.a(), passing the user that receives the
                    // apply block.
                    override fun onStarted() {
                        setCameraStarted(true)
                        q71.a_2.a().scheduleDirect {
                            onStartedRendering(this@apply)
                        }
                    }

                    override fun onPreviewError(e: STCameraException) {
                        q71.a_2.a().scheduleDirect {
                            showPreviewError(e)
                        }
                    }

                    override fun onInitError(e: STCameraException) {
                        q71.a_2.a().scheduleDirect {
                            showInitError(e)
                        }
                    }

                    // Capture and render errors are not scheduled. They go out directly as live
                    // message 96 carrying the exception.
                    override fun onCaptureError(e: STCameraException) {
                        showCameraError(e)
                    }

                    override fun onRenderError(e: STCameraException) {
                        showCameraError(e)
                    }

                    override fun onStatusChanged(cameraStatus: Int) {
                    }

                    private fun showCameraError(e: STCameraException) {
                        sendLiveMessage(96, obj = e)
                    }

                    private fun showInitError(e: STCameraException) {
                        // Locale.ENGLISH fixes number formatting regardless of the device locale;
                        // for example, errorCode 5 appends "(code: 5)" to the localized text.
                        ToastUtils.show(ResourceUtils.getString(R.string.live_camera_init_failed) + String.format(Locale.ENGLISH, "(code: %d)", e.errorCode))
                    }

                    private fun showPreviewError(e: STCameraException) {
                        ToastUtils.show(ResourceUtils.getString(R.string.live_camera_preview_failed) + String.format(Locale.ENGLISH, "(code: %d)", e.errorCode))
                    }

                    // rendering is set only if a current session exists, but notifyUserReady is
                    // sent either way. If a FirstEvent has already set rendering, the user is
                    // notified from both paths.
                    private fun onStartedRendering(user: UserManager) {
                        LiveRoomConfig.getCurrentSession()?.let {
                            setRendering(true)
                        }
                        LiveRoomSession.notifyUserReady(user)
                    }
                },
                cameraConfig
            )
        }
    }

    /**
     * Called by the beauty engine on errors. The string s is not used; only the code is shown,
     * scheduled through q71.a_2.a().
     */
    private fun onSdkError(s: String, errorCode: Int) {
        q71.a_2.a().scheduleDirect {
            showErrorCode(errorCode)
        }
    }

    private fun showErrorCode(errorCode: Int) {
        ToastUtils.show(ResourceUtils.getString(R.string.live_beauty_sdk_failed) + String.format(Locale.ENGLISH, "(code: %d)", errorCode))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomCameraBinding {
        return LiveRoomCameraBinding.inflate(inflater, container, false)
    }

    private fun createViewModel(): LiveRoomViewModel {
        return ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory()).get(LiveRoomViewModel::class.java)
    }

    /**
     * Converts pixel position and size into screen fractions, so the window must already be laid
     * out because width and height are read from the view. On a 1080x1920 screen, a 300x400 px
     * window dropped at (540, 960) gives left 0.5, top 0.5, aspectRatio 0.75 and widthRatio about
     * 0.278.
     */
    private fun updatePreviewPosition(xPos: Float, yPos: Float) {
        val previewPos = viewBinding.previewMovementLayout
        val gameCreatorMixLayout = GameCreatorMixLayout()
        gameCreatorMixLayout.left = xPos / MediaStreamUtils.screenWidth()
        gameCreatorMixLayout.top = yPos / MediaStreamUtils.screenHeight()
        gameCreatorMixLayout.aspectRatio = 1.0f * previewPos.width / previewPos.height
        gameCreatorMixLayout.widthRatio = 1.0f * previewPos.width / MediaStreamUtils.screenWidth()
        RoomManager.getCurrentUser()?.apply { setPreviewLayout(gameCreatorMixLayout) }
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // shrink the preview into a draggable small window
            3019, 3022 -> {
                // The small window is 112 by 150 dp, placed 11 dp from the start edge with its
                // bottom 100 dp above the screen's bottom.
                val movementWidth = ResourceUtils.dp2px(112)
                val movementHeight = ResourceUtils.dp2px(150)
                viewBinding.previewMovementLayout.setLayoutSize(movementWidth, movementHeight)
                val originalStartX = ResourceUtils.dp2px(11)
                val originalStartY =
                    (ScreenUtils.screenHeight() - movementHeight - dpToPx(100)).toFloat()
                // In RTL, x is set to a negative offset. On a 1080 px screen with a 33 px margin
                // and a 336 px window, x becomes -(1080 - 33 - 336) = -711.
                viewBinding.previewMovementLayout.x =
                    if (ResourceUtils.isRtl()) -(ScreenUtils.screenWidth() - originalStartX - movementWidth).toFloat() else originalStartX.toFloat()
                viewBinding.previewMovementLayout.y = originalStartY
                viewBinding.previewMovementLayout.setDragEnable(true)

                // updatePreviewPosition reads the view's width and height, which change only after
                // the new size is laid out, so the report is posted 100 ms later. It reports the
                // left-to-right start coordinates even in RTL.
                viewBinding.previewMovementLayout.postDelayed({
                    restorePreviewPosition(originalStartX.toFloat(), originalStartY)
                }, 100L)
            }
            // restore the full-screen preview
            3020, 3021 -> {
                // -1 is Android's MATCH_PARENT value, so the window fills its parent again. No
                // position is reported to the user on this path.
                viewBinding.previewMovementLayout.setLayoutSize(-1, -1)
                // In RTL, zeroing x and y is posted 20 ms after the size change; otherwise it
                // happens at once. Dragging is turned off in both cases.
                if (ResourceUtils.isRtl()) {
                    viewBinding.previewMovementLayout.postDelayed({
                        resetPreviewPosition()
                    }, 20)
                } else {
                    viewBinding.previewMovementLayout.x = 0f
                    viewBinding.previewMovementLayout.y = 0f
                }
                viewBinding.previewMovementLayout.setDragEnable(false)
            }
            else -> {
            }
        }
    }


    /**
     * INVISIBLE keeps the view's space in the layout. onActivityResult with request code 2 makes
     * it visible again.
     */
    fun hideCameraView() {
        viewBinding.cameraView.visibility = View.INVISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            viewBinding.cameraView.visibility = View.VISIBLE
        }
    }

    companion object {

    }
}
