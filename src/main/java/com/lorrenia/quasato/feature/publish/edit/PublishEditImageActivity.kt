/*
 * Hosts the image-editing fragment and hands it the image model, topic, description and draft flag
 * read from the launching intent. The fragment drives the activity through three fragment-result
 * keys: one closes the page, setting RESULT_OK when its bundle says so, and the other two show and
 * hide a loading overlay. onCreate makes the status bar transparent and calls
 * SendBindHelper.bindService. onDestroy makes the matching unbindService call before the activity
 * is torn down. createIntent and start build the launch intent.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.send.job.SendBindHelper
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import databinding.ActivityPublishEditImageBinding as PublishEditImageBinding

class PublishEditImageActivity : BaseActivity<PublishEditImageBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val isFromDraft = intent.getBooleanExtra("publish_from_draft", false)
        val topicModel = intent.getParcelableExtra<TopicModel>("publish_topic_model")
        val desc = intent.getStringExtra("describe")
        val model = intent.getParcelableExtra<PublishImageModel>("publish_image_model")
        // The fragment is added only when an image model arrived, so without one the container
        // stays empty. commitAllowingStateLoss avoids the exception that commit would throw if
        // state were already saved.
        if (model != null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, PublishEditImageFragment.newInstance(model, isFromDraft, topicModel, desc)).commitAllowingStateLoss()
        }
        observeFragmentResult(this, "edit_image_close_page") { _, result ->
            if (result.getBoolean("edit_image_result_ok")) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        observeFragmentResult(this, "edit_image_show_loading") { _, _ ->
            publish()
        }
        observeFragmentResult(this, "edit_image_dismiss_loading") { _, _ ->
            hideLoading()
        }
    }

    override fun createBinding(): PublishEditImageBinding = PublishEditImageBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarTransparent(true)
        // A notch height of 0 makes the window full screen, while notched screens keep their
        // status bar area.
        if (ScreenUtils.getNotchHeight() == 0) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        SendBindHelper.bindService(this)
    }

    override fun onAfterLoad() {
    }

    override fun getPageName(): String = "PublishEditImage"

    private fun hideLoading() {
        this.presenter.dismiss()
    }

    private fun publish() {
        presenter.show(false, false, ScreenUtils2.getLoadingText())
    }

    override fun onDestroy() {
        // Unbinding comes before super, pairing it with the bind in onCreate while the activity is
        // still valid.
        SendBindHelper.unbindService(this)
        super.onDestroy()
    }

    /**
     * The overlay is created lazily, so the first show or dismiss builds it after the activity
     * already exists.
     */
    private val presenter by lazy { LoadingView2(this) }

    companion object {
        fun createIntent(
            context: Context,
            imageModel: PublishImageModel,
            topicModel: TopicModel?,
            desc: String? = null
        ): Intent {
            val intent = Intent(context, PublishEditImageActivity::class.java)
            intent.putExtra("publish_image_model", imageModel)
            intent.putExtra("publish_topic_model", topicModel)
            intent.putExtra("describe", desc)
            return intent
        }

        /**
         * Only start adds the draft flag. An intent from createIntent alone reads it as false, and
         * because start passes no description, the describe extra arrives as null.
         */
        fun start(context: Context, imageModel: PublishImageModel, model: TopicModel?, z: Boolean) {
            val intent = createIntent(context, imageModel, model)
            intent.putExtra("publish_from_draft", z)
            context.startActivity(intent)
        }
    }
}
