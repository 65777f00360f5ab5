/*
 * Shows a vocal range result card with the user's avatar, name and range, plus a horizontal row of
 * share channels. Picking a channel logs a click, then captures the card container to a PNG in the
 * cache directory and hands that path to the chosen channel. The channel is either a gallery save
 * behind a media permission check, or TikTok, WhatsApp, Instagram, Facebook or Twitter. Outcomes
 * go through logShareResult, including TikTok results that arrive later as bus events, which are
 * received only while the view is attached. show must run before any share, because it stores the
 * activity that the capture, permission and Facebook steps need.
 */
package com.lorrenia.recorder.recorderlib.voice.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.CallbackManager
import com.quavarex.lego.LegoAdapter
import com.tbruyelle.rxpermissions2.a_2
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapSaver
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.MediaStoreUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.tiktok.TikTokShareEvent

import databinding.LayoutVoiceRangeCheckShareBinding

import java.io.File

import imageloader.loadImage
import dialog.DialogHelper
import bus.EventBus
import scheduler.Schedulers
import disposables.Disposable
import decoration.SpaceItemDecoration
import tiktok.ShareAppHelper
import resource.TextProvider

/**
 * 音域测试分享页面
 */
class VoiceRangeCheckShareView : FrameLayout {

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child as soon as
     * the field is initialised.
     */
    private val binding: LayoutVoiceRangeCheckShareBinding = LayoutVoiceRangeCheckShareBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter = LegoAdapter()

    /**
     * TikTok event subscription, created in onAttachedToWindow and disposed in
     * onDetachedFromWindow.
     */
    private var subscription: Disposable? = null
    /**
     * Set by show. While it is null, the capture and Facebook steps log a failure, and the
     * permission check returns without calling any of its callbacks.
     */
    private var activity: Activity? = null
    private var closeCallback: (() -> Unit)? = null
    /**
     * Path of the last successful capture. prepareSaveImage reuses it while the file still exists,
     * show clears it, and setCloseShareView deletes the file but keeps the path.
     */
    private var savedImagePath : String? = null

    /**
     * Both constructors set up the same listeners and the recycler, so a change to one must be
     * copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding.shareClose.setOnClickListener {
            setCloseShareView(closeCallback)
        }
        binding.shareContent.setOnClickListener {
            // consumes clicks so they don't reach the views below
        }
        setupRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.shareClose.setOnClickListener {
            setCloseShareView(closeCallback)
        }
        binding.shareContent.setOnClickListener {
            // consumes clicks so they don't reach the views below
        }
        setupRecyclerView()
    }

    /**
     * Runs exactly one of three callbacks, or none if no activity is set. If the media permissions
     * are already held, grantedRun runs at once. Otherwise the permissions from
     * LocationHelper.getMediaPermissions are requested, and the single callback is chosen from the
     * emitted result.
     */
    private fun checkStoragePermission(grantedRun: (() -> Unit), refuseRun: (() -> Unit), showSettingDialogRun: () -> Unit) {
        val currAct = this@VoiceRangeCheckShareView.activity ?: return
        if (LocationHelper.hasMediaPermissions(currAct)) {
            grantedRun.invoke()
        } else {
            val permissionChecker = a_2(currAct)
            permissionChecker
                .o(*LocationHelper.getMediaPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO))
                .subscribe({
                    if (it.granted) {
                        grantedRun.invoke()
                    } else if (!it.shouldShowRationale) {
                        val dialog = DialogHelper.showAlertDialog(currAct, "", TextProvider.getText(R.string.j50),
                            ResourceUtils.getString(R.string.h50), { d, _ ->
                                d?.dismiss()
                                openAppSettings(currAct)
                            }, ResourceUtils.getString(R.string.c), { d, _ ->
                                d?.dismiss()
                            })
                        dialog?.setTitle("")
                        dialog?.show()
                        // Called right after the dialog is shown, not after the user answers it,
                        // so the caller records a refusal whatever the user then chooses.
                        showSettingDialogRun.invoke()
                    } else {
                        refuseRun.invoke()
                    }
                }, {
                    // An error from the request stream is treated the same as a refusal.
                    refuseRun.invoke()
                })
        }
    }

    /**
     * Opens this app's details page in system settings, launched for result with request code 101.
     */
    private fun openAppSettings(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivityForResult(intent, 101)
    }

    /**
     * Turns TikTok share events into logged results on the main thread. State 1 logs result 1.
     * State 2 logs result 2 with "code:message": for example, a null errorCode and message "x"
     * give "null:x". State 3 shows a toast and logs result 2 with "cancel". Any other state is
     * ignored.
     */
    private fun subscribeShareEvents() {
        val subscription = EventBus.getDefault().toObservable(TikTokShareEvent::class.java)
            .observeOn(Schedulers.mainThread()).subscribe({
                when (it.state) {
                    1 -> logShareResult(ShareType.TYPE_TIKTOK.typeId, ShareType.TYPE_TIKTOK.type, 1, null)
                    2 -> logShareResult(ShareType.TYPE_TIKTOK.typeId, ShareType.TYPE_TIKTOK.type, 2, "${it.errorCode?.toInt()}:${it.errorMessage}")
                    3 -> {
                        ToastUtils.showToast(R.string.l50)
                        logShareResult(ShareType.TYPE_TIKTOK.typeId, ShareType.TYPE_TIKTOK.type, 2, "cancel")
                    }
                }
            }, {
                ToastUtils.showToast(R.string.l50)
            })
        // Only a non-null subscription replaces the stored one.
        if (subscription != null) {
            this.subscription = subscription
        }
    }

    /**
     * Sends one analytics event per share outcome. The channel is "save" for id 0, the gallery
     * entry, and shareDesc otherwise. result is whatever the caller passes: 1 after success, 2
     * from cancel or error callbacks, 3 from local failures, and 4 from the second callback of the
     * WhatsApp, Instagram and Twitter helpers. failureMsg may be null.
     */
    internal fun logShareResult(shareTypeId: Int, shareDesc: String, result: Int, failureMsg: String?) {
        val paramsBuilder = AnalyticsTracker2.EventBuilder()
            .put("channel", if (shareTypeId == 0) "save" else shareDesc)
            .put("result", result)
            .put("failure_msg", failureMsg)
        AnalyticsTracker2.logEvent("sing_vocalrangetest_shareresult_backend", paramsBuilder)
    }

    /**
     * Lays the channels out horizontally, with spacing of 20dp and 24dp passed to
     * SpaceItemDecoration. The component registered here reports each pick to the listener, which
     * logs a click event using the same "save" mapping for id 0 and then dispatches the share.
     */
    private fun setupRecyclerView() {
        binding.shareRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.shareRecycler.adapter = adapter
        binding.shareRecycler.addItemDecoration(SpaceItemDecoration(com.lorrenia.quasato.core.toolkit.ResourceUtils.dp(20f), com.lorrenia.quasato.core.toolkit.ResourceUtils.dp(24f)))
        adapter.x(VoiceRangeCheckShareComponent(object : VoiceRangeCheckShareComponent.OnShareListener {
            override fun onShareSelected(shareTypeId: Int, shareDesc: String) {
                AnalyticsTracker2.logEvent("sing_vocalrangetest_socialmedia_click", AnalyticsTracker2.EventBuilder().put("channel",
                    if (shareTypeId == 0) "save" else shareDesc
                ))
                onShareTargetSelected(shareTypeId, shareDesc)
            }
        }))
    }

    /**
     * Rebuilds the channel list on every show. The gallery entry (id 0) is always first. The other
     * channels follow in a fixed order, each added only when its app is detected. Twitter is added
     * if either of its two package strings is available.
     */
    private fun loadShareTargets() {
        //加载可分享的渠道
        val shareList = mutableListOf<Any>()
        shareList.add(VoiceRangeCheckShareComponent.ShareModel(0,
            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.i50), com.lorrenia.recorder.recorderlib.R.drawable.M))
        if (ShareAppHelper.isTikTokInstalled()) {
            shareList.add(VoiceRangeCheckShareComponent.ShareModel(ShareType.TYPE_TIKTOK.typeId, ShareType.TYPE_TIKTOK.type, com.lorrenia.recorder.recorderlib.R.drawable.N))
        }
        if (ScreenUtils2.isAppAvailable(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.ca0))) {
            shareList.add(VoiceRangeCheckShareComponent.ShareModel(ShareType.TYPE_WHATSAPP.typeId, ShareType.TYPE_WHATSAPP.type, com.lorrenia.quasato.shared.view.R.drawable.C0))
        }
        if (ScreenUtils2.isAppAvailable(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.Z90))) {
            shareList.add(VoiceRangeCheckShareComponent.ShareModel(ShareType.TYPE_INSTAGRAM.typeId, ShareType.TYPE_INSTAGRAM.type, com.lorrenia.quasato.shared.view.R.drawable.t0))
        }
        if (ScreenUtils2.isAppAvailable(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.X90))) {
            shareList.add(VoiceRangeCheckShareComponent.ShareModel(ShareType.TYPE_FACEBOOK.typeId, ShareType.TYPE_FACEBOOK.type, com.lorrenia.quasato.shared.view.R.drawable.m0))
        }
        if (ScreenUtils2.isAppAvailable(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.aa0))
            || ScreenUtils2.isAppAvailable(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.ba0))) {
            shareList.add(VoiceRangeCheckShareComponent.ShareModel(ShareType.TYPE_TWITTER.typeId, ShareType.TYPE_TWITTER.type, com.lorrenia.recorder.recorderlib.R.drawable.O))
        }
        adapter.q(shareList)
    }

    /**
     * Hands a usable image path to saveSuccessRun. It reuses the cached capture if the path is
     * non-empty and the file exists; otherwise it captures the card and caches the new path on
     * success. On API 26 and above the capture finishes asynchronously, so saveSuccessRun may run
     * after this method returns. Capture failure, or a missing activity, shows a toast and logs
     * result 3.
     */
    private fun prepareSaveImage(shareTypeId: Int, shareDesc: String, saveSuccessRun: (String) -> Unit) {
        val saveTargetPath = savedImagePath
        if (saveTargetPath.isNullOrEmpty() || !FileUtils.exists(saveTargetPath)) {
            val currAct = this@VoiceRangeCheckShareView.activity
            if (currAct != null) {
                val imagePath = getSaveImagePath()
                captureViewToPath(imagePath, currAct.window, binding.shareContainer, { p, _, _ ->
                    savedImagePath = p
                    saveSuccessRun.invoke(p)
                }, {
                    ToastUtils.showToast(R.string.l50)
                    logShareResult(shareTypeId, shareDesc, 3, "saveTargetViewToPath failure")
                })
            } else {
                ToastUtils.showToast(R.string.l50)
                logShareResult(shareTypeId, shareDesc, 3, "saveTargetViewToPath failure activity is null")
            }
        } else {
            saveSuccessRun.invoke(saveTargetPath)
        }
    }

    /**
     * Reduces the three permission outcomes to two callbacks. Granted inserts the image into the
     * media store. A plain refusal shows a toast and reports "click permission refuse". The
     * settings-dialog case reports without a toast, since the dialog is already on screen.
     */
    private fun requestMediaPermissionAndSave(imagePath: String, picFailureCall: (String) -> Unit, picSuccessCall: () -> Unit) {
        checkStoragePermission({
            insertImageToMediaStore(imagePath, picFailureCall, picSuccessCall)
        }, {
            ToastUtils.showToast(R.string.l50)
            picFailureCall.invoke("click permission refuse")
        }, {
            picFailureCall.invoke("permission refuse and show setting dialog")
        })
    }

    /**
     * Builds cacheDir/share/<userName>.png, using "123456" when there is no user name. For user
     * name "abc" this ends in share/abc.png, so each capture for the same user overwrites the same
     * file.
     */
    private fun getSaveImagePath(): String {
        val userName = UserManager.getUserName() ?: "123456"
        return binding.shareBackground.context.cacheDir.absolutePath + File.separator + "share" + File.separator + userName + ".png"
    }

    /**
     * Removes any earlier file at the path, then renders the view into a bitmap and saves it. Any
     * exception thrown directly in the block, such as a null bitmap failing the !! check, ends in
     * saveFailure.
     */
    private fun captureViewToPath(
        saveImagePath: String,
        window: Window,
        view: View,
        saveSuccess: (String, Int, Int) -> Unit,
        saveFailure: () -> Unit
    ) {
        if (FileUtils.exists(saveImagePath)) {
            FileUtils.delete(saveImagePath)
        }
        runCatching {
            val bitmap = BitmapUtils.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)!!
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val locationX = location[0]
            val locationY = location[1]
            // From API 26, PixelCopy copies the view's on-screen region from the window and
            // delivers the result on the main looper. Older versions use the view's drawing cache
            // synchronously.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The rectangle is in window coordinates: a 1080x1500 view at (0, 300) gives
                // Rect(0, 300, 1080, 1800).
                val rect = Rect(locationX, locationY, locationX + view.width, locationY + view.height)
                PixelCopy.request(
                    window,
                    rect,
                    bitmap,
                    { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            if (BitmapSaver.saveBitmap(bitmap, saveImagePath)) {
                                saveSuccess.invoke(saveImagePath, bitmap.width, bitmap.height)
                            } else {
                                saveFailure.invoke()
                            }
                        } else {
                            saveFailure.invoke()
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            } else {
                view.isDrawingCacheEnabled = true
                // The copy is taken while the cache is still enabled, so the bitmap stays valid
                // after the cache is switched off on the next line.
                val saveTarget = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                if (BitmapSaver.saveBitmap(saveTarget, saveImagePath)) {
                    saveSuccess.invoke(saveImagePath, saveTarget.width, saveTarget.height)
                } else {
                    saveFailure.invoke()
                }
            }
        }.getOrElse { saveFailure.invoke() }
    }


    /**
     * Logs result 3 with the failure reason from the permission or media store step, or result 1
     * once the image is in the gallery.
     */
    private fun saveImageToGallery(shareTypeId: Int, shareDesc: String, path: String) {
        requestMediaPermissionAndSave(path, {
            logShareResult(shareTypeId, shareDesc, 3, it)
        }, {
            logShareResult(shareTypeId, shareDesc, 1, null)
        })
    }

    /**
     * Only a failed launch is logged here. Results after a successful launch arrive as
     * TikTokShareEvent through subscribeShareEvents.
     */
    private fun openTikTok(shareTypeId: Int, shareDesc: String, path: String) {
        if (!ShareAppHelper.shareToTikTok(activity, path, true)) {
            logShareResult(shareTypeId, shareDesc, 3, "start app failure")
            ToastUtils.showToast(R.string.l50)
        }
    }

    /**
     * Shares the image with empty text. The first callback's message is logged as result 3; the
     * second callback logs result 4.
     */
    private fun shareToWhatsApp(shareTypeId: Int, shareDesc: String, path: String) {
        ShareHelper.shareToWhatsApp(context, "", path,
            {
                logShareResult(shareTypeId, shareDesc, 3, it)
            }, {
                logShareResult(shareTypeId, shareDesc, 4, null)
            })
    }

    private fun shareToInstagram(shareTypeId: Int, shareDesc: String, path: String) {
        ShareHelper.shareToInstagram(context, path, {
            logShareResult(shareTypeId, shareDesc, 3, it)
        }, {
            logShareResult(shareTypeId, shareDesc, 4, null)
        })
    }

    /**
     * Creates a new CallbackManager for each share and reports the result through
     * FacebookShareCallback. Without an activity, it shows a toast and logs result 3.
     */
    private fun shareToFacebook(shareTypeId: Int, shareDesc: String, path: String) {
        val currAct = this@VoiceRangeCheckShareView.activity
        if (currAct != null) {
            ShareHelper.shareToFacebook(currAct, path, callbackManager = CallbackManager.Factory.create(),
                callback = FacebookShareCallback(this@VoiceRangeCheckShareView, shareTypeId, shareDesc))
        } else {
            ToastUtils.showToast(R.string.l50)
            logShareResult(shareTypeId, shareDesc, 3, "activity is null")
        }
    }

    /**
     * Passes empty strings for the two text arguments. Callbacks are logged as result 3 with the
     * message, or as result 4.
     */
    private fun shareToTwitter(shareTypeId: Int, shareDesc: String, path: String) {
        ShareHelper.shareToTwitter(context, "", "", path,
            { logShareResult(shareTypeId, shareDesc, 3, it) },
            { logShareResult(shareTypeId, shareDesc, 4, null) })
    }

    /**
     * Every channel first goes through prepareSaveImage, so its handler always receives an
     * existing image path. An id that matches no branch does nothing.
     */
    private fun onShareTargetSelected(shareTypeId: Int, shareDesc: String) {
        when (shareTypeId) {
            0 -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    saveImageToGallery(shareTypeId, shareDesc, it)
                }
            }
            ShareType.TYPE_TIKTOK.typeId -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    openTikTok(shareTypeId, shareDesc, it)
                }
            }
            ShareType.TYPE_WHATSAPP.typeId -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    shareToWhatsApp(shareTypeId, shareDesc, it)
                }
            }
            ShareType.TYPE_INSTAGRAM.typeId -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    shareToInstagram(shareTypeId, shareDesc, it)
                }
            }
            ShareType.TYPE_FACEBOOK.typeId -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    shareToFacebook(shareTypeId, shareDesc, it)
                }
            }
            ShareType.TYPE_TWITTER.typeId -> {
                prepareSaveImage(shareTypeId, shareDesc) {
                    shareToTwitter(shareTypeId, shareDesc, it)
                }
            }
        }
    }

    //外部调用

    fun getLegoAdapter() = adapter

    /**
     * Resets the view for a new result: reloads the channels, stores the activity and close
     * callback, and clears savedImagePath so the first share captures the new data rather than an
     * old card. It does not change visibility.
     */
    fun show(
        ac: Activity, goneCall: (() -> Unit)?,
        midiRangeStr: String?, midiRangeDesc: String?, curVocalRangeInfo: VocalRangeV2Info
    ) {
        loadShareTargets()
        activity = ac
        closeCallback = goneCall
        savedImagePath = null
        //加载头像 昵称 音域等

        binding.shareAvatar.loadImage(UserManager.getCurrentUser()?.avatar, com.lorrenia.quasato.user.R.drawable.i1)

        var name: CharSequence? = UserManager.getNickname()
        val userName: CharSequence? = UserManager.getUserName()
        // Uses the nickname if present, otherwise the user name, otherwise "". For example, an
        // empty nickname and user name "abc" show "abc".
        binding.shareName.text = when {
            name.isNullOrEmpty() -> {
                if (userName.isNullOrEmpty()) "" else userName
            }
            else -> name
        }
        binding.shareRange.text = midiRangeStr ?: ""
        binding.shareRangeDesc.text = midiRangeDesc
        // The range view is reset, given the new data, then refreshed, in that order.
        binding.shareRangeView.reset()
        binding.shareRangeView.setData(curVocalRangeInfo, null)
        binding.shareRangeView.refresh()
        AnalyticsTracker2.logSimpleEvent("sing_vocalrangetest_sharepage_show")

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing here rather than in show means TikTok results are received only while the
        // view is in a window.
        subscribeShareEvents()
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Hides the view, runs the caller's callback, then deletes the cached capture. The path is
     * kept, but prepareSaveImage checks that the file exists, so the next share captures again.
     */
    fun setCloseShareView(goneCall: (() -> Unit)?) {
        visibility = View.GONE
        goneCall?.invoke()
        savedImagePath?.let {
            if (FileUtils.exists(it)) {
                FileUtils.delete(it)
            }
        }
    }

    /**
     * A null or empty result from MediaStoreUtils.insertImage counts as failure and shows
     * R.string.l50; anything else shows R.string.k50 and reports success.
     */
    private fun insertImageToMediaStore(imagePath: String, picFailureCall: (String) -> Unit, picSuccessCall: () -> Unit) {
        val insertImage = MediaStoreUtils.insertImage(AppContextHolder.context(), imagePath)
        if (insertImage.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.l50)
            picFailureCall.invoke("insert image to media store failure")
        } else {
            ToastUtils.showToast(R.string.k50)
            picSuccessCall.invoke()
        }
    }

    companion object

}
