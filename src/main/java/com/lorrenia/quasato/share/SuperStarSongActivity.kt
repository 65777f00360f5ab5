/*
 * Runs the screen shown after a recording tied to an activity is published: it shows the
 * recording's grade, the activity's image, title, description and awards, and a grid of share
 * targets. onCreate calls init, which reads the intent extras, looks the recording up in
 * DraftManager and closes the screen if either is missing; then bindContent fills the views and
 * wires the share grid. A share is either launched directly through ShareDialogHelper or handed to
 * the upload helper. Success is reported to the server through reportShareSuccess from three
 * paths: the Facebook callback, a matching RxBus event, or the pendingShareResult flag consumed in
 * onStart. Every finish call also starts MainActivity with the publish record.
 */
package com.lorrenia.quasato.share

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.view.RoundProgressBar
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.share.ui.ShareRecordGridLayout
import com.lorrenia.quasato.share.ui.ShareResultDialog
import app.core.MelodiApplication as AppGraph
import app.core.Recording
import draft.DraftManager
import image.ImageLoader
import network.ResponseCallback
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.RxSchedulers as RxUtils
import sharecallback.ShareCompletionListener
import social.FacebookCallbackProvider
import blur.BlurTransform as BackgroundTransformation
import upload.RecordingUploadShareHelper as UploadHelper
import java.util.Random

/**
 * Acts as FacebookCallbackProvider by exposing its own CallbackManager and callback, and as
 * ShareCompletionListener through onShareCompleted, which defers reporting until onStart.
 */
class SuperStarSongActivity : SMBaseActivity(), FacebookCallbackProvider, ShareCompletionListener {

    private val mBackgroundImg: ImageView by bindView(R.id.share_bg_img)
    private val mIvClose: ImageView by bindView(R.id.iv_close)
    private val mTvDone: TextView by bindView(R.id.tv_done)

    private val mTvNoGrade: TextView by bindView(R.id.tv_no_grade)
    private val mIvGrade: ImageView by bindView(R.id.iv_grade)

    private val mAutoPlaylistTip: TextView by bindView(R.id.tv_auto_playlist_tip)

    private val mTvBetterThan: TextView by bindView(R.id.tv_better_than)
    private val mIvProfile: ImageView by bindView(R.id.iv_profile)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvMessage: TextView by bindView(R.id.tv_message)

    private val mTvUploadVideo: TextView by bindView(R.id.tv_upload_video)

    private val mTvPlayShare: TextView by bindView(R.id.play_share_text)
    private val mTvPlayShareInfo: TextView by bindView(R.id.play_share_info)
    private val mPbUploadVideo: RoundProgressBar by bindView(R.id.pb_upload_video)

    private val mTvUploadTip: TextView by bindView(R.id.tv_uploading_tip)

    private val mTvUploadSuccessBtn: TextView by bindView(R.id.tv_uplpad_success_btn)
    private val mIvShareArrow: View by bindView(R.id.iv_arrow)
    private val mLlTipGift: LinearLayout by bindView(R.id.ll_tip_gift)
    private val rlStarCollabLine: RelativeLayout by bindView(R.id.rl_star_collab_line)

    private val mShareAppContainer: ShareRecordGridLayout by bindView(R.id.rv_share_apps)

    private var publishRecord: PublishRecordBean? = null
    private var recordingActivity: RecordingActivityBean? = null
    private var recording: Recording? = null
    private var uploadHelper: UploadHelper? = null
    /**
     * Set by onShareCompleted and cleared in onStart before reporting, so each completed share
     * produces one report when the user comes back.
     */
    private var pendingShareResult: Boolean = false
    /**
     * Filled from recording.level() in init; bindGrade recognises only "A++", "A+" and "A", and
     * any other value, including null, shows the no-grade tip.
     */
    private var grade: String? = ""
    /**
     * Created with the activity; onActivityResult forwards results to it so facebookCallback can
     * fire.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Only a successful Facebook share is reported; cancel and error are ignored.
     */
    private val facebookCallback: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            reportShareSuccess()

        }

        override fun onCancel() {

        }

        override fun onError(error: FacebookException) {

        }
    }

    override fun getCallbackManager(): CallbackManager = callbackManager

    override fun getFacebookCallback(): FacebookCallback<Sharer.Result> = facebookCallback

    private fun subscribeShareEvents() {
        // The subscription is registered with addDisposable, and events are handled on the main
        // thread because the handler may touch views through onShareResult.
        addDisposable(RxBus.getDefault().toObservable(MenuItemClickListener::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> handleShareEvent(event) })
    }

    private fun handleShareEvent(event: MenuItemClickListener) {
        // Events carrying a different sourceHash belong to another instance and are ignored;
        // onStart stores this instance's hashCode in ShareTweetResultReceiver.
        if (event.sourceHash == hashCode()) {
            reportShareSuccess()
        }
    }

    private fun bindContent() {
        mTvDone.setOnClickListener { this.finish() }
        mIvClose.setOnClickListener { this.finish() }

        // bindGrade reads the grade field, so init must set it before bindContent runs.
        bindGrade()
        ImageLoader.get(this)
            .load(recording?.coverUrl)
            .placeholder(R.drawable.song_place_holder)
            .transform(BackgroundTransformation(50, 4))
            .into(mBackgroundImg)
        ImageLoader.get(this)
            .load(recordingActivity?.activityRecord?.imgUrl)
            .transform(y_2(DensityUtils.dpToPx(2f)))
            .error(R.drawable.song_place_holder)
            .placeholder(R.drawable.song_place_holder)
            .circleCrop()
            .into(mIvProfile)
        mTvTitle.text = recordingActivity?.activityRecord?.title
        mTvMessage.text = recordingActivity?.activityRecord?.desc
        mIvShareArrow.visibility = View.GONE

        val shareApps = ShareManager.getShareItems()
        val shareItems = ShareItemProvider.createShareItems(recording?.isVideo
                ?: false, false, shareApps)

        // An activityType of 1 selects the star-collab layout; a null record or type gives null
        // here, which counts as the general layout.
        val type = recordingActivity?.activityRecord?.activityType?.toInt()
        val isStarCollabType = type == 1
        val awards = if (isStarCollabType) {
            recordingActivity?.activityRecord?.awards
        } else {
            null
        }

        // The general layout is used when the type is not 1, or when it is 1 but has no awards;
        // only type 1 with at least one award uses the star-collab layout.
        if (!isStarCollabType || awards.isNullOrEmpty()) {
            recordingActivity?.activityRecord?.info?.takeIf {
                it.isNotEmpty()
            }?.let {
                mTvPlayShareInfo.text = Html.fromHtml(it)
                mTvPlayShareInfo.visibility = View.VISIBLE
            } ?: kotlin.run {
                mTvPlayShareInfo.visibility = View.GONE
            }
            // In the general layout the awards are read straight from the record, so a type other
            // than 1 can still show them.
            if (!recordingActivity?.activityRecord?.awards.isNullOrEmpty()) {
                bindAwards()
            } else {
                mLlTipGift.visibility = View.GONE
            }
            rlStarCollabLine.visibility = View.GONE
            mShareAppContainer.setShareItems(shareItems)
        } else {
            rlStarCollabLine.visibility = View.VISIBLE
            mLlTipGift.visibility = View.VISIBLE
            mTvPlayShareInfo.visibility = View.GONE

            // In the star-collab layout the HTML info goes into mTvPlayShare instead of
            // mTvPlayShareInfo, which stays hidden.
            recordingActivity?.activityRecord?.info?.takeIf {
                it.isNotEmpty()
            }?.let {
                mTvPlayShare.text = Html.fromHtml(it)
            }

            // Instagram first, then Facebook, then the remaining share targets
            val shareList = mutableListOf<ShareItemModel>()
            var ins: ShareItemModel? = null
            var fb: ShareItemModel? = null
            // Example: [Twitter, Facebook, WhatsApp, Instagram] leaves [Twitter, WhatsApp] in the
            // list. Facebook is then inserted at 0, then Instagram at 0, giving [Instagram,
            // Facebook, Twitter, WhatsApp]. If a type appears twice, only its last item is kept.
            shareItems.forEach {
                when (it.typeId) {
                    ShareType.TYPE_INSTAGRAM.typeId -> ins = it
                    ShareType.TYPE_FACEBOOK.typeId -> fb = it
                    else -> shareList.add(it)
                }
            }
            fb?.let { shareList.add(0, it) }
            ins?.let { shareList.add(0, it) }
            bindAwards()
            mShareAppContainer.setShareItems(shareList)
        }
        mShareAppContainer.mShareItemListener = object : ShareRecordGridLayout.ShareItemListener {
            override fun onShareItemSelected(model: ShareItemModel) {
                // Clicks are ignored when there is no recording or its id is empty.
                recording ?: return
                if (recording?.recordingId.isNullOrEmpty()) return
                // uploadHelper is assigned below, after this listener is set, so the field is read
                // at click time; when it is null or allows it, the share runs directly, and
                // otherwise the helper handles the click.
                if (uploadHelper == null || uploadHelper!!.shouldShareDirectly(model)) {
                    // For these five targets the share is marked pending before it is launched, so
                    // the success report goes out when the user returns to this screen.
                    if (model.typeId == ShareType.TYPE_INSTAGRAM.typeId
                        || model.typeId == ShareType.TYPE_WHATSAPP.typeId
                        || model.typeId == ShareType.TYPE_YOUTUBE.typeId
                        || model.typeId == ShareType.TYPE_MESSAGE.typeId
                        || model.typeId == ShareType.TYPE_TWITTER.typeId
                    ) {
                        onShareCompleted(recording?.recordingId?.toLongOrNull())
                    }
                    val recordingsShareParamsWithActivity =
                        ShareManager.createRecordingsShareParamsWithActivity(recording!!, recordingActivity)
                    val shareTitle = recordingActivity?.activityRecord?.shareInfo?.shareTitle
                    // The activity's share title is used as the hashtag and may be null.
                    recordingsShareParamsWithActivity.hashTag = shareTitle
                    ShareDialogHelper.shareRecordingWithCallback(
                        this@SuperStarSongActivity,
                        recording?.recordingId!!,
                        model.typeId,
                        recordingsShareParamsWithActivity,
                        this@SuperStarSongActivity
                    )

                    // The share is tracked for every direct share, whatever the outcome.
                    ShareTracker.trackShare(
                        this@SuperStarSongActivity.recording?.recordingId,
                        model.resolveTag()
                    )
                } else {
                    uploadHelper?.handleShareItem(model, this@SuperStarSongActivity)
                    return
                }
            }
        }


        if (recording != null) {
            // Created only when a recording exists; init has already finished the screen
            // otherwise.
            uploadHelper = UploadHelper(mTvUploadVideo, mShareAppContainer, recording!!, getPageName())
            mTvUploadSuccessBtn.setOnClickListener {
                // finish starts MainActivity first, and then the play-recording deeplink is opened
                // on top of it.
                finish()
                DeeplinkRouter.open(this, DeepLinks.getPlayRecordingUrl(recording?.recordingId, recording?.smId))
            }
        }


        // Title and message are aligned to the reading direction of the current locale.
        if (ResourceUtils.isRtl()) {
            mTvTitle.gravity = Gravity.RIGHT
            mTvMessage.gravity = Gravity.RIGHT
        } else {
            mTvTitle.gravity = Gravity.LEFT
            mTvMessage.gravity = Gravity.LEFT
        }
    }

    private fun onShareResult(resp: ShareCallbackResp) {
        // A non-empty redirectUrl sends the user to that deeplink and shows the server's toast;
        // otherwise the response is shown in a ShareResultDialog.
        if (!resp.redirectUrl.isNullOrEmpty()) {
            DeeplinkRouter.open(this, resp.redirectUrl)
            resp.toastContent.showShort()
        } else {
            val shareResultDialog = ShareResultDialog(this)
            shareResultDialog.bind(resp)
        }
    }

    private fun bindAwards() {
        // All slots are hidden first with INVISIBLE, so they keep their layout space, and then
        // only the slots that receive an award are shown again.
        for (i in 0 until mLlTipGift.childCount) {
            mLlTipGift.getChildAt(i).visibility = View.INVISIBLE
        }
        // The list is capped at the number of child slots. Example: 5 awards and 3 slots give
        // subList(0, 3); 2 awards and 3 slots fill two slots and leave the third invisible. With
        // null awards the method returns with every slot hidden.
        val list = recordingActivity?.activityRecord?.awards?.subList(
            0,
            if ((recordingActivity?.activityRecord?.awards?.size
                        ?: 0) > mLlTipGift.childCount
            ) mLlTipGift.childCount else recordingActivity?.activityRecord?.awards?.size ?: 0
        ) ?: return
        list.forEachIndexed { index, awads ->
            val child = mLlTipGift.getChildAt(index)
            child.findViewById<ImageView>(R.id.iv_gift).apply {
                ImageLoader.get(this@SuperStarSongActivity)
                    .load(awads.imgUrl)
                    .transform(y_2(DensityUtils.dpToPx(2f)))
                    .error(R.drawable.song_place_holder)
                    .placeholder(R.drawable.song_place_holder)
                    .circleCrop()
                    .into(this)
            }
            child.findViewById<TextView>(R.id.tv_gift).text = awads.text
            child.visibility = View.VISIBLE
        }
    }


    private fun bindGrade() {
        val gradeToDisplay: String?
        val grade = grade
        // -1 marks "no grade image"; the else branch leaves it at -1 and sets an empty display
        // text, so the block below is skipped.
        var showSourceResource = -1
        when (grade) {
            "A++" -> {
                showSourceResource = R.drawable.icon_grade_a_plusplus
                gradeToDisplay = ShareConstants.ratioHigh
            }
            "A+" -> {
                showSourceResource = R.drawable.icon_grade_a_plus
                gradeToDisplay = ShareConstants.ratioMid

            }
            "A" -> {
                showSourceResource = R.drawable.recorderlib_icon_grade_a
                gradeToDisplay = ShareConstants.ratioLow
            }
            else -> {
                gradeToDisplay = ""
                showNoGradeTip()
            }
        }
        // Both an image and a non-empty ratio text are needed before the grade views replace the
        // no-grade tip.
        if (showSourceResource != -1 && !TextUtils.isEmpty(gradeToDisplay)) {
            mIvGrade.visibility = View.VISIBLE
            mTvBetterThan.visibility = View.VISIBLE
            mTvNoGrade.visibility = View.GONE
            mIvGrade.setImageResource(showSourceResource)
            mTvBetterThan.text = ResourceUtils.formatString(
                R.string.share_recording_grade_tip_new,
                gradeToDisplay,
                ResourceUtils.getString(org.libpag.R.string.app_name)
            )
        }
    }

    private fun showNoGradeTip() {
        mIvGrade.visibility = View.GONE
        mTvBetterThan.visibility = View.GONE
        mTvNoGrade.visibility = View.VISIBLE
        // Picks index 0, 1 or 2 at random, so the string array needs at least three entries.
        mTvNoGrade.text = ResourceUtils.getStringArray(R.array.share_recording_title)[Random().nextInt(3)]
    }

    private fun init() {
        // A missing activity or recording closes the screen at once, and that finish call also
        // opens MainActivity. A lookup that throws is treated the same as a missing recording.
        recordingActivity = intent.getParcelableExtra("activity_infor")
        publishRecord = intent.getParcelableExtra<PublishRecordBean>("bean")
        if (recordingActivity == null) {
            finish()
            return
        }
        val recordingKey = intent.getStringExtra("id")
        recording = try {
            recordingKey?.let { DraftManager.getInstance().findByRecordingId(it) }
        } catch (e: Exception) {
            null
        }
        if (recording == null) {
            finish()
            return
        }
        grade = recording?.level()

        recording?.recordingId?.let {
            if (it.isNotEmpty()) {
                // Share info is requested only for a non-empty recording id.
                ShareManager.fetchShareInfo(it)
            }
        }
        // The auto-playlist tip is shown only when the publish record exists and supports adding
        // to a playlist.
        if (publishRecord?.isSupportAddPlayList() == true) {
            mAutoPlaylistTip.visibility = View.VISIBLE
        } else {
            mAutoPlaylistTip.visibility = View.GONE
        }
        bindContent()
    }

    /**
     * Posts the share to the server; a non-numeric id is sent as null. Network errors and failures
     * still show the share-successful toast, so the user sees success whatever the server says.
     */
    fun reportShareSuccess() {
        val callback = object : ResponseCallback<ShareCallbackResp>() {
            override fun onCompleted() {
            }

            override fun onSuccess(model: ShareCallbackResp) {
                onShareResult(model)
            }

            override fun onNetError(tr: Throwable) {
                R.string.share_successful.showShortRes()
            }

            override fun onFailure(code: Int, msg: String?) {
                R.string.share_successful.showShortRes()
            }

        }
        val service: ApiService = AppGraph.getApplicationComponent().apiClient.apiService
        service.shareSuccess(ShareCallbackReq(recording?.recordingId?.toLongOrNull()))
            .compose(RxUtils.applySchedulers()).subscribe(callback)
        // The request's disposable is registered so it can be cleared with the activity.
        addDisposable(callback.disposable())
    }

    /**
     * Every exit goes through here, including back, close, done and the early exits in init. Each
     * one starts MainActivity with CLEAR_TOP, the "publish_record" action and the publish record,
     * which may be null.
     */
    override fun finish() {
        super.finish()
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "publish_record"
        intent.putExtra("publish_event", publishRecord)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needed so the Facebook SDK can deliver share results to facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back goes through finish instead of the default, so MainActivity is started here too.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_starsong)
        init()
        // Subscription happens after init, even when init has already called finish.
        subscribeShareEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released and the reference dropped so no further clicks reach it.
        uploadHelper?.release()
        uploadHelper = null
    }

    override fun onStart() {
        super.onStart()
        // Stored on every start, so the receiver always holds the hash of the most recently
        // started instance.
        ShareTweetResultReceiver.sourceHash = hashCode()
        if (pendingShareResult) {
            // The flag is cleared before reporting, so a second onStart does not report the same
            // share again.
            pendingShareResult = false
            reportShareSuccess()
        }
    }

    // The success is reported once the user comes back to this screen (see onStart)
    override fun onShareCompleted(recordingId: Long?) {
        pendingShareResult = true
    }


    /**
     * Also passed to UploadHelper when it is created in bindContent.
     */
    override fun getPageName(): String {
        return "activity_share"
    }

}
