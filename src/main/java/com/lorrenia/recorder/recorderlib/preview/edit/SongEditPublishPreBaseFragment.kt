/*
 * Shows a finished recording take for editing and sends the user's save-draft, publish and share
 * choices through length checks, login checks, cover upload and RecordPublishManager. It reads the
 * take and its flags from the fragment arguments, fills in missing audio settings and latency
 * figures in onCreate, and reports most steps through the map that buildAnalyticsMap rebuilds on
 * each call. Subclasses supply the cover stream, player control, share page and page name through
 * the abstract methods. A back press pops child pages first; otherwise it asks whether to save or
 * discard before closing with a result to the parent. pendingOptType and pendingEditStep hold the
 * chosen next step across the payment step, so that step can be resumed or retried later.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ads.InterstitialAdViewModel
import binder.RecordInfoBinder
import com.lorrenia.baserecord.general.utils.AudioEffectType
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.interfaces.RecordPublishCallBack
import com.lorrenia.baserecord.manager.AudioConfigManager
import com.lorrenia.baserecord.model.ActivityCSReport
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.utils.RecordLogUtils
import com.lorrenia.baserecord.utils.RecordUiUtils
import com.lorrenia.recorder.recorderlib.preview.presenter.SongEditPresenterImpl
import com.lorrenia.recorder.recorderlib.preview.shareandpublish.ShareAndPublishFrg
import com.lorrenia.recorder.recorderlib.recharge.SkuListDialogFragment
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaInteractionFragment
import com.lorrenia.recorder.recorderlib.scoregrade.RecordFiveStarScoreDialogFragment
import com.lorrenia.recorder.recorderlib.scoregrade.RecordScoreAndGradeDialogFragment
import com.lorrenia.recorder.recorderlib.ui.RecordTipDialog
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent
import com.lorrenia.recorder.recorderlib.utils.RecordEditUtils
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.lorrenia.quasato.audio.parms.effect.AECustomParam
import com.lorrenia.quasato.audio.parms.effect.AEToneShiftParam
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvvm.ext.observeValue
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContext
import com.lorrenia.quasato.core.toolkit.BitUtils
import com.lorrenia.quasato.core.toolkit.GradeUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ObjectCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.sendResultToParent
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.core.toolkit.ext.setTextRes
import com.lorrenia.quasato.share.ShareRecordViewModel
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.shared.abtest.AbTestManager
import com.lorrenia.quasato.shared.ad.utils.AdPlaceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsLogger
import com.lorrenia.quasato.shared.models.Score5dBean
import com.lorrenia.quasato.shared.models.event.VipRechargeEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.utils.AudioUtils
import config.RecordConfig
import databinding.DialogRecordCommonBinding
import debug.DebugToolHelper
import device.AudioDeviceUtils
import dialogs.DialogHelper
import dialogs.LoadingDialog
import feedback.VoiceFeedbackUploader
import guide.GuideManager
import kotlinx.coroutines.launch
import login.LoginChecker
import login.LoginDialogHelper
import popup.RewardDialog
import publish.RecordPublishManager
import draft.DraftManager
import recordcore.LatencyManager
import recordevent.DraftDeletedEvent
import recordevent.PreviewEnterEvent
import rxbus.RxBus
import rxbus.RxSchedulers
import songedit.SongEditPresenter
import songedit.SongEditView
import stat.RecordStatReporter
import userevent.FeedbackSubmitEvent
import com.lorrenia.quasato.user.model.LoginEvent
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.recorder.recorderlib.R as RecorderR

/**
 * The presenter comes from SongEditPresenterImpl. The publish and save paths cast this fragment to
 * RecordPublishCallBack<RalviRaInfo> when they call RecordPublishManager, so a concrete subclass
 * must implement that interface or those calls throw a ClassCastException at runtime.
 */
abstract class SongEditPublishPreBaseFragment :
    MVPFragment<SongEditPresenter, SongEditView>() {

    /**
     * Resolved once, on first access, from the binder stored under key_song_record_binder. It is
     * null when there are no arguments, no binder, or a binder that is not a RecordInfoBinder.
     * Every later read returns the same object, so changes made through it (sample rate, subtype,
     * hideScore, the unchanged flag) are seen by every method here. The JvmName annotation fixes
     * the getter's name as seen from Java.
     */
    @get:JvmName("recordInfo")
    protected val recordInfo: RalviRaInfo? by lazy {
        val binder = arguments?.getBinder("key_song_record_binder")
        (binder as? RecordInfoBinder)?.getRecordInfo()
    }
    /**
     * False when the arguments or the key are missing; it decides between the discard dialog and
     * the save dialog on back, and whether the new-take statistics and the perfect count are
     * computed.
     */
    protected val isFromDraft: Boolean by lazy {
        arguments?.getBoolean("extra_is_from_draft", false) ?: false
    }
    protected val isAutoNextPage: Boolean by lazy {
        arguments?.getBoolean("key_is_auto_next_page", false) ?: false
    }
    /**
     * Accepts the value stored either as an Int or as a numeric String. For example, "2" gives 2,
     * while "x" keeps the default 0, and a value of any other type goes to onTypeError and also
     * leaves 0.
     */
    protected val segmentReRecordStatus: Int by lazy {
        val onTypeError: (String) -> Unit = {}
        var status = 0
        val value = arguments?.get("segment_re_record_status")
        if (value != null) {
            if (value is Int) {
                status = value
            } else if (value is String) {
                value.toIntOrNull()?.let { status = it }
            } else {
                onTypeError("Error origin type: " + value.javaClass.name)
            }
        }
        status
    }
    /**
     * -9999 marks a latency that has not been looked up. initAudioParams replaces both fields from
     * LatencyManager, and buildAnalyticsMap reports them unchanged.
     */
    private var serverLatency = -9999
    private var autoToolLatency = -9999
    /**
     * These three flags are written only through the setters near the end of the class and are
     * read only by buildAnalyticsMap.
     */
    private var isUserAdjustLatency = false
    private var isAdjustReverb = false
    private var isAdjustRoomSize = false
    /**
     * The time of the last accepted submitRecord call; it drives that method's 300 ms debounce.
     */
    private var lastClickTime = 0L
    /**
     * Set to 2 when a draft save starts from the save-draft dialog or from saveDraftAndExit.
     */
    var saveDraftType = 0
    /**
     * Null when there are no arguments. Callers pass isPractice == false onward, so a null value
     * gives false there, the same as a practice take.
     */
    protected val isPractice: Boolean? by lazy {
        arguments?.getBoolean("tile_is_practice", false)
    }
    /**
     * Scoped to this fragment, unlike the two view models below, which are shared with the
     * activity.
     */
    private val recordViewModel: ShareRecordViewModel by lazy {
        ViewModelProvider(this).get(ShareRecordViewModel::class.java)
    }
    /**
     * Shared with the hosting activity, so this page and the others in that activity read the same
     * effect and template LiveData and run the same payment step.
     */
    protected val editViewModel: SongEditPublishPreFrgVM by activityViewModels()
    /**
     * Preloaded in onViewCreated, released in onDetach, and given its listeners anew on each
     * showInterstitial call.
     */
    private val adViewModel: InterstitialAdViewModel by activityViewModels()
    protected var effectSource = "record_effect"

    // Set from the draft coroutine, used when the user discards the draft edits
    private var draftRecordInfo: RalviRaInfo? = null
    /**
     * Only showGuideDialog assigns it. onPause, showQuitDialog and showGuideDialog dismiss it
     * while it is showing.
     */
    protected var tipDialog: RecordTipDialog? = null
        private set
    /**
     * hideLoading dismisses this dialog and clears the reference; showLoading replaces the
     * reference.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Uses the codes of handleNextOpt: 0 saves a draft, 1 publishes, 2 opens the share page.
     */
    protected var pendingOptType = 0
    protected var pendingEditStep: String? = null
        private set

    /**
     * Registered in onCreate with this fragment as the lifecycle owner. It receives back presses
     * only while the fragment is started and is removed when the fragment is destroyed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun createPresenter(): SongEditPresenter = SongEditPresenterImpl()

    /**
     * The order matters. The back callback and event subscriptions come first, and subscribeEvents
     * also posts PreviewEnterEvent. Then initAudioParams fills in sample rate and channel count
     * before the latency lookups that need them, and child results start being forwarded last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        subscribeEvents()
        initAudioParams()
        registerFragmentResults()
    }

    override fun onDetach() {
        super.onDetach()
        adViewModel.release()
    }

    /**
     * The presenter is told the tip dialog closed before it is dismissed, so leaving the screen
     * counts the same as pressing the dialog's button.
     */
    override fun onPause() {
        super.onPause()
        val dialog: Dialog? = tipDialog
        if (dialog != null && dialog.isShowing) {
            presenter().onTipDialogClosed()
            tipDialog?.dismiss()
        }
    }

    /**
     * The view is handed to the share observer so the reward dialog can be posted on it. The
     * record placement ad is preloaded ahead of the exit and save paths that may show it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeShareState(view)
        adViewModel.preload(activity, AdPlaceUtils.getRecordPlace(), false)
    }

    /**
     * Each subscription is held through addDisposable. The error handlers are empty, so a failing
     * event stream is dropped without any report.
     */
    private fun subscribeEvents() {
        addDisposable(
            RxBus.getInstance().toObservable(LoginEvent::class.java)
                .compose(RxSchedulers.applySchedulers<LoginEvent>())
                .subscribe({ event ->
                    if (event.isLogin()) {
                        checkNewUserGuide()
                    }
                }, { })
        )

        // Posted once per onCreate, after the login subscription is in place.
        RxBus.getInstance().post(PreviewEnterEvent())

        // After a VIP recharge, the first SkuListDialogFragment among the child fragments is
        // closed. dismissAllowingStateLoss also works after the state has been saved, and
        // runCatching ignores any failure in the lookup or the dismissal.
        addDisposable(
            RxBus.getInstance().toObservable(VipRechargeEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe({ _ ->
                    runCatching {
                        (childFragmentManager.fragments
                            .firstOrNull { it is SkuListDialogFragment } as? SkuListDialogFragment)
                            ?.dismissAllowingStateLoss()
                    }
                }, { })
        )

        // A submitted feedback event triggers an upload of this take's vocal; uploadFeedbackVoice
        // decides whether it actually runs.
        addDisposable(
            RxBus.getInstance().toObservable(FeedbackSubmitEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe({ _ ->
                    uploadFeedbackVoice()
                }, { })
        )
    }

    /**
     * -1 means unset for sample rate and channel count. For example, a take with sampleRate -1 and
     * two channels gets the configured sample rate, keeps 2, and both values then feed the two
     * latency lookups below. Nothing happens without a take.
     */
    private fun initAudioParams() {
        val info = recordInfo ?: return
        if (info.audioInfo.sampleRate == -1) {
            info.audioInfo.sampleRate = AudioConfigManager.getInstance().getSampleRate()
        }
        if (info.audioInfo.recorderChannelCount == -1) {
            info.audioInfo.recorderChannelCount = AudioConfigManager.getInstance().getChannelCount()
        }
        // The server figure also depends on whether headphones were plugged in; the auto-tool
        // figure below does not take that argument.
        serverLatency = LatencyManager.getInstance().getServerLatency(
            info.audioInfo.audioAdaptationType,
            info.audioInfo.sampleRate,
            info.audioInfo.recorderChannelCount,
            info.audioInfo.inputStreamType,
            info.audioInfo.isPlugHeadphone
        )
        autoToolLatency = LatencyManager.getInstance().getAutoToolLatency(
            info.audioInfo.audioAdaptationType,
            info.audioInfo.sampleRate,
            info.audioInfo.recorderChannelCount,
            info.audioInfo.inputStreamType
        )
        // A restored draft keeps its stored perfect count
        if (!isFromDraft) {
            // A new take has its perfect count recomputed from its score model before
            // initRecordInfo runs.
            info.scoreModel.perfectNum = info.scoreModel.calPrefectNum()
        }
        RecordEditUtils.initRecordInfo(info, isFromDraft)
        // Runs after initRecordInfo so the ratio uses the initialised durations; for drafts it
        // reports nothing.
        logRecordRatio()
        if (isFromDraft) {
            // draftRecordInfo gets the same object as recordInfo, inside a coroutine on
            // lifecycleScope. It stays null until that coroutine runs and is read only by the
            // discard dialog.
            lifecycleScope.launch {
                draftRecordInfo = info
            }
        }
    }

    /**
     * Each of the four child results is forwarded to the parent under the same key. The library
     * key forwards a new empty Bundle, while the album, topic and at keys pass the child's bundle
     * through.
     */
    private fun registerFragmentResults() {
        childFragmentManager.setFragmentResultListener("record_edit_open_library", this) { _, _ ->
            sendResultToParent("record_edit_open_library", Bundle())
        }
        childFragmentManager.setFragmentResultListener("record_edit_open_album", this) { _, result ->
            sendResultToParent("record_edit_open_album", result)
        }
        childFragmentManager.setFragmentResultListener("record_edit_open_topic", this) { _, result ->
            sendResultToParent("record_edit_open_topic", result)
        }
        childFragmentManager.setFragmentResultListener("record_edit_open_at", this) { _, result ->
            sendResultToParent("record_edit_open_at", result)
        }
    }

    /**
     * isDraft is true on the draft paths and false on publish. A null return means there is no
     * cover stream, and every caller then saves or publishes without setting coverUrl.
     */
    abstract fun getCoverObservable(isDraft: Boolean): n71.o_2<String>?

    abstract fun pausePlayer()

    /**
     * Called by handleNextOpt for code 2.
     */
    abstract fun showSharePage()

    /**
     * Called on back after an open ShareAndPublishFrg has been closed.
     */
    abstract fun resetShareState()

    /**
     * Receives the showFromBtn value of the score dialog after its result callback has stored the
     * new hideScore.
     */
    abstract fun onScoreHideChanged(isFromBtn: Boolean)

    /**
     * Used in the save and publish logs and as the PAGE value of the close result.
     */
    abstract fun getCurrentPageName(): String

    /**
     * Safe to call repeatedly; a second call finds the reference null and does nothing.
     */
    protected fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Does nothing once the fragment has no activity or the activity's context is no longer valid.
     */
    protected fun showLoading() {
        val activity = activity ?: return
        if (activity.isValidContext()) {
            loadingDialog = LoadingDialog(activity).also { it.show() }
        }
    }

    /**
     * The positive button runs onConfirm and the negative button only closes. No dialog appears
     * when the fragment has no context or DialogHelper returns null.
     */
    private fun showConfirmDialog(onConfirm: () -> Unit) {
        val context = context
        if (context != null) {
            DialogHelper.createDialog(
                context,
                ResourceUtils.getString(R.string.g1),
                ResourceUtils.getString(R.string.f1),
                ResourceUtils.getString(R.string.Ah0),
                { _, _ -> onConfirm() },
                ResourceUtils.getString(R.string.h2),
                { _, _ -> }
            )?.show()
        }
    }

    /**
     * All four listeners are set before show, so the loading, show, click and close events of this
     * ad reach this call's trigger and callback. The show listener hides the loading dialog that
     * the loading listener opened. loadtime is 1 when the ad was not cached and 0 when it was.
     * onAdClose is run by the close listener and is also passed to show.
     */
    protected fun showInterstitial(place: String, trigger: Int, onAdClose: (() -> Unit)?) {
        adViewModel.setOnCloseListener {
            AnalyticsLogger.log(
                "common_recordInterstitialads_button_click",
                AnalyticsLogger.Params().putLong("timestamp_show", System.currentTimeMillis())
            )
            onAdClose?.invoke()
        }
        adViewModel.setOnShowListener { isCache, placeName, placeId, ecpm, currency, networkFirmId ->
            hideLoading()
            AnalyticsLogger.log(
                "common_recordInterstitialads_ads_show",
                AnalyticsLogger.Params()
                    .putLong("timestamp_show", System.currentTimeMillis())
                    .putInt("loadtime", if (!isCache) 1 else 0)
                    .putInt("trigger", trigger)
                    .putInt("network_firm_id", networkFirmId)
                    .putString("place", placeName)
                    .putString("place_id", placeId)
                    .putDouble("ecpm", ecpm)
                    .putDouble("currency", currency)
            )
        }
        adViewModel.setOnLoadingListener {
            showLoading()
        }
        adViewModel.setOnClickListener { isCache, placeName, placeId, ecpm, currency ->
            AnalyticsLogger.log(
                "common_recordInterstitialads_ads_click",
                AnalyticsLogger.Params()
                    .putInt("loadtime", if (!isCache) 1 else 0)
                    .putInt("trigger", trigger)
                    .putString("place", placeName)
                    .putString("place_id", placeId)
                    .putDouble("ecpm", ecpm)
                    .putDouble("currency", currency)
            )
        }
        adViewModel.show(activity, place, onAdClose)
    }

    /**
     * Runs after a login event. For a logged-in new user who has not yet seen the first preview
     * guide, and with no other guide showing, the flag is cleared before the login popup check, so
     * this path runs once.
     */
    private fun checkNewUserGuide() {
        val user = UserManager.getCurrentUser()
        if (user != null && UserStore.isNewUser()) {
            if (UserStore.isFirstPreviewGuide() && !GuideManager.isShowing()) {
                UserStore.setFirstPreviewGuide(false)
                checkLoginPopup()
            }
        }
    }

    /**
     * The presenter shows the login guide only while the guide-shown flag is unset.
     */
    private fun checkLoginPopup() {
        if (!UserStore.isLoginGuideShown()) {
            presenter().showLoginGuide()
        }
    }

    /**
     * Runs only when voice feedback is enabled and both the vocal path and the m4a output path
     * built under the take's files directory are non-empty. The analytics map is set as extra
     * parameters before the upload, so the upload carries the current edit state.
     */
    private fun uploadFeedbackVoice() {
        try {
            if (!RecordConfig.isVoiceFeedbackEnabled()) {
                return
            }
            val path = recordInfo?.audioInfo?.audioVocal?.path
            val outputPath = RalviRaInfo.CREATOR.createDirAndVoiceM4aOutputPath(recordInfo?.filesDir)
            if (path.isNullOrEmpty() || outputPath.isNullOrEmpty()) {
                return
            }
            VoiceFeedbackUploader.setExtraParams(buildAnalyticsMap())
            VoiceFeedbackUploader.upload(path, outputPath, "", "feedback")
        } catch (e: Exception) {
            // Feedback upload is best effort
        }
    }

    fun canShowAd(place: String): Boolean {
        return adViewModel.canShow(place)
    }

    /**
     * Only new takes are reported, from the draft save path and the no-network save path.
     */
    private fun reportRecordFinish() {
        if (!isFromDraft) {
            RecordStatReporter.report(recordState = 1)
        }
    }

    /**
     * The valid state is reported only when the sung part covers at least half the song. For
     * example, a 200000 ms song with vocal from 0 to 120000 ms gives 0.6 and is reported; 0 to
     * 90000 ms gives 0.45 and is not. Zero or missing durations report nothing.
     */
    private fun logRecordRatio() {
        if (!isFromDraft) {
            val songDuration = recordInfo?.mediaInfo?.durationTime?.toFloat()
            val recordDuration = recordInfo?.audioInfo?.audioVocal?.let {
                (it.endTime - it.startTime).toFloat()
            }
            if (songDuration != null && recordDuration != null && songDuration > 0.0f &&
                recordDuration > 0.0f && recordDuration / songDuration >= 0.5f
            ) {
                RecordStatReporter.report(validState = 1)
            }
        }
    }

    fun logExitPreview() {
        // r_info is added to the map only when the take's log parameters carry a non-empty value.
        val rInfo = recordInfo?.logRecordParams?.rInfo ?: ""
        val map = buildAnalyticsMap()
        if (!TextUtils.isEmpty(rInfo)) {
            map["r_info"] = rInfo
        }
        RecordLogUtils.logPreviewAction(pageName, "confirm_exit_preview", sourceName, map, recordInfo)
    }

    /**
     * A new map is built on every call from the current take and fields. Missing values fall back
     * to markers such as -1, -2, -9999, 0 or an empty string instead of being left out, apart from
     * subtype, which appears only for clip takes.
     */
    protected fun buildAnalyticsMap(): HashMap<String, Any> {
        val subtype = if (recordInfo?.isSoloClipMediaType == true) "clip" else ""
        val effect = recordInfo?.audioInfo?.audioVocal?.effect
        var reverbWet = -1.0f
        var roomSize = -1.0f
        // Reverb and room size stay -1.0 unless the vocal effect is CUSTOM with AECustomParam
        // parameters.
        if (effect?.effectType == AudioEffectType.CUSTOM) {
            val params = effect?.effectParams
            if (params is AECustomParam) {
                reverbWet = params.reverbWet
                roomSize = params.roomSize
            }
        }
        val isVertical = RecordUiUtils.isVertical(recordInfo?.videoInfo?.videoRotate ?: -1)
        val map = HashMap<String, Any>()
        map["song_id"] = recordInfo?.mediaInfo?.songId ?: ""
        map["media_type"] = recordInfo?.getMediaTypeString() ?: ""
        if (!TextUtils.isEmpty(subtype)) {
            map["subtype"] = subtype
        }
        map["new_effect"] = 1
        map["clip_start"] = recordInfo?.audioInfo?.audioBGM?.startTime ?: 0L
        map["clip_end"] = recordInfo?.audioInfo?.audioBGM?.endTime ?: 0L
        // Both lengths go from milliseconds to whole seconds, with the fraction dropped: 215900 ms
        // gives 215.
        map["song_length"] = TimeUnit.SECONDS.convert(
            recordInfo?.mediaInfo?.durationTime ?: 0L,
            TimeUnit.MILLISECONDS
        )
        map["recording_length"] = TimeUnit.SECONDS.convert(
            recordInfo?.audioInfo?.audioVocal?.getDurationTime() ?: 0L,
            TimeUnit.MILLISECONDS
        )
        map["valid_sentence"] = recordInfo?.scoreModel?.lyricSentences ?: -1
        map["sung_sentence"] = recordInfo?.scoreModel?.userSentences ?: -1
        map["total_score"] = recordInfo?.scoreModel?.score ?: -1
        // A missing grade is looked up as grade 0 instead of being left out.
        map["grade"] = GradeUtils.getGradeName(recordInfo?.scoreModel?.grade ?: 0)
        map["build_id"] = Build.ID
        map["audioAdaptationType"] = recordInfo?.audioInfo?.audioAdaptationType ?: -2
        map["sampleRate"] = recordInfo?.audioInfo?.sampleRate ?: -1
        map["recordChannels"] = recordInfo?.audioInfo?.recorderChannelCount ?: -1
        map["inputStreamType"] = recordInfo?.audioInfo?.inputStreamType ?: -1
        map["buffer_size"] = recordInfo?.audioInfo?.bufferSize ?: 0
        map["earphone_status"] = recordInfo?.audioInfo?.headsetType ?: -1
        map["hardwareLatency"] = recordInfo?.audioInfo?.hardwareLatency ?: -9999
        map["latency_time_from_server"] = serverLatency
        map["latency_time_from_auto_tool"] = autoToolLatency
        map["latency_time"] = recordInfo?.audioInfo?.adjustLatency ?: -9999
        map["is_user_adjust_latency"] = isUserAdjustLatency
        map["microphone_model"] = recordInfo?.audioInfo?.currentSelectMicrophone?.model ?: ""
        map["vocie_back"] = if (recordInfo?.audioInfo?.isEarBackEnable == true) 1 else 0
        map["denoise"] = recordInfo?.audioInfo?.denoiseType ?: -1
        map["record_enable_denoise"] = true
        map["effect_type"] = effect?.effectType ?: ""
        // The pitch comes from the accompaniment's effect, and only when its parameters are an
        // AEToneShiftParam; otherwise it is 0.
        val toneShiftParam = recordInfo?.audioInfo?.audioBGM?.effect?.effectParams as? AEToneShiftParam
        map["pitch_effect"] = toneShiftParam?.toneShift ?: 0
        map["eq_type"] = SMRecordDataUtils.getInstance().getSelectEqType()
        map["adjust_reverb"] = isAdjustReverb
        map["reverb_value"] = reverbWet
        map["adjust_roomsize"] = isAdjustRoomSize
        map["roomsize_value"] = roomSize
        map["vocal_loudness"] = recordInfo?.audioInfo?.audioVocal?.loudness ?: 0
        map["vocal_volume"] = recordInfo?.audioInfo?.audioVocal?.volume ?: -1
        map["vocal_volume_gain"] = recordInfo?.audioInfo?.audioVocal?.volumeGain ?: -1
        map["vocal_peak_loudness"] = recordInfo?.audioInfo?.audioVocal?.peakLoudness ?: 0
        val peakLoudness = recordInfo?.audioInfo?.audioVocal?.peakLoudness?.toDouble() ?: 0.0
        // The mode is decided by RecordEditUtils from the vocal's peak loudness (0.0 when missing)
        // and the solo flag.
        map["vocal_gain_mode"] =
            if (RecordEditUtils.isNewGainMode(peakLoudness, recordInfo?.isSoloMediaType)) "new" else "old"
        map["bgm_loudness"] = recordInfo?.audioInfo?.audioBGM?.loudness ?: 0
        map["bgm_volume"] = recordInfo?.audioInfo?.audioBGM?.volume ?: -1
        map["bgm_volume_gain"] = recordInfo?.audioInfo?.audioBGM?.volumeGain ?: -1
        map["is_mmap_enable"] = recordInfo?.audioInfo?.mmapEnable ?: false
        map["device_chip_name"] = AudioUtils.getDeviceChipName()
        map["device_soc_manufacturer"] = AudioUtils.getDeviceSocManufacturer()
        map["device_soc_model"] = AudioUtils.getDeviceSocModel()
        map["camera"] = SMRecordDataUtils.getInstance()?.getVideoCamera() ?: 0
        map["filter_type"] = recordInfo?.videoInfo?.filter?.filterType ?: -1
        map["beauty_type"] = recordInfo?.videoInfo?.beauty?.filterType ?: -1
        map["status"] = if (isVertical) "vertical" else "horizontal"
        map["record_network_status"] = if (NetworkUtils.isNetworkAvailable(context)) 1 else 0
        map["sticker_id"] = recordInfo?.selectStickList?.joinToString(",") ?: ""
        // toString on a missing template id gives the text "null", not an empty string.
        map["template_id"] = recordInfo?.songTemplateInfo?.templateId.toString()
        map["if_compress"] =
            if (recordInfo?.recordEditInfo?.enableVoiceVolumeAutoAdjust == true) 1 else 0
        map["if_micbleed"] = if (recordInfo?.audioInfo?.echoDetectorStatus == true) 1 else 0
        // This field is 1 from a noise rate of 0.8 up: 0.85 gives 1 and 0.5 gives 0. A missing
        // rate counts as 0.0.
        map["if_appautoiideniose"] = if ((recordInfo?.audioInfo?.noiseRate ?: 0.0f) >= 0.8f) 1 else 0
        map["noise_rate"] = recordInfo?.audioInfo?.noiseRate ?: 0.0f
        val abType = AbTestManager.getElement("record_noise", AbElement::class.java)?.abType
        // Only the A/B types "1" and "4" of the record_noise element count as 1; a missing element
        // gives 0.
        map["if_autodenoise"] = if (abType == "1" || abType == "4") 1 else 0
        return map
    }

    /**
     * A call within 300 ms of the last accepted call is ignored. The timestamp is updated after
     * every accepted call, even one without a take. The template flag is set or cleared on every
     * submit, so a take that loses its template also loses the flag. The take is marked as changed
     * before the save or publish flow starts.
     */
    private fun submitRecord(isSaveDraft: Boolean, editStep: String?) {
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return
        }
        val info = recordInfo
        if (info != null) {
            val templateId = info.songTemplateInfo?.templateId ?: 0L
            // Flag 8 marks a record made with an audio template
            if (info.isAudioRecordType() && templateId > 0L) {
                info.subtype = BitUtils.addFlag(recordInfo?.subtype ?: 0, 8)
            } else {
                info.subtype = BitUtils.removeFlag(recordInfo?.subtype ?: 0, 8)
            }
            info.recordEditInfo.recordInfoUnChange = false
            if (isSaveDraft) {
                RecordLogUtils.logEditClick(info, "song_edit_click_save")
                saveDraftFlow(info, editStep)
            } else {
                RecordLogUtils.logEditClick(info, "song_edit_click_publish")
                publishFlow(info)
            }
        }
        lastClickTime = System.currentTimeMillis()
    }

    /**
     * Codes other than 0, 1 and 2 do nothing.
     */
    protected fun handleNextOpt(nextOptType: Int, editStep: String?) {
        when (nextOptType) {
            0 -> submitRecord(true, editStep)
            1 -> submitRecord(false, editStep)
            2 -> showSharePage()
        }
    }

    /**
     * The next step is stored in the pending fields before the payment step. On success it waits
     * until the fragment is resumed and then runs whatever pendingOptType and pendingEditStep hold
     * at that moment, which a later call may have replaced. On failure it runs the step from this
     * call's arguments straight away. An error shows the message and runs no step. requireContext
     * throws if the fragment is detached.
     */
    protected fun prepareEffectsThenNext(nextOptType: Int, editStep: String?) {
        pendingOptType = nextOptType
        pendingEditStep = editStep
        val vm = editViewModel
        val isPublish = nextOptType == 1
        val context = requireContext()
        val supportCiEffect = recordInfo?.isSupportCiEffect() == true
        vm.proceedWithPayment(
            isPublish,
            context,
            supportCiEffect,
            { showLoading() },
            { success ->
                hideLoading()
                if (success) {
                    lifecycleScope.launchWhenResumed {
                        handleNextOpt(pendingOptType, pendingEditStep)
                    }
                } else {
                    handleNextOpt(nextOptType, editStep)
                }
            },
            { message ->
                ToastUtils.show(message)
                hideLoading()
            }
        )
    }

    /**
     * True only for grade 2 or higher on a take whose score model asks for a score.
     */
    protected fun canShowScoreGuide(): Boolean {
        val grade = recordInfo?.grade ?: 0
        return grade >= 2 && recordInfo?.scoreModel?.isNeedScore == true
    }

    /**
     * The score source is chosen in order. AI takes use the AI grade, score and five-dimension
     * score. Otherwise a cut range with its end after its start uses the cut's scores. Otherwise
     * the full score model is used. Each dialog stores the hideScore it returns and then calls
     * onScoreHideChanged.
     */
    protected fun showScoreDialog(
        view: View,
        multiScoreView: View,
        showFromBtn: Boolean,
        autoDismissTime: Long
    ) {
        val grade: Int?
        val score: Int?
        val multiAllScore: SMMultiAllScore?
        val perfectNum: Int
        if (recordInfo?.isAiRecord == true) {
            grade = recordInfo?.scoreModel?.aiGrade
            score = recordInfo?.scoreModel?.aiScore
            multiAllScore = Score5dBean.transformMultiAllScore(recordInfo?.scoreModel?.score5dAi)
            perfectNum = recordInfo?.scoreModel?.perfectNum ?: 0
        } else if ((recordInfo?.cutEndTime ?: 0L) > (recordInfo?.cutStartTime ?: 0L)) {
            grade = recordInfo?.cutCalScoreInfo?.grade
            score = recordInfo?.cutCalScoreInfo?.score
            multiAllScore = recordInfo?.cutCalScoreInfo?.multiAllScore
            perfectNum = recordInfo?.cutCalScoreInfo?.prefectNum ?: 0
        } else {
            grade = recordInfo?.scoreModel?.grade
            score = recordInfo?.scoreModel?.score
            multiAllScore = recordInfo?.scoreModel?.multiAllScore
            perfectNum = recordInfo?.scoreModel?.perfectNum ?: 0
        }
        // The five-star dialog needs all three conditions: grade above 2, a total above 60, and AI
        // grade support. For example, grade 3 with 72.5 opens it, while grade 2 or a total of
        // exactly 60 falls through to the score and grade dialog. Its auto-dismiss flag is true
        // for any time except -1.
        if (grade != null && grade > 2 && multiAllScore != null && multiAllScore.totalScore > 60.0f) {
            if (recordInfo?.supportAiGrade == true) {
                AnalyticsLogger.log(
                    "sing_recordingfinishpage_scorepopup_show",
                    AnalyticsLogger.Params()
                        .putString("grade", GradeUtils.getGradeName(recordInfo?.grade ?: 0))
                        .putString("radar_grade", multiAllScore.totalScore.toString())
                )
                val dialog = RecordFiveStarScoreDialogFragment.newInstance(
                    multiScoreView,
                    recordInfo?.audioInfo?.audioBGM?.name ?: "",
                    perfectNum,
                    multiAllScore,
                    grade,
                    score ?: 0,
                    autoDismissTime != -1L,
                    recordInfo?.scoreModel?.hideScore,
                    recordInfo?.ratingGuides?.ratingGuideA,
                    recordInfo?.ratingGuides?.ratingGuideOther
                )
                dialog.showSafely(childFragmentManager, "RecordFiveStarScoreDialogFragment")
                dialog.setResultCallback { hideScore ->
                    recordInfo?.scoreModel?.hideScore = hideScore
                    onScoreHideChanged(showFromBtn)
                }
                return
            }
        }
        // This fallback always logs radar_grade "-1" and the score model's grade, even when the
        // shown grade came from the AI or cut scores.
        AnalyticsLogger.log(
            "sing_recordingfinishpage_scorepopup_show",
            AnalyticsLogger.Params()
                .putString("grade", GradeUtils.getGradeName(recordInfo?.scoreModel?.grade ?: 0))
                .putString("radar_grade", "-1")
        )
        val chorusAvatars = getChorusAvatars()
        val dialog = RecordScoreAndGradeDialogFragment.newInstance(
            view,
            showFromBtn,
            recordInfo?.audioInfo?.audioBGM?.name ?: "",
            score ?: 0,
            grade ?: 0,
            perfectNum,
            chorusAvatars.first,
            chorusAvatars.second,
            autoDismissTime,
            recordInfo?.scoreModel?.hideScore,
            recordInfo?.ratingGuides?.ratingGuideA,
            recordInfo?.ratingGuides?.ratingGuideOther
        )
        dialog.showSafely(childFragmentManager, "RecordScoreAndGradeDialogFragment")
        dialog.setResultCallback { hideScore ->
            recordInfo?.scoreModel?.hideScore = hideScore
            onScoreHideChanged(showFromBtn)
        }
    }

    /**
     * Chorus takes pass both players' avatars, which may themselves be null; other takes pass two
     * nulls.
     */
    private fun getChorusAvatars(): Pair<String?, String?> {
        return if (recordInfo?.isChorus == true) {
            Pair(
                recordInfo?.chorusInfo?.playerAAvatar,
                recordInfo?.chorusInfo?.playerBAvatar
            )
        } else {
            Pair(null, null)
        }
    }

    /**
     * By default the current take is deleted through the presenter before the restart. The restart
     * result is sent only when the take has media info. The debug tool is finished only when
     * editStep equals debug_tool_save_draft, not for the default empty step.
     */
    protected fun reRecord(deleteCurrentRecord: Boolean = true, editStep: String? = "") {
        if (deleteCurrentRecord) {
            presenter().deleteRecord(recordInfo)
        }
        RecordLogUtils.logRestartRecord(
            pageName, "restart_record_preview", sourceName,
            buildAnalyticsMap(), recordInfo
        )
        recordInfo?.mediaInfo?.let {
            sendResultToParent(
                "record_edit_record_restart",
                bundleOf("bundle_record_edit_recording_media_info" to it)
            )
        }
        if (editStep == "debug_tool_save_draft") {
            activity?.let {
                DebugToolHelper.finishDebug(it)
            }
        }
    }

    /**
     * The recorded length in milliseconds is the vocal's end minus its start, and -1 without a
     * vocal. Poetry, chorus invites (free style or not) and solo takes each use their own limit.
     * The first failing check shows the too-short dialog, logs the failure and returns false.
     */
    private fun checkRecordDuration(
        ralviRaInfo: RalviRaInfo,
        publishType: String,
        editStep: String?
    ): Boolean {
        val audioVocal = ralviRaInfo.audioInfo.audioVocal
        val recordDuration = if (audioVocal != null) {
            audioVocal.endTime - audioVocal.startTime
        } else {
            -1L
        }
        if (ralviRaInfo.isRecordPoetry) {
            if (recordDuration < RecordEditUtils.getPoetryMinSeconds() * 1000L) {
                val tip = ResourceUtils.getFormatString(R.string.P20, RecordEditUtils.getPoetryMinSeconds())
                showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                return false
            }
        } else if (ralviRaInfo.isChorusInvite) {
            if (ralviRaInfo.isFreeStyle) {
                if (recordDuration < RecordEditUtils.getFreeStyleMinSeconds() * 1000L) {
                    val tip = ResourceUtils.getFormatString(R.string.Q20, RecordEditUtils.getFreeStyleMinSeconds())
                    showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                    return false
                }
            } else {
                // A chorus invite that is not free style must match the media length within one
                // second. For example, 180000 ms media passes with a 179200 ms take and fails with
                // a 178500 ms take, since the gap of 1500 is over 1000.
                if (abs(recordDuration - (ralviRaInfo.mediaInfo?.durationTime ?: 0L)) > 1000L) {
                    val tip = ResourceUtils.getString(R.string.O20)
                    showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                    return false
                }
            }
        } else {
            // A take can be both a solo hook and a clip, and then both limits are checked in turn.
            if (ralviRaInfo.isSoloHook &&
                recordDuration < RecordEditUtils.getHookMinSeconds() * 1000L
            ) {
                val tip = ResourceUtils.getFormatString(R.string.Q20, RecordEditUtils.getHookMinSeconds())
                showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                return false
            }
            if (ralviRaInfo.isSoloClipMediaType &&
                recordDuration < RecordEditUtils.getClipMinSeconds() * 1000L
            ) {
                val tip = ResourceUtils.getFormatString(R.string.Q20, RecordEditUtils.getClipMinSeconds())
                showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                return false
            }
            if (!ralviRaInfo.isSoloHook && !ralviRaInfo.isSoloClipMediaType) {
                // For a plain solo the minimum depends on the song's duration, and -1 is passed
                // when the song or its duration is missing.
                val songDuration = ralviRaInfo.mediaInfo?.song?.duration?.toLong() ?: -1L
                if (recordDuration < RecordEditUtils.getSoloMinSeconds(songDuration) * 1000L) {
                    val tip = ResourceUtils.getFormatString(
                        R.string.Q20,
                        RecordEditUtils.getSoloMinSeconds(ralviRaInfo.mediaInfo?.song?.duration?.toLong() ?: -1L)
                    )
                    showRecordTooShortDialog(publishType, tip, "error:time too short!!!", editStep)
                    return false
                }
            }
        }
        return true
    }

    /**
     * The first button closes the dialog. The second re-records, deleting the current take. The
     * failure is logged whenever there is an activity, even when the dialog is not shown.
     */
    private fun showRecordTooShortDialog(
        publishType: String,
        tipString: String,
        logReason: String,
        editStep: String?
    ) {
        val activity = activity
        if (activity != null) {
            val dialog = DialogHelper.createDialog(
                activity,
                null,
                tipString,
                ResourceUtils.getString(R.string.SM),
                { di, _ -> di?.dismiss() },
                ResourceUtils.getString(R.string.G10),
                { _, _ -> reRecord() }
            )
            if (activity.isValidContext() && dialog != null) {
                dialog.show()
            }
            logPublishResult(publishType, logReason, editStep)
        }
    }

    /**
     * Runs only for a logged-in user, a take with isRecord set, and a valid activity. The cover
     * URL is set when the cover stream succeeds. A failed or null stream still saves, only without
     * a cover. No callback is passed to saveDraft, so this page gets no save result.
     */
    fun saveDraftRecordingTemp(ralviRaInfo: RalviRaInfo, isTemp: Boolean = true) {
        if (UserManager.isLogined() && ralviRaInfo.isRecord) {
            val activity = activity
            if (activity != null && activity.isValidContext()) {
                ralviRaInfo.isTempDraft = isTemp
                getCoverObservable(true)
                    ?.subscribeOn(z71.a_2.b())
                    ?.observeOn(q71.a_2.a())
                    ?.subscribe({ coverUrl ->
                        ralviRaInfo.audioInfo.audioVocal?.coverUrl = coverUrl
                        RecordPublishManager.saveDraft(null, ralviRaInfo, false, isTempDraft = true)
                    }, {
                        RecordPublishManager.saveDraft(null, ralviRaInfo, false, isTempDraft = true)
                    })
                    ?: RecordPublishManager.saveDraft(null, ralviRaInfo, false, isTempDraft = true)
            }
        }
    }

    /**
     * Runs only after the length check passes. With cloud drafts enabled and a real login, the
     * user's drafts are counted off the caller's stream, and a save goes ahead only below the
     * limit. For example, a limit of 20 with 20 existing drafts shows the toast instead. Other
     * users go through the login check, and only a completed login continues to the save.
     */
    @SuppressLint("CheckResult")
    private fun saveDraftFlow(ralviRaInfo: RalviRaInfo, editStep: String?) {
        if (checkRecordDuration(ralviRaInfo, "save", editStep)) {
            if (RecordConfig.isCloudDraftEnabled() && UserManager.isRealLogined()) {
                n71.o_2.create<Boolean> { emitter ->
                    val drafts = DraftManager.getInstance().getRecordings(UserManager.getCurrentUserId())
                    // Nothing is emitted once the subscriber has gone, so a closed page gets
                    // neither the result nor the completion.
                    if (!emitter.isDisposed) {
                        emitter.onNext((drafts?.size ?: 0) < RecordConfig.getMaxDraftCount())
                        emitter.onComplete()
                    }
                }.subscribeOn(z71.a_2.b())
                    .observeOn(q71.a_2.a())
                    .subscribe { canSave ->
                        if (canSave) {
                            RecordPublishManager.prepareCloudSave()
                            uploadCoverThenPublish(ralviRaInfo, editStep)
                        } else {
                            ToastUtils.show(R.string.v10)
                        }
                    }
            } else {
                LoginChecker(activity).checkLogin(false, LoginSource.SAVE_DRAFT)
                    .subscribe { isLogin ->
                        if (isLogin) {
                            uploadCoverThenPublish(ralviRaInfo, editStep)
                        }
                    }
            }
        }
    }

    /**
     * Runs only after the length check passes. Without a connection, the no-network dialog offers
     * a draft save instead. Otherwise a logged-in user publishes at once. A user who is not logged
     * in publishes after the confirm dialog only when that dialog is enabled, and in every other
     * case nothing happens.
     */
    @SuppressLint("CheckResult")
    private fun publishFlow(ralviRaInfo: RalviRaInfo) {
        if (checkRecordDuration(ralviRaInfo, "public", null)) {
            if (!NetworkUtils.isConnected(AppContext.getApplication().applicationContext)) {
                checkNetworkAndPublish(ralviRaInfo, null)
                return
            }
            LoginChecker(context).checkLogin(false, LoginSource.PUBLISH, loginTip = null)
                .subscribe { isLogin ->
                    if (isLogin) {
                        publishRecord(ralviRaInfo)
                    } else if (RecordConfig.isPublishConfirmEnabled()) {
                        showConfirmDialog { publishRecord(ralviRaInfo) }
                    }
                }
        }
    }

    /**
     * Despite the name, every branch saves a draft through RecordPublishManager.saveDraft, with
     * this fragment as the callback and the ad availability of the record placement. That happens
     * whether the cover succeeds, fails or has no stream, and it is skipped when the fragment has
     * no activity at that point. The finish report runs first, before the cover is requested.
     */
    private fun uploadCoverThenPublish(ralviRaInfo: RalviRaInfo, editStep: String?) {
        reportRecordFinish()
        getCoverObservable(true)
            ?.subscribeOn(z71.a_2.b())
            ?.observeOn(q71.a_2.a())
            ?.subscribe({ coverUrl ->
                ralviRaInfo.audioInfo.audioVocal?.coverUrl = coverUrl
                if (activity != null) {
                    RecordPublishManager.saveDraft(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false,
                        editStep,
                        canShowAd(AdPlaceUtils.getRecordPlace())
                    )
                }
            }, {
                if (activity != null) {
                    RecordPublishManager.saveDraft(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false,
                        editStep,
                        canShowAd(AdPlaceUtils.getRecordPlace())
                    )
                }
            })
            ?: run {
                if (activity != null) {
                    RecordPublishManager.saveDraft(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false,
                        editStep,
                        canShowAd(AdPlaceUtils.getRecordPlace())
                    )
                }
            }
    }

    /**
     * The template id is remembered, and the take's template is adjusted and reset before the
     * cover is requested. Publishing then goes ahead after a successful, failed or missing cover,
     * as long as the fragment still has an activity.
     */
    private fun publishRecord(ralviRaInfo: RalviRaInfo) {
        val templateInfo = ralviRaInfo.songTemplateInfo
        if (templateInfo != null) {
            RecordConfig.setLastTemplateId(templateInfo.templateId)
        }
        ralviRaInfo.justAndResetTemplate()
        getCoverObservable(false)
            ?.subscribeOn(z71.a_2.b())
            ?.observeOn(q71.a_2.a())
            ?.subscribe({ coverUrl ->
                ralviRaInfo.audioInfo.audioVocal?.coverUrl = coverUrl
                if (activity != null) {
                    RecordPublishManager.publish(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false
                    )
                }
            }, {
                if (activity != null) {
                    RecordPublishManager.publish(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false
                    )
                }
            })
            ?: run {
                if (activity != null) {
                    RecordPublishManager.publish(
                        this as RecordPublishCallBack<RalviRaInfo>,
                        ralviRaInfo,
                        isPractice == false
                    )
                }
            }
    }

    /**
     * The no-network dialog's button saves the take as a draft instead of publishing it, after the
     * finish report. Unlike uploadCoverThenPublish, no ad availability is passed. The failure is
     * logged whenever there is an activity, even when an invalid context keeps the dialog from
     * showing.
     */
    private fun checkNetworkAndPublish(ralviRaInfo: RalviRaInfo, editStep: String?) {
        val activity = activity
        if (activity != null) {
            if (activity.isValidContext()) {
                RecordUiUtils.showNoNetworkDialog(activity) { _, _ ->
                    reportRecordFinish()
                    getCoverObservable(true)
                        ?.subscribeOn(z71.a_2.b())
                        ?.observeOn(q71.a_2.a())
                        ?.subscribe({ coverUrl ->
                            ralviRaInfo.audioInfo.audioVocal?.coverUrl = coverUrl
                            RecordPublishManager.saveDraft(
                                this as RecordPublishCallBack<RalviRaInfo>,
                                ralviRaInfo,
                                isPractice == false,
                                editStep
                            )
                        }, {
                            RecordPublishManager.saveDraft(
                                this as RecordPublishCallBack<RalviRaInfo>,
                                ralviRaInfo,
                                isPractice == false,
                                editStep
                            )
                        })
                        ?: RecordPublishManager.saveDraft(
                            this as RecordPublishCallBack<RalviRaInfo>,
                            ralviRaInfo,
                            isPractice == false,
                            editStep
                        )
                }
            }
            logPublishResult("public", "error:has no network!!!", editStep)
        }
    }

    /**
     * Only the types "save" and "public" are logged; any other type logs nothing. A reason of
     * "success" is logged as success, and every other reason as failed with the reason attached.
     * Exceptions from building or sending the log are printed and go no further.
     */
    protected fun logPublishResult(publishType: String, reason: String, editStep: String?) {
        try {
            if ("save" == publishType) {
                RecordLogUtils.logSaveResult(
                    getCurrentPageName(),
                    "save",
                    sourceName,
                    RalviRaInteractionFragment.getRecordModeLog(),
                    if ("success" != reason) "failed" else "success",
                    reason,
                    buildAnalyticsMap(),
                    recordInfo,
                    editStep
                )
            } else if ("public" == publishType) {
                val pageName = getCurrentPageName()
                RecordLogUtils.logPublishResult(
                    pageName,
                    "publish",
                    RalviRaInteractionFragment.getVideoModeLog(),
                    RalviRaInteractionFragment.getRecordModeLog(),
                    RalviRaInteractionFragment.getAccompanyModeLog(),
                    1,
                    0,
                    0,
                    reason,
                    buildAnalyticsMap(),
                    recordInfo
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After a successful login, the player is paused and the SKU list opens with the current
     * effect and template values. Those values are cast to nullable types, so a missing value
     * passes null.
     */
    protected fun showLoginDialog(loginCurrentPage: String, loginSource: String) {
        val context = context
        if (context != null) {
            LoginDialogHelper.showLogin(
                context,
                true,
                loginSource = loginSource,
                currentPage = loginCurrentPage
            ) { _: Context, isOk: Boolean ->
                if (isOk) {
                    pausePlayer()
                    SkuListDialogFragment.show2(
                        childFragmentManager,
                        editViewModel.effectLiveData.value as RecordPreviewEffectComponent.AudioEffect?,
                        editViewModel.templateLiveData.value as SMAudioTemplateBean?,
                        true,
                        "vippopup"
                    )
                }
            }
        }
    }

    /**
     * Watches upload status 1 of the share view model. A report with state 1 posts the reward
     * dialog on the view, so it opens after the current frame. The data must be an
     * ActivityCSReport or null for the cast to hold.
     */
    private fun observeShareState(view: View) {
        recordViewModel.getUploadStatus(1).observeValue(this) { result: ApiResult<*>? ->
            val data = result?.data as ActivityCSReport?
            if (data != null && data.state == 1) {
                view.post { showRecordShareDialog() }
            }
        }
    }

    /**
     * The text depends on whether the user is logged in. The button closes the dialog, and for a
     * non-guest with a network it publishes through the payment step (code 1). Without a network
     * it shows a toast, and for guests it only closes.
     */
    private fun showRecordShareDialog() {
        RewardDialog.Builder()
            .setIcon(ResourceUtils.getDrawable(BaseRecordR.drawable.a))
            .setContent(ResourceUtils.getString(if (UserManager.isLogined()) R.string.X20 else R.string.Y20))
            .setImage(ResourceUtils.getDrawable(RecorderR.drawable.a))
            .setBadgeText("x1")
            .setButton(ResourceUtils.getString(R.string.d20)) { di, _ ->
                di.cancel()
                if (!UserManager.isGuest()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        prepareEffectsThenNext(1, null)
                    } else {
                        ToastUtils.show(R.string.QL)
                    }
                }
            }
            .build(requireActivity())
            .show()
    }

    /**
     * The take is put in ObjectCache under record_info before the close result is sent, so the
     * parent can read it even after the record was deleted. DraftDeletedEvent is posted only when
     * a deletion happened.
     */
    protected fun deleteAndExitPreview(needDelete: Boolean = true) {
        if (needDelete) {
            presenter().deleteRecord(recordInfo)
            RxBus.getInstance().post(DraftDeletedEvent())
        }
        val info = recordInfo
        if (info != null) {
            ObjectCache.put("record_info", info)
        }
        sendResultToParent("record_edit_page_close", bundleOf("PAGE" to getCurrentPageName()))
    }

    protected open fun onBackPressed() {
        // With no child back stack, the exit depends on the take. If it needs a draft save, a
        // draft gets the discard dialog and a new take gets the save dialog. Otherwise the page
        // deletes the take and closes.
        if (childFragmentManager.backStackEntryCount == 0) {
            if (RecordEditUtils.needSaveDraftOnExit(recordInfo)) {
                if (isFromDraft) {
                    showDiscardDraftDialog()
                } else {
                    showSaveDraftDialog()
                }
            } else {
                deleteAndExitPreview()
            }
        } else {
            // An open share page is closed and its state reset before the pop. Any failure there
            // is ignored, so the pop still happens.
            runCatching {
                childFragmentManager.fragments.lastOrNull()?.let {
                    if (it is ShareAndPublishFrg) {
                        it.closeSharePage()
                        resetShareState()
                    }
                }
            }
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Confirming while a headset is still plugged in shows this dialog again. Confirming with no
     * headset lets the presenter go ahead with leaving, and cancelling reports the tip as closed.
     */
    private fun showQuitDialog() {
        val dialog: Dialog? = tipDialog
        if (dialog != null && dialog.isShowing) {
            tipDialog?.dismiss()
        }
        val quitDialog = DialogHelper.createDialogWithCancel(
            activity,
            null,
            ResourceUtils.getString(R.string.C50),
            ResourceUtils.getString(R.string.D50),
            { _, _ ->
                if (!AudioDeviceUtils.isHeadsetPlugged(requireContext())) {
                    presenter().onLeaveConfirmed()
                } else {
                    showQuitDialog()
                }
            },
            ResourceUtils.getString(R.string.b),
            { _, _ -> presenter().onTipDialogClosed() },
            null
        )
        if (quitDialog != null && ActivityUtils.isAlive(activity)) {
            quitDialog.show()
        }
    }

    /**
     * The presenter is told first that the dialog is shown. Confirming with a headset plugged in
     * leads to the quit dialog, confirming without one leaves at once, and cancelling does nothing
     * more.
     */
    protected fun showLeaveDialog() {
        presenter().onLeaveDialogShown()
        val dialog = DialogHelper.createDialogWithCancel(
            activity,
            null,
            ResourceUtils.getString(R.string.A50),
            ResourceUtils.getString(R.string.p10),
            { _, _ ->
                if (AudioDeviceUtils.isHeadsetPlugged(requireContext())) {
                    showQuitDialog()
                } else {
                    presenter().onLeaveConfirmed()
                }
            },
            ResourceUtils.getString(R.string.b),
            { _, _ -> },
            null
        )
        if (dialog != null && ActivityUtils.isAlive(activity)) {
            dialog.show()
        }
    }

    /**
     * The new dialog replaces the old reference even when it is not shown, so onPause can still
     * dismiss it. It is shown only while the fragment is added.
     */
    protected fun showGuideDialog() {
        val dialog: Dialog? = tipDialog
        if (dialog != null && dialog.isShowing) {
            tipDialog?.dismiss()
        }
        tipDialog = RecordTipDialog.Builder(activity)
            .setContent(ResourceUtils.getString(R.string.E50))
            .setButton(ResourceUtils.getString(R.string.b)) { _ ->
                presenter().onTipDialogClosed()
            }
            .create()
        if (isAdded) {
            tipDialog?.show()
        }
    }

    /**
     * Needs a context that is still valid. The first button sets save type 2 and saves a draft
     * with the file_edit step through the payment step. The second logs the exit and then deletes
     * the take and closes, after an interstitial closes when one can be shown.
     */
    private fun showSaveDraftDialog() {
        val context = context ?: return
        if (context.isValidContext()) {
            val binding = DialogRecordCommonBinding.inflate(LayoutInflater.from(getContext()))
            val dialog = DialogHelper.createCustomDialog(getContext(), binding.root, true)
            if (dialog != null) {
                binding.dialogTitle.setTextRes(R.string.O10)
                binding.dialogContent.setTextRes(R.string.R10)
                binding.dialogButtonFirst.setTextRes(R.string.Q10)
                binding.dialogButtonFirst.setSafeClickListener {
                    saveDraftType = 2
                    dialog.dismiss()
                    prepareEffectsThenNext(0, "file_edit")
                }
                binding.dialogButtonSecond.setTextRes(R.string.P10)
                binding.dialogButtonSecond.setSafeClickListener {
                    dialog.dismiss()
                    if (canShowAd(AdPlaceUtils.getRecordPlace())) {
                        showInterstitial(AdPlaceUtils.getRecordPlace(), 1) {
                            logExitPreview()
                            deleteAndExitPreview()
                        }
                    } else {
                        logExitPreview()
                        deleteAndExitPreview()
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * Needs a context that is still valid. The first button saves draftRecordInfo as a
     * non-temporary draft when it has a positive draft id, then closes without deleting, after an
     * interstitial when one can be shown. The second button only closes the dialog.
     */
    private fun showDiscardDraftDialog() {
        val context = context ?: return
        if (context.isValidContext()) {
            val binding = DialogRecordCommonBinding.inflate(LayoutInflater.from(getContext()))
            val dialog = DialogHelper.createCustomDialog(getContext(), binding.root, true)
            if (dialog != null) {
                binding.dialogTitle.setTextRes(R.string.O10)
                binding.dialogContent.setTextRes(R.string.S10)
                binding.dialogButtonFirst.setTextRes(R.string.Ah0)
                binding.dialogButtonFirst.setSafeClickListener {
                    dialog.dismiss()
                    val info = draftRecordInfo
                    if (info != null && info.draftId > 0L) {
                        saveDraftRecordingTemp(info, false)
                    }
                    if (canShowAd(AdPlaceUtils.getRecordPlace())) {
                        showInterstitial(AdPlaceUtils.getRecordPlace(), 1) {
                            deleteAndExitPreview(false)
                        }
                    } else {
                        deleteAndExitPreview(false)
                    }
                }
                binding.dialogButtonSecond.setTextRes(R.string.h2)
                binding.dialogButtonSecond.setSafeClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }

    /**
     * The positive button re-records with the defaults, so the current take is deleted; the
     * negative button only closes.
     */
    fun showRecordAbandonDialog() {
        val activity = activity
        if (activity != null) {
            SMAlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getString(R.string.V10))
                .setPositiveButton(ResourceUtils.getString(R.string.Ah0)) { _, _ ->
                    reRecord()
                }
                .setNegativeButton(ResourceUtils.getString(R.string.c)) { di, _ ->
                    di.dismiss()
                }
                .show()
        }
    }

    /**
     * These three setters feed the adjust_reverb, adjust_roomsize and is_user_adjust_latency
     * entries of the analytics map.
     */
    protected fun setAdjustReverb(adjusted: Boolean) {
        isAdjustReverb = adjusted
    }

    protected fun setAdjustRoomSize(adjusted: Boolean) {
        isAdjustRoomSize = adjusted
    }

    protected fun setUserAdjustLatency(adjusted: Boolean) {
        isUserAdjustLatency = adjusted
    }

    /** The loading dialog while one shows (the save's or publish's progress). */
    protected fun getProgressDialog(): LoadingDialog? = loadingDialog

    /** Public unless the take is set private; null without a take. */
    protected fun isPublicSelected(): Boolean? = recordInfo?.let { !it.isPrivate() }

    /** Saves [ralviRaInfo] as a draft through the save flow (its length check and login). */
    protected fun saveDraft(ralviRaInfo: RalviRaInfo, editStep: String?) {
        saveDraftFlow(ralviRaInfo, editStep)
    }

    /** The save draft dialog's save: the draft is saved (type 2) and the page closes on its success. */
    protected fun saveDraftAndExit() {
        saveDraftType = 2
        prepareEffectsThenNext(0, "file_edit")
    }

    /** The save or publish failed; a retryable failure offers to run the same step again. */
    protected fun showPublishFailedDialog(canRetry: Boolean) {
        // Does nothing without a context. A retry reruns the step held in pendingOptType and
        // pendingEditStep, which is the last one prepareEffectsThenNext stored. Without a retry
        // the button's handler does nothing more.
        val context = context ?: return
        DialogHelper.createDialog(
            context, null, ResourceUtils.getString(R.string.publish_failed),
            ResourceUtils.getString(if (canRetry) R.string.chatlib_retry else R.string.Ah0),
            { _, _ -> if (canRetry) prepareEffectsThenNext(pendingOptType, pendingEditStep) }
        ).show()
    }

    /** An edit of the effect or a volume: the take no longer matches the one opened (a draft then counts as changed). */
    protected fun markEffectChanged(changed: Boolean) {
        // Only marks the take as changed; false leaves the flag as it is, so nothing here sets it
        // back to unchanged.
        if (changed) recordInfo?.recordEditInfo?.recordInfoUnChange = false
    }

    protected fun markVocalVolumeChanged(changed: Boolean) = markEffectChanged(changed)

    protected fun markMusicVolumeChanged(changed: Boolean) = markEffectChanged(changed)

    /** The Pro subscription's source, which the page's result matches to resume its pending step. */
    protected fun setProSubscribeSource(source: String) {
        // Overwrites the default record_effect source kept in effectSource.
        effectSource = source
    }

    companion object
}
