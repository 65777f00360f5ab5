/*
 * Hosts the post editor: it reads a draft or a tweet to re-edit from the intent, passes it and any
 * community or topic extras to a DelegateManager, and reacts to the manager's event codes 3 (save
 * the draft and finish) and 5 (publish). Publishing runs in a fixed order: track the click, run
 * the server's activity-topic check (possibly waiting on a message dialog), join the chosen
 * community when needed, then save the draft entity and submit a TweetPublishJob to
 * PublishManager. delegateManager is built in initView and used by nearly every method, always
 * through ?., so a call made while it is null does nothing. Network calls run on Dispatchers.IO
 * inside lifecycleScope.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityItem
import com.lorrenia.quasato.feature.publish.edit.bean.DraftData
import com.lorrenia.quasato.feature.publish.edit.bean.mediaType
import com.lorrenia.quasato.feature.publish.edit.bean.toDraftEntity
import com.lorrenia.quasato.feature.publish.edit.delegate.CommunityDelegate
import com.lorrenia.quasato.feature.publish.edit.delegate.DelegateManager
import com.lorrenia.quasato.feature.publish.edit.delegate.MediaExploreDelegate
import com.lorrenia.quasato.feature.publish.edit.delegate.TitleDelegate
import com.lorrenia.quasato.feature.publish.edit.server.ApiService
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishCommunityViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.general.publish.PublishManager
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserStore
import converter.TweetDraftConverter
import databinding.PublishEditBinding
import job.TweetPublishJob
import network.ServiceBuilder as ApiClient
import app.AppInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PublishPostActivity : BaseActivity<PublishEditBinding>() {

    /**
     * Null until initView builds it; every use goes through ?., so calls made before then are
     * skipped without error.
     */
    private var delegateManager: DelegateManager? = null
    private val viewModel: PublishCommunityViewModel by viewModels()
    /**
     * Read once on first use; a missing extra means new post, and only EDIT_MODE_REEDIT changes
     * which extra loadDraftFromIntent reads.
     */
    private val editMode by lazy {
        intent.getIntExtra(EXTRA_EDIT_MODE, EDIT_MODE_NEW_POST)
    }

    /**
     * Built on the first network call, using the context from AppContextHolder rather than this
     * activity.
     */
    private val server: ApiService by lazy {
        ApiClient.Builder(AppContextHolder.getContext()).create(ApiService::class.java)
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): PublishEditBinding = PublishEditBinding.inflate(layoutInflater)

    /**
     * The draft is loaded and dispatched before the extras and observers, and the same draftData
     * is captured by both observers so that saving and publishing keep its draftId. Guide count
     * example: stored 2 becomes 3 and checkGuide(2) may show the guide; stored 4 becomes 5 and
     * checkGuide(4) never shows it.
     */
    override fun initData() {
        super.initData()
        val draftData = loadDraftFromIntent()
        handleCommunityExtras()
        fetchCommunityList()

        handleTopicExtras()
        registerObserver(3) {
            saveDraftAndFinish(draftData)
        }

        registerObserver(5) {
            publishFromClick(draftData)
        }

        // the stored count is raised on every page open; the guide is only shown while it is small
        val guideTimes = UserStore.getPostGuideCount()
        UserStore.setPostGuideCount(guideTimes + 1)
        checkGuide(guideTimes)
    }

    /**
     * Sends event 4 when count is at most 3 and the response has has_post exactly false; a null
     * response or a missing key shows nothing. Any exception from the call also sends event 4
     * under the same limit, e.g. count 3 with a failed request shows the guide, count 4 never
     * does.
     */
    private fun checkGuide(count: Int) {
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    server.checkPost()
                }
                val hasPost = response?.get("has_post")
                if (count <= 3 && hasPost == false) {
                    delegateManager?.sendEvent(4)
                }
            } catch (e: Exception) {
                if (count <= 3) {
                    delegateManager?.sendEvent(4)
                }
            }
        }
    }

    /**
     * Loads the community list and passes its size to the delegates (0 on failure).
     */
    private fun fetchCommunityList() {
        // The query is an empty string; a null result or a null list also gives 0 through the
        // elvis, so delegates get the same value for an empty list and a failed call.
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    server.getCommunity("")
                }
                delegateManager?.sendEventWithData(
                    10,
                    result?.list?.size ?: 0
                )
            } catch (e: Exception) {
                delegateManager?.sendEventWithData(10, 0)
            }
        }
    }

    /**
     * Reads the delegates' current values without suspending. Video wins over image when both
     * values exist, and each missing value is recorded as the literal string "null". community_id
     * is added whenever the community value is non-null; if that value is not a CommunityItem, the
     * id becomes the string "null" through toString on null. A title that is not a String is put
     * as null.
     */
    private fun buildAnalyticsParams(): AnalyticsTracker.EventBuilder {
        val mediaDelegate = delegateManager?.getDelegate(MediaExploreDelegate)
        val communityDelegate = delegateManager?.getDelegate(CommunityDelegate.KEY)
        val titleDelegate = delegateManager?.getDelegate(TitleDelegate)

        val hasPic = mediaDelegate?.getValues()?.get("publishImageModel") != null
        val hasVideo = mediaDelegate?.getValues()?.get("captureInfo") != null
        val title = titleDelegate?.getValues()?.get("title")
        val community = communityDelegate?.getValues()?.get("communityItem")
        val communityItem = community as? CommunityItem

        return AnalyticsTracker.EventBuilder().apply {
            val mediaType = when {
                hasVideo -> "video"
                hasPic -> "image"
                else -> null
            }
            if (mediaType != null) {
                putString("if_pic", mediaType)
            } else {
                putString("if_pic", "null")
            }

            val communityTitle = communityItem?.title
            if (communityTitle != null) {
                putString("if_group", communityTitle)
            } else {
                putString("if_group", "null")
            }

            if (community != null) {
                putString("community_id", communityItem?.id.toString())
            }

            if (title != null) {
                putString("title", title as? String)
            } else {
                putString("title", "null")
            }
        }
    }

    /**
     * Both extras must be non-empty; event 8 carries Pair(id, name) to the delegates.
     */
    private fun handleCommunityExtras() {
        val id = intent?.getStringExtra("community_id")
        val name = intent?.getStringExtra("community_name")
        if (!id.isNullOrEmpty() && !name.isNullOrEmpty()) {
            delegateManager?.sendEventWithData(8, Pair(id, name))
        }
    }

    /**
     * Besides sending event 12, a valid topic sets go_home on this activity's own intent, which
     * realPublish later reads to choose between opening the main activity and returning a result.
     */
    private fun handleTopicExtras() {
        val id = intent?.getStringExtra("topicId")
        val name = intent?.getStringExtra("topicContent")
        if (!id.isNullOrEmpty() && !name.isNullOrEmpty()) {
            intent?.putExtra("go_home", true)
            delegateManager?.sendEventWithData(12, Pair(id, name))
        }
    }

    /**
     * upload_time is added before tracking, and the same builder is handed on to publish and then
     * into the TweetPublishJob, so the job carries the click time.
     */
    private fun publishFromClick(draftData: DraftData?) {
        val params = buildAnalyticsParams().apply {
            putLong("upload_time", System.currentTimeMillis())
        }
        AnalyticsTracker.track(
            "community_textpost_post_click",
            params
        )
        publish(draftData, params)
    }

    /**
     * Both branches run the same preWork; when the topic check returned a message,
     * showMessageDialog is awaited first, so publishing continues only after it resumes.
     */
    private fun publish(draftData: DraftData?, params: AnalyticsTracker.EventBuilder) {
        lifecycleScope.launch {
            val success = checkActivityTopic()
            val message = success.first
            if (message != null) {
                showMessageDialog(message)
                preWork {
                    realPublish(draftData, success.second, params)
                }
            } else {
                preWork {
                    realPublish(draftData, success.second, params)
                }
            }
        }
    }

    /**
     * Delegate data is turned into DraftData by a JSON round trip, and the original draftId is
     * copied onto it. A null conversion counts as a failed save. The save click is tracked either
     * way, but the activity finishes only when the save returned true.
     */
    private fun saveDraftAndFinish(draftData: DraftData?) {
        lifecycleScope.launch {
            val saveJob = withContext(Dispatchers.IO) {
                val data = delegateManager?.collectData()
                val dd = JsonUtils.fromJson(JsonUtils.toJson(data), DraftData::class.java)
                dd?.draftId = draftData?.draftId
                dd?.toDraftEntity()?.save() ?: false
            }
            AnalyticsTracker.track(
                "community_textpost_save_click",
                buildAnalyticsParams()
            )
            if (saveJob) finish()
        }
    }

    /**
     * Re-edit mode converts a TweetBean; any other mode reads a DraftData. The draft is serialized
     * to JSON and parsed into a map so dispatchData hands each delegate its fields by JSON key.
     */
    private fun loadDraftFromIntent(): DraftData? {
        val draftData = if (editMode == EDIT_MODE_REEDIT) {
            intent?.getParcelableExtra<TweetBean>(EXTRA_REEDIT)?.let {
                TweetDraftConverter.toDraftData(it)
            }
        } else {
            intent?.getParcelableExtra<DraftData>(EXTRA_DRAFT)
        }

        draftData?.let {
            val data = JsonUtils.toJson(it)
            val draftMap = JsonUtils.parseMap(data)
            draftMap?.let { map -> delegateManager?.dispatchData(map) }
        }
        return draftData
    }

    /**
     * Sends the current draft to the activity topic check; the first value is the message
     * to show when the server answers with code 600001.
     */
    private suspend fun checkActivityTopic(): Pair<String?, DraftData> =
        suspendCancellableCoroutine<Pair<String?, DraftData>> { continuation ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Collection runs on IO, and the request is launched in the view model's scope.
                // Each path through the try/catch resumes the continuation once. Only code 600001
                // with a non-null message returns a message; any other code and any exception
                // return null with the collected draft.
                val data = delegateManager?.collectData()
                val dd = JsonUtils.fromJson(JsonUtils.toJson(data), DraftData::class.java)
                dd?.let { draftData ->
                    val content = draftData.content
                    // Always a one-element array, whose element is null when no community is
                    // chosen.
                    val communityIds = arrayOf(draftData.communityItem?.id)
                    val title = draftData.title
                    val mediaType = draftData.mediaType
                    // Null when atTopics is null, otherwise one id per mentioned topic in draft
                    // order.
                    val topicIds = draftData.atTopics?.map { it.id }?.toTypedArray()
                    viewModel.viewModelScope.launch {
                        try {
                            val params = mapOf<String, Any?>(
                                "text" to content,
                                "title" to title,
                                "community_ids" to communityIds,
                                "topic_ids" to topicIds,
                                "type" to mediaType
                            )
                            val result = withContext(Dispatchers.IO) {
                                viewModel.getApiService().checkActivityTopic(params)
                            }
                            val message = result.message
                            if (result.code == 600001 && message != null) {
                                continuation.resume(Pair(message, draftData))
                            } else {
                                continuation.resume(Pair(null, draftData))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            continuation.resume(Pair(null, draftData))
                        }
                    }
                }
            }
        }

    /**
     * Has no effect if called while delegateManager is still null.
     */
    private fun registerObserver(code: Int, observer: () -> Unit) {
        delegateManager?.observe(code, observer)
    }

    /**
     * The back callback is always enabled and hands back presses entirely to the delegates, so the
     * default back behaviour runs only if they trigger it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        delegateManager = DelegateManager(this, binding, this)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                delegateManager?.onBackPressed()
            }
        })

        // open_source is the raw "source" extra and may be null.
        val params = AnalyticsTracker.EventBuilder()
        AnalyticsTracker.track(
            "community_textpost_page_show",
            params.putString("open_source", intent?.getStringExtra("source"))
        )
    }

    /**
     * Forwards every result to the delegates so each one can handle its own request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegateManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pauses playback from PlayerManager and registers with PublishManager for this activity's
     * lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlayerManager.getInstance().pause()
        PublishManager.register(this)
    }

    override fun onDestroy() {
        // Event 11 reaches the delegates before super.onDestroy; unregistering from PublishManager
        // happens after it.
        delegateManager?.sendEvent(11)
        super.onDestroy()
        PublishManager.unregister(this)
    }

    /**
     * block runs directly when no community is chosen or when joinStatus is true or null; only an
     * explicit false sends it through joinCommunityAndRun, with the not-joined toast as its other
     * callback.
     */
    private suspend fun preWork(block: suspend () -> Unit) {
        val communityItem = delegateManager?.getDelegate(CommunityDelegate.KEY)?.getValues()?.let {
            it["communityItem"] as? CommunityItem
        }
        if (communityItem != null) {
            if (communityItem.joinStatus == false) {
                // not a member of the chosen community yet: the view model takes over
                viewModel.joinCommunityAndRun(communityItem.id, block) {
                    showNotJoinedToast()
                }
            } else {
                block()
            }
        } else {
            block()
        }
    }

    private fun showNotJoinedToast() {
        ToastUtils.show(getString(SharedR.string.community_not_joined))
    }

    /**
     * The freshly collected draft takes the draftId and smId of the draft the page opened with. A
     * non-zero entity id is reused as is, zero triggers a save, and a failed save leaves entity
     * null so nothing is submitted and nothing is shown.
     */
    private suspend fun realPublish(
        draftData: DraftData?, currentDraftData: DraftData, params: AnalyticsTracker.EventBuilder
    ) {
        val entity = withContext(Dispatchers.IO) {
            currentDraftData.draftId = draftData?.draftId
            currentDraftData.smId = draftData?.smId
            currentDraftData.toDraftEntity().let { entity ->
                val id = entity.id
                if (id != 0L)
                    // 已经有草稿记录在，证明草稿已经保存过了
                    entity
                else if (entity.save())
                    // 全新的草稿，刚刚自动保存成功
                    entity
                else
                    // 草稿保存失败
                    null
            }
        }

        entity?.run {
            val jobInfo = TweetPublishJob(entity, params)
            // If submit returns false, the failure toast is shown and the editor stays open.
            if (PublishManager.submit(jobInfo)) {
                // With go_home, the main activity is started with FLAG_ACTIVITY_CLEAR_TOP and a
                // PostTweetEvent(jobId, entity id, 1) and this branch does not call finish;
                // otherwise the caller gets RESULT_OK with job_id and the page finishes.
                if (intent.getBooleanExtra("go_home", false)) {
                    val intent = Intent(this@PublishPostActivity, AppInfo.getMainActivityClass())
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra(
                        "publish_event",
                        PostTweetEvent(
                            jobInfo.jobId,
                            entity.id,
                            1
                        )
                    )
                    intent.putExtra("publish_new_post", true)
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("job_id", jobInfo.jobId)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } else {
                // 启动失败
                ToastUtils.showRes(SharedR.string.publish_failed)
            }
        }
    }

    /**
     * Shows [message] and suspends until the confirm button is clicked.
     */
    private suspend fun showMessageDialog(message: String) {
        suspendCancellableCoroutine<Unit> {
            // Inflated with binding.root as parent for layout params only, because attachToRoot is
            // false.
            val dialogView = layoutInflater.inflate(R.layout.dialog_publish_message, binding.root, false)
            dialogView.findViewById<TextView>(R.id.tv_message).text = message
            val dialog: SMAlertDialog = SMAlertDialog.Builder(this@PublishPostActivity)
                .setCustomView(dialogView)
                .show()
            dialogView.findViewById<View>(R.id.btn_confirm).setOnClickListener { _ ->
                dialog.dismiss()
                it.resume(Unit)
            }
            // Only dismisses the dialog; the continuation is resumed by the confirm listener
            // alone.
            dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener { _ ->
                dialog.dismiss()
            }
        }
    }

    /**
     * Intent keys and mode values for launching this page: mode 1 expects a TweetBean under
     * EXTRA_REEDIT, and any other mode a DraftData under EXTRA_DRAFT.
     */
    companion object {
        const val EXTRA_DRAFT = "extra_draft"
        const val EXTRA_REEDIT = "extra_reedit"
        const val EXTRA_EDIT_MODE = "extra_edit_mode"
        const val EDIT_MODE_NEW_POST = 0
        const val EDIT_MODE_REEDIT = 1
    }
}
