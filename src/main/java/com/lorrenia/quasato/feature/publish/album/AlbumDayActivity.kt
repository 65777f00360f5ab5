/*
 * Hosts the publish flow: it reads extras from the launching intent, loads topic details, and
 * sends image selections on to the image-edit screen. It finishes when editing returns RESULT_OK
 * or a PublishDoneEvent arrives. A topic from topicViewModel is cached in selectedTopic and
 * broadcast with ContextExt.sendBundle. Cover and preview images from imageViewModel each launch
 * PublishEditImageActivity through editImageLauncher. A sticky CreatorActivityEvent is cleared
 * and, when requested, reposted during setup, then cleared again in onDestroy.
 */
package com.lorrenia.quasato.feature.publish.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity
import com.lorrenia.quasato.feature.publish.prepose.PreposeViewModel
import com.lorrenia.quasato.feature.publish.viewmodel.PublishTopicViewModel
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.model.PublishImageModel
import creator.CreatorActivityEvent
import databinding.ActivityPublishMainBinding
import publishevents.PublishDoneEvent
import rxbus.RxBus
import tracking.PublishTracker

class AlbumDayActivity : BaseActivity<ActivityPublishMainBinding>() {

    private var selectedTopic: TopicModel? = null
    /**
     * Registered as a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK closes this screen; a cancelled edit
     * leaves the user here, and no result data is passed on.
     */
    private val editImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    private val prepareViewModel: PreposeViewModel by viewModels()
    private val imageViewModel: PublishViewModel by viewModels()
    private val topicViewModel: PublishTopicViewModel by viewModels()
    /**
     * Lazy, so the intent is read on first use, once the activity has its intent.
     */
    private val initialTopic by lazy { readTopicModel(this) }

    private val describeText by lazy { intent?.getStringExtra("describe") }

    private val topicId by lazy { intent?.getStringExtra("topic_id") }

    override fun getLayout(): ActivityPublishMainBinding {
        return ActivityPublishMainBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "publish"
    }

    override fun setupWindow() {
        super.setupWindow()
        setFullScreen()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initData() {
        super.initData()
        // Topic details are requested only when a topic_id extra is present.
        topicId?.also {
            topicViewModel.loadTopicDetail(it)
        }
        PlayerFocusChangedEvent.post(20)
        PublishTracker.trackHashtag(intent.getStringExtra("hashTagId"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If no fragment has this tag, the lookup yields null and the primary navigation fragment
        // is cleared.
        val fragment = supportFragmentManager.findFragmentByTag("publish_main")
        supportFragmentManager.commit {
            setPrimaryNavigationFragment(fragment)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Defaults to false when the extra is absent, and is set before any observer runs.
        prepareViewModel.isEditMode = intent.getBooleanExtra(PUBLISH_IS_EDIT_MODE, false)
        topicViewModel.topic.observe(this) {
            // Topics with a null or empty id are ignored, so selectedTopic keeps the last valid
            // topic.
            if (it.topicId.isNullOrEmpty()) return@observe
            selectedTopic = it
            ContextExt.sendBundle(
                this,
                EXTRA_PUBLISH_TOPIC_MODEL,
                bundleOf(EXTRA_PUBLISH_BUNDLE_TOPIC to it)
            )
        }
        imageViewModel.coverImage.observe(this) {
            if (it != null) {
                editImageLauncher.launch(
                    PublishEditImageActivity.createIntent(
                        this,
                        it,
                        imageViewModel.topic,
                        describeText
                    )
                )
                // Resetting to null makes the null check skip the value that LiveData redelivers
                // to a new observer, for example after recreation, so the same cover does not open
                // the editor twice.
                imageViewModel.coverImage.value = null
            }
        }
        // Unlike the cover path, which uses imageViewModel.topic, this path prefers the topic from
        // the intent and falls back to selectedTopic.
        imageViewModel.previewImage.observe(this) {
            editImageLauncher.launch(
                PublishEditImageActivity.createIntent(
                    this,
                    it!!,
                    initialTopic ?: selectedTopic,
                    describeText
                )
            )
        }
        // Every PublishDoneEvent records the publish in tracking and then closes this screen; the
        // subscription is handed to addDispose.
        addDispose(RxBus.getInstance().toObservable(PublishDoneEvent::class.java).subscribe {
            PublishTracker.trackPublishDone()
            finish()
        })

        // A stale sticky event is removed first, so a previous launch's flag does not carry over.
        // The flag is reposted only when the extra equals exactly "true".
        RxBus.getInstance().removeSticky(CreatorActivityEvent::class.java)
        if (intent.getStringExtra("isCreatorActivity") == "true") {
            RxBus.getInstance().postSticky(CreatorActivityEvent())
        }
    }

    override fun initEvents() {
    }

    /**
     * On RESULT_OK, the returned data is passed back to this activity's caller before finishing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky event so it does not outlive this screen.
        RxBus.getInstance().removeSticky(CreatorActivityEvent::class.java)
    }


    private fun readTopicModel(activity: AlbumDayActivity): TopicModel? {
        return activity.intent.getParcelableExtra(EXTRA_PUBLISH_TOPIC_MODEL)
    }

    companion object {
        const val EXTRA_PUBLISH_TOPIC_MODEL = "publish_topic_model"
        const val EXTRA_PUBLISH_BUNDLE_TOPIC = "publish_bundle_topic_model"
        const val PUBLISH_IS_EDIT_MODE = "publish_is_edit_mode"

        fun start(
            context: Context,
            requestCode: Int,
            uris: ArrayList<String>,
            isEditMode: Boolean
        ) {
            val intent = Intent(context, AlbumDayActivity::class.java).apply {
                putStringArrayListExtra("select_uris", uris)
                putExtra(PUBLISH_IS_EDIT_MODE, isEditMode)
            }
            // Only an Activity can receive the result for requestCode. Other contexts need
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
