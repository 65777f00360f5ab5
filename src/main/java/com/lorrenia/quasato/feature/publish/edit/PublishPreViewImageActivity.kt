/*
 * Hosts PublishPreViewImageFragment, handing it the image model, topic, description and draft flag
 * read from the intent extras. The page stays registered with PublishManager from initView until
 * onDestroy. The fragment drives this page through keyed results: one closes the page, setting
 * RESULT_OK if the bundle asks for it, and two others show or hide a loading dialog. The companion
 * builds the launch intent and lets a caller finish with the model as its result.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.commit
import databinding.ActivityPublishPreviewImageBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.registerFragmentReceiver as setResultListener
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.view.LoadingDialog

/**
 * 编辑中转页面
 */
class PublishPreViewImageActivity : BaseActivity<ActivityPublishPreviewImageBinding>() {
    override fun pageId(): String = "PublishEditImage"

    override fun getLayout(): ActivityPublishPreviewImageBinding = ActivityPublishPreviewImageBinding.inflate(layoutInflater)

    override fun setTranslucentStatus() {
        // Only the status bar is made transparent on this page.
        transparentStatusBar(window)
    }

    fun initToolbar() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Bound while the page is open (released in onDestroy), so its post reaches the publish service.
        PublishManager.register(this)
        // Missing extras give false or null, and these values are passed on to the fragment
        // unchanged.
        val fromDraft = intent.getBooleanExtra("publish_from_draft", false)
        val topicModel: TopicModel? = intent.getParcelableExtra("publish_topic_model")
        val describe = intent.getStringExtra("describe")
        // Without an image model no fragment is added, but the result listeners below are still
        // registered.
        intent.getParcelableExtra<PublishImageModel>("publish_image_model")?.run {
            supportFragmentManager.commit {
                replace(R.id.fragment_container, PublishPreViewImageFragment.newInstance(this@run, fromDraft, topicModel, describe))
            }
        }
        // These keys must match the ones the fragment sends. A close without
        // "edit_image_result_ok" finishes without calling setResult here.
        setResultListener("edit_image_close_page") { _, bundle ->
            if (bundle.getBoolean("edit_image_result_ok")) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        setResultListener("edit_image_show_loading") { _, _ ->
            showProgress()
        }
        setResultListener("edit_image_dismiss_loading") { _, _ ->
            hideProgress()
        }
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy, mirroring the register call in initView.
        PublishManager.unregister(this)
        super.onDestroy()
    }

    /**
     * Created on first use, so a hide that arrives before any show builds the dialog only to
     * dismiss it.
     */
    private val progressDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private fun hideProgress() {
        progressDialog.dismiss()
    }

    private fun showProgress() {
        progressDialog.setMessage(ScreenUtils2.getLoadingText())
        progressDialog.show(false, false)
    }

    fun setNavigationBarBtnColor(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window.decorView
            val vis = decorView.systemUiVisibility
            // A true value clears the light-navigation flag, giving light buttons on API 26 and
            // above.
            window.decorView.systemUiVisibility = if (light) {
                vis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    fun setStatusBarTextColor(window: Window, light: Boolean) {
        val decorView = window.decorView
        val vis = decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun transparentNavigationBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Extends the layout under the navigation bar before making that bar transparent.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
        setNavigationBarBtnColor(window, true)
    }

    fun transparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setStatusBarTextColor(window, true)
    }

    companion object {
        /**
         * initView reads the same key as a literal string, so the two must stay equal.
         */
        const val EXTRA_PUBLISH_IMAGE_MODEL = "publish_image_model"
        /**
         * 创建启动Intent
         */
        fun createIntent(
            context: Context,
            imageModel: PublishImageModel,
            topicModel: TopicModel?,
            desc: String? = null,
            isFromDraft: Boolean = false
        ): Intent {
            // The topic and description may be null. The draft flag is read back in initView with
            // false as its default.
            return Intent(context, PublishPreViewImageActivity::class.java).apply {
                putExtra(EXTRA_PUBLISH_IMAGE_MODEL, imageModel)
                putExtra("publish_topic_model", topicModel)
                putExtra("describe", desc)
                putExtra("publish_from_draft", isFromDraft)
            }
        }

        /** Opens the page for [imageModel] (the saved picture's model); nothing for a null activity or model. */
        fun start(activity: Activity?, imageModel: PublishImageModel?) {
            activity ?: return
            imageModel ?: return
            activity.startActivity(createIntent(activity, imageModel, null))
        }

        /**
         * Sets RESULT_OK with the model under EXTRA_PUBLISH_IMAGE_MODEL, even when the model is
         * null, and then finishes. A null activity does nothing.
         */
        fun finishWithResult(
            activity: Activity?,
            imageModel: PublishImageModel?
        ) {
            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(EXTRA_PUBLISH_IMAGE_MODEL, imageModel)
            })
            activity?.finish()
        }
    }
}
