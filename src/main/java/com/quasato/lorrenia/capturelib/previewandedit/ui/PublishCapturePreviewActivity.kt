/*
 * Hosts one capture read from the launching intent and shows either a video preview and publish
 * screen (type 1) or a picture edit screen (type 2). initData builds the matching fragment before
 * the base onCreate runs, and initView places it in the fragment container and registers this
 * activity as its listener. Fragment callbacks then drive the flow: onNextComplete leads to a
 * login check and a video publish, or to the picture publish page. At-user and topic picker
 * results are passed back to the preview fragment, and helpers make the status and navigation bars
 * transparent.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.j
import androidx.fragment.app.p
import androidx.fragment.app.s
import captureedit.CaptureEditCallback
import capturepublish.CapturePublisher
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.cache.MemoryCache
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.LoginSource
import config.AppConfig
import dialogs.DialogHelper
import login.DialogBuilder
import picturepost.navigation.openPicturePublish
import publishing.PublishCallback
import router.IntentFactory
import statusbar.SMStatusBarHandler

class PublishCapturePreviewActivity : SMBaseActivity(), CaptureEditCallback, PublishCallback<CaptureInfo> {
    /**
     * Set only when captureInfo.type is 1; stays null otherwise, so every use goes through a safe
     * call.
     */
    private var previewFragment: PublishCapturePreviewFragment? = null
    /**
     * Set only when captureInfo.type is 2, so at most one of the two fragment fields is ever
     * non-null.
     */
    private var pictureEditFragment: PictureEditFragment? = null
    /**
     * Lazy, so the dialog is built on the first showProgress or hideProgress call; a hideProgress
     * before any show still creates it.
     */
    private val loadingView: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private var captureInfo: CaptureInfo? = null
    /**
     * Read from the intent and passed only to PictureEditFragment.newInstance.
     */
    private var isStartForResult = false
    private var isFromDraft = false
    private var fromSource: String? = null
    private var publishFrom: String? = null
    private var captureSource: String? = null

    companion object {
        const val EXTRA_PUBLISH_TOPIC_MODEL = "publish_topic_model"
        const val KEY_IS_START_FOR_RESULT = "key_is_start_for_result"
        const val KEY_RESULT_PICTURE_ITEM = "key_result_picture_item"
        const val KEY_IS_FROM_DRAFT = "is_from_draft"
    }

    /**
     * Hands the fragment's intent back to the caller as RESULT_OK, then closes this screen.
     */
    override fun onReturnResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Detaches this activity as listener from whichever fragment exists, then finishes with any
     * shared element return transition.
     */
    override fun onCloseEditPage() {
        previewFragment?.setPublishListener(null)
        pictureEditFragment?.setEditListener(null)
        supportFinishAfterTransition()
    }

    override fun onNextComplete(captureInfo: CaptureInfo?) {
        // A null capture is ignored, so nothing is published or opened.
        captureInfo ?: return
        handleNextStep(captureInfo)
    }

    /**
     * needCloseParent is not read; the page always just finishes.
     */
    override fun closePage(needCloseParent: Boolean) {
        finish()
    }

    override fun success(publishType: String, captureInfo: CaptureInfo?, editStep: String?) {
    }

    override fun saveDraft(captureInfo: CaptureInfo) {
        // Draft saving is delegated entirely to CapturePublisher with this activity and the
        // capture.
        CapturePublisher.saveDraft(this, captureInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so captureInfo and the fragment exist before the layout is
        // set and initView attaches them.
        initData()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_capture_preview)
        initView()
    }

    private fun initData() {
        captureSource = intent.getStringExtra("capture_source")
        captureInfo = intent.getParcelableExtra("extra_capture_info")
        // The literal keys match the companion constants KEY_IS_START_FOR_RESULT and
        // KEY_IS_FROM_DRAFT.
        isStartForResult = intent.getBooleanExtra("key_is_start_for_result", false)
        isFromDraft = intent.getBooleanExtra("is_from_draft", false)
        fromSource = intent?.getStringExtra("from")
        publishFrom = intent?.getStringExtra("publish_from")
        // Only the first topic is used; it is null when the extra info, the list, or its first
        // element is missing.
        val topicModel =
            captureInfo?.captureExtraInfo?.topicModelList?.getOrNull(0)
        // With no capture the page closes, and both the run block below and initView then do
        // nothing.
        if (captureInfo == null)
            onCloseEditPage()
        captureInfo?.run {
            // Any type other than 1 or 2 builds no fragment; initView later finishes the activity
            // for it.
            when (this.type) {
                1 -> {
                    //视频编辑
                    previewFragment = PublishCapturePreviewFragment.newInstance(this, captureSource, topicModel, isFromDraft, publishFrom)
                }
                2 -> {
                    pictureEditFragment = PictureEditFragment.newInstance(
                        this,
                        isStartForResult
                    )
                }
            }
        }
    }

    private fun initView() {
        captureInfo?.run {
            when (type) {
                1 -> {
                    previewFragment?.let {
                        supportFragmentManager.p()
                            .s(R.id.fragment_container, it)
                            .j()
                        // After this, an extra info fragment replaces publish_edit_extra_info,
                        // built from the description, first topic, whether groupInfo exists, the
                        // group's needPostTemplate flag (false when there is no group), location,
                        // publishFrom and creator plan.
                        it.setPublishListener(this@PublishCapturePreviewActivity)
                        // The video's details panel sits beside the preview, which hears its results (Post among them).
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.publish_edit_extra_info, PublishEditExtraInfoFragment.create(
                                captureExtraInfo?.descInfo,
                                captureExtraInfo?.topicModelList?.getOrNull(0),
                                videoInfo.groupInfo != null,
                                videoInfo.groupInfo?.needPostTemplate ?: false,
                                captureExtraInfo?.location,
                                publishFrom,
                                captureExtraInfo?.creatorPlan
                            ))
                            .commit()
                    }
                }
                2 -> {
                    pictureEditFragment?.let {
                        supportFragmentManager.p()
                            .s(R.id.fragment_container, it)
                            .j()
                        // The picture path has no extra info panel; only the edit listener is
                        // registered.
                        it.setEditListener(this@PublishCapturePreviewActivity)
                    }
                }
                else -> {
                    //出错时直接关闭
                    finish()
                }
            }
        }

    }

    override fun onDestroy() {
        // Overwrites the cached "key_capture_post" entry with an empty string whenever this page
        // is destroyed.
        MemoryCache.getInstance().put(AppContextHolder.getContext(), "key_capture_post", "")
        // Unregisters this activity from PublishManager before the base teardown.
        PublishManager.unregister(this)
        super.onDestroy()
    }

    fun onOpenAt() {
        // Request code 1000 is one of the codes onActivityResult forwards to the preview fragment.
        startActivityForResult(
            IntentFactory.buildAtUserIntent(this),
            1000
        )
    }

    fun onOpenTopic() {
        // Request code 1001 is routed the same way as 1000 in onActivityResult.
        startActivityForResult(
            IntentFactory.buildTopicIntent(this),
            1001
        )
    }

    /**
     * 对应 [onOpenTopic] 和 [onOpenAt] 的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results stop here, so the fragment only sees RESULT_OK data.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Codes 999, 1000 and 1001 go to the preview fragment alone; for a picture capture
            // previewFragment is null and the result is dropped.
            999,
            1000,
            1001,
            -> {
                previewFragment?.onActivityResult(requestCode, resultCode, data)
            }
            else -> {
            }
        }
    }

    override fun getCurrentPageName(): String {
        // Each branch falls back to "video_edit", so a missing fragment or unknown type still
        // yields a page name.
        return when (captureInfo?.type) {
            1 -> previewFragment?.pageName ?: "video_edit"
            2 -> pictureEditFragment?.pageName ?: "video_edit"
            else -> "video_edit"
        }
    }

    override fun showProgress() {
        loadingView.show(false, false)
    }

    override fun hideProgress() {
        loadingView.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Logged on every onStart, so returning from a picker logs the show event again.
        AnalyticsTracker2.logEvent("sing_captureeditpage_show")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Status bar setup runs after onCreate, once the content view is in place.
        SMStatusBarHandler.getInstance()
            .setup(this, false)
    }

    /**
     * Applies both bar helpers below to this activity's window.
     */
    fun setTranslucentStatus() {
        transparentStatusBar(window)
        transparentNavigationBar(window)
    }


    fun transparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Adds the stable and fullscreen layout flags to the existing bits, so content is laid out
        // behind the status bar without clearing other flags.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Passing true clears the light status bar flag, so the bar draws light text over the
        // transparent background.
        setStatusBarTextColor(window, true)
    }

    /**
     * 修改状态栏文字颜色
     *
     * @param light
     */
    fun setStatusBarTextColor(window: Window, light: Boolean) {
        val systemUiVisibility = window.decorView.systemUiVisibility
        // Example: light = true masks the flag out with and inv(); light = false ORs it in, asking
        // for dark text.
        val newVisibility =
            if (light) systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() else systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = newVisibility
    }

    /**
     * 透明导航栏
     *
     * @param window
     */
    //导航栏 navigation
    fun transparentNavigationBar(window: Window) {
        // setNavigationBarContrastEnforced exists only from API 29, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false)
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var systemVisi = window.decorView.systemUiVisibility
        // Lets content extend under the navigation bar while keeping the other visibility bits.
        systemVisi = systemVisi or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = systemVisi
        window.navigationBarColor = Color.TRANSPARENT
        setNavigationBarBtnColor(window, true)
    }

    /*
       只有到API26（AndroidO）才有这样的特性--导航栏按钮颜色
       即使低于AndroidO，设置此特性后，不影响代码执行，不会抛异常
       所以除了下面的分支判断，不用在外层做 版本判断
     */
    fun setNavigationBarBtnColor(window: Window, light: Boolean) {
        // The light navigation bar flag is applied only from API 26; on older versions this method
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var systemUiVis = window.decorView.systemUiVisibility
            systemUiVis = if (light) {
                systemUiVis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                systemUiVis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            window.decorView.systemUiVisibility = systemUiVis
        }
    }

    private fun handleNextStep(captureInfo: CaptureInfo) {
        // Type 1 goes through a login check; every other type, not just 2, opens the picture
        // publish page.
        if (captureInfo.type == 1) {
            //发布短视频
            DialogBuilder(this).checkLogin(false, LoginSource.CAPTURE)
                .subscribe { isLogin ->
                    if (isLogin) {
                        CapturePublisher.publishVideo(this, captureInfo, fromSource)
                    } else if (AppConfig.AppSettings.shouldConfirmGuestPublish()) {
                        showConfirmDialog {
                            CapturePublisher.publishVideo(this, captureInfo, fromSource)
                        }
                    }
                }
        } else {
            //发布图文动态
            IntentFactory.openPicturePublish(this, captureInfo)
        }
    }

    private fun showConfirmDialog(onConfirm: () -> Unit) {
        // The first listener runs onConfirm and the second does nothing; if createAlertDialog
        // returns null, no dialog is shown.
        DialogHelper.createAlertDialog(
            this,
            ResourceUtils.getString(SharedR.string.capture_publish_confirm_message),
            ResourceUtils.getString(SharedR.string.capture_publish_confirm_title),
            ResourceUtils.getString(SharedR.string.btn_cancel_2),
            DialogInterface.OnClickListener { _, _ ->
                onConfirm()
            },
            ResourceUtils.getString(SharedR.string.capture_publish_confirm_cancel),
            DialogInterface.OnClickListener { _, _ ->
            }
        )?.show()
    }
}
