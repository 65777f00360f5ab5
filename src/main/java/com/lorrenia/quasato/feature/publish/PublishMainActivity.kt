/*
 * Hosts the publish screen: it reads an optional topic, description and topic id from the
 * launching intent, loads the topic, and sends any cover or preview image from PublishViewModel to
 * PublishEditImageActivity through one result launcher. The page closes when editing returns
 * RESULT_OK, when a PublishDoneEvent arrives, or when a ShowEvent of an unlisted type arrives.
 * Window flags are set in setupWindow, and the event subscriptions made in initData and
 * initListeners are handed to addDisposable.
 */
package com.lorrenia.quasato.feature.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity
import com.lorrenia.quasato.feature.publish.viewmodel.PublishTopicViewModel
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import publishevents.PublishDoneEvent
import eventbus.EventBus
import showevents.ShowEvent
import tracking.PublishTracker
import databinding.ActivityPublishMainBinding
import schedulers.RxSchedulers

class PublishMainActivity : BaseActivity<ActivityPublishMainBinding>() {

    private val publishViewModel: PublishViewModel by viewModels()
    private val topicViewModel: PublishTopicViewModel by viewModels()

    /**
     * The last topic with a non-empty id from topicViewModel; used for preview edits only when no
     * topic came in the intent.
     */
    private var topicModel: TopicModel? = null
    /**
     * Lazy, so the intent is read on first use rather than at construction.
     */
    private val topicModelExtra: TopicModel? by lazy { intent.getParcelableExtra(EXTRA_TOPIC) }
    private val describeExtra by lazy { intent?.getStringExtra("describe") }
    private val topicIdExtra by lazy { intent?.getStringExtra("topic_id") }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started; both edit paths share it.
     */
    private val editImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onEditResult(it) }

    override fun onAfterLoad() {

    }

    override fun getPageName(): String =
        "publish"

    override fun createBinding(): ActivityPublishMainBinding = ActivityPublishMainBinding.inflate(layoutInflater)

    override fun initPresenter() {
    }

    override fun setupWindow() {
        super.setupWindow()
        val notchType = ScreenUtils.getNotchType()
        // Fullscreen is requested only when getNotchType returns 0.
        if (notchType == 0) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        if (ScreenUtils.hasNavigationBar(this)) {
            // Any Exception or Error from setting the bar colours is caught and dropped, so the
            // keep-screen-on flag below is still added.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.navigationBarColor = ResourceUtils.getColor(com.lorrenia.common.R.color.b)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.navigationBarDividerColor = ResourceUtils.getColor(com.lorrenia.common.R.color.b)
                }
            } catch (e: Exception) {
                e.message
            } catch (e: Error) {
                e.message
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initData() {
        super.initData()
        topicIdExtra?.let { topicViewModel.loadTopicDetail(it) }
        // Posted before this page subscribes to ShowEvent, and type 20 is one of the types
        // handleCloseEvent ignores.
        EventBus.getDefault().post(ShowEvent(20))
        // Observed on the main thread so finish runs there.
        addDisposable(EventBus.getDefault().toObservable(ShowEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe(this::handleCloseEvent))
        PublishTracker.trackHashtag(intent.getStringExtra("hashTagId"))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // May find no fragment, in which case the transaction clears the primary navigation
        // fragment; state loss is allowed so a commit after state saving does not throw.
        val fragment = supportFragmentManager.findFragmentByTag("publish_main")
        supportFragmentManager.beginTransaction().apply {
            setPrimaryNavigationFragment(fragment)
        }.commitAllowingStateLoss()
    }

    override fun initListeners() {
        super.initListeners()
        topicViewModel.topic.observe(this) { onTopicSelected(it) }
        publishViewModel.coverImage.observe(this) { onImageReady(it) }
        publishViewModel.previewImage.observe(this) { onImageEdit(it) }
        addDisposable(EventBus.getDefault().toObservable(PublishDoneEvent::class.java).subscribe(this::onPublishDone))
    }

    // Any show event other than the listed types closes this page.
    private fun handleCloseEvent(it: ShowEvent) {
        when (it.type) {
            20,
            0,
            11,
            4,
            -> {
            }
            else -> finish()
        }
    }

    private fun onTopicSelected(topicModel: TopicModel) {
        // Topics without an id are ignored, so an empty load keeps the previous topic; a valid one
        // is stored and broadcast in a bundle.
        if (topicModel.topicId.isNullOrEmpty()) return
        this.topicModel = topicModel
        ContextExt.sendBundle(this, "publish_topic_model", bundleOf("publish_bundle_topic_model" to topicModel))
    }

    private fun onImageReady(imageModel: PublishImageModel?) {
        imageModel ?: return
        editImageLauncher.launch(PublishEditImageActivity.createIntent(this, imageModel, publishViewModel.topic, describeExtra))
        // Clearing the value keeps a later re-delivery of the same LiveData value from opening the
        // editor twice, since the observer returns early on null.
        publishViewModel.coverImage.value = null
    }

    private fun onImageEdit(imageModel: PublishImageModel) {
        // The intent's topic wins over the loaded one, unlike onImageReady, which takes its topic
        // from publishViewModel.
        val topic = topicModelExtra ?: topicModel
        editImageLauncher.launch(PublishEditImageActivity.createIntent(this, imageModel, topic, describeExtra))
    }

    private fun onPublishDone(it: PublishDoneEvent) {
        PublishTracker.trackPublishDone()
        finish()
    }

    private fun onEditResult(result: ActivityResult) {
        // Any other result, such as a cancel, leaves this page open for another pick.
        if (result.resultCode == Activity.RESULT_OK) finish()
    }

    companion object {
        const val EXTRA_TOPIC = "publish_topic_model"

        /**
         * Opens the composer's album from the post editor's image button (the second version's
         * AlbumDayActivity.start) with the paths already picked and whether the
         * post has a recording, as that page's extras.
         */
        fun start(context: Context, requestCode: Int, uris: ArrayList<String>, hasSM: Boolean) {
            val intent = Intent(context, PublishMainActivity::class.java)
                .putStringArrayListExtra("select_uris", uris)
                .putExtra("publish_is_edit_mode", hasSM)
            // Started for a result from an Activity so requestCode reaches the caller; any other
            // context needs FLAG_ACTIVITY_NEW_TASK.
            if (context is Activity) context.startActivityForResult(intent, requestCode)
            else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun launch(
            context: Context,
            requestCode: Int,
            topic: TopicModel?
        ) {
            val intent = Intent(context, PublishMainActivity::class.java)
            // The topic may be null, and it is read back through topicModelExtra under the same
            // key.
            intent.putExtra(EXTRA_TOPIC, topic)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

}
