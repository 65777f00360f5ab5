/*
 * Shows a captured video in a child BasePreviewFragment and lets the user set background music,
 * adjust voice and music volume, change the cover, save a draft, post, or compose the video and
 * copy it into the device gallery. newInstance packs the arguments, and initViews hosts the
 * preview and passes the same CaptureInfo to the presenter. Playback callbacks then drive the
 * progress bar, the music label and the lyric timing. Edits made elsewhere come back as fragment
 * results, activity results or an RxBus ClearBgmEvent, and are written into the CaptureInfo held
 * by the preview. Nearly every path goes through previewFragment with null-safe calls, so nothing
 * takes effect until initViews has found a CaptureInfo argument.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.m
import androidx.fragment.app.j
import androidx.fragment.app.p
import androidx.fragment.app.s
import com.bumptech.glide.G0
import com.bumptech.glide.n0
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import callback.BgmSelectListener
import callback.ComposeProgressListener
import callback.VolumeChangeListener
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureComposeResult
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureVideoInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.CaptureVolumeDialogFragment
import com.quasato.lorrenia.capturelib.talrivia.TalriViaActivity
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSongSelectFragmentDialog
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.baserecord.view.SectionProgressBar
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.addFragmentResultListener
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import compose.VideoComposer
import config.FeatureConfig
import contract.PublishCapturePreviewPresenter
import contract.PublishCapturePreviewViewer
import event.ClearBgmEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.CaptureEditPageListener
import presenter.PublishCapturePreviewPresenterImpl
import rx.RxBus
import rx.RxSchedulers
import widget.LoadingDialog
import java.io.File

/**
 * Acts as the presenter's viewer, receives playback callbacks from the hosted preview, and is the
 * one click handler for every tool view, telling views apart by identity in onClick.
 */
class PublishCapturePreviewFragment : MVPFragment<PublishCapturePreviewPresenter, PublishCapturePreviewViewer>(),
    PublishCapturePreviewViewer,
    BasePreviewFragment.PlaybackListener,
    View.OnClickListener {

    /**
     * Child preview that owns the working CaptureInfo. It stays null when the arguments carry no
     * CaptureInfo, and then most actions on this page do nothing.
     */
    private var previewFragment: com.quasato.lorrenia.capturelib.previewandedit.ui.BasePreviewFragment? =
        null
    /**
     * Created on first use by showLoadingDialog and reused after that. closeEditPage drops it so
     * the next show builds a new one.
     */
    private var loadingDialog: LoadingDialog? = null
    private var progressDialog: Dialog? = null
    /**
     * Supplied by the host through setPublishListener and receives the post, draft and close
     * actions. While it is null, those actions have no effect beyond analytics.
     */
    private var publishListener: CaptureEditPageListener? = null
    private val root: ConstraintLayout by bindView(com.quasato.lorrenia.capturelib.R.id.c2)
    private val retake: View by bindView(com.quasato.lorrenia.capturelib.R.id.X1)
    private val use: View by bindView(com.quasato.lorrenia.capturelib.R.id.R3)
    private val vBottom: View by bindView(com.quasato.lorrenia.capturelib.R.id.S3)
    private val spbProgress: SectionProgressBar by bindView(com.quasato.lorrenia.capturelib.R.id.r2)
    private val imgToolsSave: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.X)
    private val tvToolsSave: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.v3)
    private val imgPostBack: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.R)
    private val imgToolsMusic: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.W)
    private val lytBgmLoading: LottieAnimationView by bindView(com.quasato.lorrenia.capturelib.R.id.G2)
    private val tvToolsMusicName: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.u3)
    private val tvToolsText: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.w3)
    private val tvToolsCover: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.r3)
    private val tvToolsFilters: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.t3)
    private val tvToolsCut: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.s3)
    private val tvToolsVolume: TextView by bindView(com.quasato.lorrenia.capturelib.R.id.x3)
    private val imgToolsText: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.Y)
    private val imgToolsCover: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.T)
    private val imgToolsFilters: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.V)
    private val imgToolsCut: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.U)
    private val imgToolsVolume: ImageView by bindView(com.quasato.lorrenia.capturelib.R.id.Z)
    private val slvLyric: SwitcherLyricView by bindView(com.quasato.lorrenia.capturelib.R.id.p2)
    /**
     * Written on a background dispatcher when VideoComposer.compose returns. The progress callback
     * reads outPutPath from it once progress reaches exactly 1f.
     */
    private var composeResult: CaptureComposeResult? = null
    /**
     * Read lazily from the arguments built in newInstance, so it is null when no capture source
     * was passed.
     */
    private val captureSource by lazy {
        arguments?.getString(KEY_CAPTURE_RESOURCE)
    }
    private val publishFrom by lazy {
        arguments?.getString(KEY_PUBLISH_FROM)
    }

    /**
     * Enabled from the start, so every back press on this page goes to handleBack instead of the
     * dispatcher's default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBack()
        }
    }

    companion object {
        private const val KEY_CAPTURE_INFO = "extra_capture_info"
        private const val KEY_CAPTURE_RESOURCE = "capture_source"
        private const val KEY_PUBLISH_TOPIC_MODEL = "publish_topic_model"
        private const val KEY_PUBLISH_FROM = "publish_from"
        private const val KEY_IS_FROM_DRAFT = "is_from_draft"
        /**
         * Request code for the TalriViaActivity music picker. onActivityResult also handles 999
         * for cover results.
         */
        private const val REQUEST_CODE_BGM = 102

        /**
         * Builds the fragment with its arguments bundle. captureInfo is required, while the
         * capture source, topic and publish origin may be null and are stored as null.
         */
        fun newInstance(
            captureInfo: CaptureInfo,
            captureResource: String?,
            topicModel: TopicModel?,
            isFromDraft: Boolean,
            publishFrom: String?
        ): com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewFragment {
            val fragment = PublishCapturePreviewFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_CAPTURE_INFO, captureInfo)
            bundle.putString(KEY_CAPTURE_RESOURCE, captureResource)
            bundle.putParcelable(KEY_PUBLISH_TOPIC_MODEL, topicModel)
            bundle.putString(KEY_PUBLISH_FROM, publishFrom)
            bundle.putBoolean(KEY_IS_FROM_DRAFT, isFromDraft)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): PublishCapturePreviewPresenter {
        return PublishCapturePreviewPresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Main-thread stream of ClearBgmEvent. It is registered through addDisposable, so its
        // lifetime follows the base fragment's disposable handling.
        val subscribe = RxBus.getInstance().toObservable(ClearBgmEvent::class.java).compose(RxSchedulers.observeOnMain())
        addDisposable(subscribe.subscribe {
            // Only clear events tagged "captureEdit" apply here. This is the same source name
            // passed as pick_from to TalriViaActivity.
            if (it.source == "captureEdit") {
                previewFragment?.setBackgroundMusic(null)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_publish_capture_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed along with the view and is not
        // added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // initViews runs before the result listeners are registered, so previewFragment is already
        // set when a result can arrive.
        initViews()
        registerResultListeners()
    }

    /**
     * Each result key writes a single field of the preview's CaptureInfo. If the preview, its
     * CaptureInfo or the nested object is null, the result is dropped silently.
     */
    private fun registerResultListeners() {
        addFragmentResultListener("on_edit_location_changed") { key, bundle ->
            val locationModel = bundle.getParcelable<LocationModel>("location_model")
            // A missing location_model gives null, which overwrites any location already stored.
            previewFragment?.getCaptureInfo()?.captureExtraInfo?.location = locationModel
        }
        addFragmentResultListener("on_edit_desc_changed") { key, bundle ->
            previewFragment?.getCaptureInfo()?.captureExtraInfo?.descInfo = bundle.getString("post_desc")
        }
        addFragmentResultListener("on_publish_is_creator_changed") { key, bundle ->
            previewFragment?.getCaptureInfo()?.captureExtraInfo?.creatorPlan = bundle.getInt("is_creator")
        }
        addFragmentResultListener("on_edit_upload_template_changed") { key, bundle ->
            previewFragment?.getCaptureInfo()?.videoInfo?.groupInfo?.needPostTemplate = bundle.getBoolean("need_upload_template")
        }
        addFragmentResultListener("on_post_click") { key, bundle ->
            val captureInfo = previewFragment?.getCaptureInfo()
            // Posting needs a CaptureInfo. Analytics is reported before the listener is handed the
            // info, and nothing happens without one.
            if (captureInfo != null) {
                reportPostClick(captureInfo)
                publishListener?.onNextComplete(captureInfo)
            }
        }
        addFragmentResultListener("on_edit_topic_changed") { key, bundle ->
            val topic = bundle.getParcelable<TopicModel>("topic_model")
            // A null topic is ignored. Otherwise the whole topic list is replaced by a one-element
            // list. This writes through the presenter's CaptureInfo, not the preview's.
            if (topic != null) {
                presenter().getCaptureInfo()?.captureExtraInfo?.topicModelList = mutableListOf(topic)
            }
        }
    }

    private fun initViews() {
        // The bottom spacer shows when the navigation bar mode is 2, or when it is 1 and the bar
        // is not hidden. For example, mode 1 with the bar hidden gives GONE.
        if (ScreenUtils.getNavigationBarMode() == 2 || (ScreenUtils.getNavigationBarMode() == 1 && !ScreenUtils.isNavigationBarHidden(context))) {
            vBottom.setVisibility(View.VISIBLE)
        } else {
            vBottom.setVisibility(View.GONE)
        }
        // The text, filter, cut and save tools are hidden here, and no later code in this class
        // makes them visible again.
        tvToolsText.setVisibility(View.GONE)
        tvToolsFilters.setVisibility(View.GONE)
        tvToolsCut.setVisibility(View.GONE)
        imgToolsText.setVisibility(View.GONE)
        imgToolsFilters.setVisibility(View.GONE)
        imgToolsCut.setVisibility(View.GONE)
        imgToolsSave.setVisibility(View.GONE)
        tvToolsSave.setVisibility(View.GONE)
        root.setOnClickListener(this)
        retake.setOnClickListener(this)
        use.setOnClickListener(this)
        imgPostBack.setOnClickListener(this)
        imgToolsSave.setOnClickListener(this)
        tvToolsSave.setOnClickListener(this)
        lytBgmLoading.setOnClickListener(this)
        imgToolsMusic.setOnClickListener(this)
        tvToolsMusicName.setOnClickListener(this)
        imgToolsCover.setOnClickListener(this)
        tvToolsCover.setOnClickListener(this)
        imgToolsVolume.setOnClickListener(this)
        tvToolsVolume.setOnClickListener(this)
        // If the argument is missing, no preview is hosted, the presenter gets no CaptureInfo, and
        // the cover, volume and music tools keep their layout visibility.
        val captureInfo = arguments?.getParcelable<CaptureInfo>(KEY_CAPTURE_INFO)
        if (captureInfo != null) {
            val fragment: BasePreviewFragment
            fragment = BasePreviewFragment.newInstance(captureInfo)
            // The preview goes into the H container of childFragmentManager, and its listener and
            // playback flags are set right after on the same instance.
            childFragmentManager.p().s(R.id.H, fragment).j()
            fragment.setPlaybackListener(this)
            previewFragment = fragment
            fragment.setAutoOperate(false)
            // Looping keeps the preview replaying, so onProgress keeps cycling from zero and the
            // lyric time mapping starts over each loop.
            previewFragment?.setLooping(true)
            presenter().setCaptureInfo(captureInfo)
            if (FeatureConfig.isMusicEnabled()) {
                // Recommended music is requested only when the music feature is on. The presenter
                // answers through onRecommendStatusChanged and onRecommendBgmLoaded.
                presenter().loadRecommendBgm()
            }
            // A missing groupInfo counts as not bigger, so plain captures keep the cover and
            // volume tools, and only such drafts hide them.
            val isDraftBigger =
                captureInfo.videoInfo.groupInfo?.isDraftVersionBiggerThanDefault() ?: false
            imgToolsCover.visibility = if (isDraftBigger) View.GONE else View.VISIBLE
            tvToolsCover.visibility = if (isDraftBigger) View.GONE else View.VISIBLE
            imgToolsVolume.visibility = if (isDraftBigger) View.GONE else View.VISIBLE
            tvToolsVolume.visibility = if (isDraftBigger) View.GONE else View.VISIBLE
            // Music tools show only when the presenter reports the music as editable and the
            // feature flag is on. Either one failing hides both the icon and the name.
            if (presenter().isMusicEditable() && FeatureConfig.isMusicEnabled()) {
                imgToolsMusic.visibility = View.VISIBLE
                tvToolsMusicName.visibility = View.VISIBLE
            } else {
                imgToolsMusic.visibility = View.GONE
                tvToolsMusicName.visibility = View.GONE
            }
        }
    }

    private fun reportPostClick(captureInfo: CaptureInfo?) {
        val stickerList =
            captureInfo?.videoInfo?.coverInfo?.pictureItemInfo?.stickerList
        stickerList?.forEachIndexed { index, stickerModel ->
            stickerModel.styleId
            stickerList.size
        }
        // Sends the post-click analytics event. captureInfo may be null here.
        AnalyticsTracker2.trackEvent("sing_captureeditpage_post_click")
    }

    /**
     * Copies the composed file into the gallery folder under the same file name, then asks the
     * media scanner to index it. The scan callback stores the scanned path as the origin output
     * path, returns the CaptureInfo to the host activity with RESULT_OK, and finishes it. If the
     * path is null, storage is not mounted or the copy fails, the method returns and the page
     * stays open.
     */
    private fun scanAndSaveVideo(captureVideoPath: String?) {
        if (captureVideoPath == null) return
        val captureVideoFile = File(captureVideoPath)
        val fileName = captureVideoFile.name

        val path = saveFilePath(fileName)
        if (path != null && FileUtils.copyFile(captureVideoPath, path)) {
            val mime = "video/mp4"
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path),
                arrayOf(mime)
            ) { path, uri ->
                previewFragment?.getCaptureInfo()?.videoInfo?.setOriginVideoOutputFilePath(path)
                val resultIntent = Intent()
                resultIntent.putExtra(KEY_CAPTURE_INFO, previewFragment?.getCaptureInfo())
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }
        }
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it creates the folder if needed
     * and returns the target path, for example clip.mp4 gives <external
     * storage>/DCIM/Camera/capture/clip.mp4.
     */
    private fun saveFilePath(fileName: String): String? {
        return if (android.os.Environment.getExternalStorageState() ==
            android.os.Environment.MEDIA_MOUNTED
        ) {
            val currentDir = File(
                android.os.Environment.getExternalStorageDirectory()
                    .toString() + "/DCIM/Camera", "capture"
            )
            if (!currentDir.exists()) {
                FileUtils.createDirectory(currentDir)
            }
            val currentFile = File(currentDir, fileName)
            currentFile.absolutePath
        } else {
            null
        }
    }

    /**
     * Does nothing without a context. The dialog is built once as non-cancelable and shown only if
     * it is not already showing, so repeated progress updates never stack dialogs.
     */
    private fun showLoadingDialog() {
        if (context == null) return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog!!.setCancelable(false)
        }
        if (loadingDialog!!.isShowing == false) {
            loadingDialog!!.show()
        }
    }

    /**
     * Dismisses the dialog but keeps the instance, so a later showLoadingDialog reuses it.
     */
    private fun hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onClick(v: View) {
        if (v === root) {

        } else if (v === retake) {
            // Retake finishes the host activity without returning a result from here.
            activity?.finish()
        } else if (v === use) {
            val captureInfo  = previewFragment?.getCaptureInfo()
            captureInfo?.let {
                // Composition runs on the Default dispatcher inside lifecycleScope, so it is
                // cancelled when the fragment's lifecycle is destroyed.
                lifecycleScope.launch(Dispatchers.Default) {
                    composeResult = VideoComposer.compose(
                        it.videoInfo,
                        it.videoInfo.duration,
                        object : ComposeProgressListener {
                            override fun onProgress(progress: Float) {
                                // Progress is reported off the main thread, so the dialog work
                                // hops to Main. Only an exact 1f ends the flow, and every other
                                // value just makes sure the loading dialog is showing.
                                launch(Dispatchers.Main) {
                                    if (progress == 1f) {
                                        hideLoadingDialog()
                                        scanAndSaveVideo(composeResult?.outPutPath)
                                    } else {
                                        showLoadingDialog()
                                    }
                                }
                            }
                        })
                }
            }
        } else if (v === imgPostBack) {
            requireActivity().onBackPressedDispatcher.m()
        } else if (v === imgToolsSave || v === tvToolsSave) {
            // Analytics and the draft save happen only when a CaptureInfo exists.
            previewFragment?.getCaptureInfo()?.let {
                AnalyticsTracker2.trackEvent("sing_captureeditpage_draft_click")
                publishListener?.saveDraft(it)
            }
        } else if (v === imgToolsCover || v === tvToolsCover) {
            AnalyticsTracker2.trackEvent("sing_captureeditpage_cover_click")
            val currentActivity = activity
            if (currentActivity != null) {
                // The cover editor is opened for the activity. Cover results come back in
                // onActivityResult under request code 999.
                VideoCoverActivity.start(currentActivity, previewFragment?.getCaptureInfo())
            }
        } else if (v === imgToolsMusic || v === tvToolsMusicName || v === lytBgmLoading) {
            AnalyticsTracker2.trackEvent("sing_captureeditpage_music_click")
            openBgmPicker()
        } else if (v === imgToolsVolume || v === tvToolsVolume) {
            AnalyticsTracker2.trackEvent("sing_captureeditpage_volume_click")
            showVolumeDialog()
        }
    }

    /**
     * Stops the presenter's recommended-music work first, then opens either the full-screen picker
     * activity or the bottom-sheet dialog.
     */
    private fun openBgmPicker() {
        presenter().stopRecommendBgm()
        val path = previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM?.path
        // The full TalriViaActivity is used only when the current BGM has a non-empty path and an
        // idBusinessType other than 2. A missing type counts as 2. Every other case falls through
        // to the bottom-sheet dialog.
        if (path.isNullOrEmpty().not()) {
            val idBusinessType =
                previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM?.idBusinessType?.toInt() ?: 2
            if (idBusinessType != 2) {
                val intent = Intent(context, TalriViaActivity::class.java)
                intent.putExtra("is_start_for_result", true)
                intent.putExtra("pick_from", "captureEdit")
                // Null when the current music has no id, so the activity receives a null
                // current_bgm_id.
                val audioId = previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM?.id?.toString()
                intent.putExtra("current_bgm_id", audioId)
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under REQUEST_CODE_BGM.
                startActivityForResult(intent, REQUEST_CODE_BGM)
                return
            }
        }
        // Playback pauses while the sheet is open and resumes on select, remove and dismiss. A
        // removal passes null to the preview whatever model the dialog reports.
        val listener = object : BgmSelectListener {
            override fun onBgmSelected(musical: CaptureAudioModel) {
                previewFragment?.setBackgroundMusic(musical)
                previewFragment?.play()
            }

            override fun onDialogShow() {
                super.onDialogShow()
                previewFragment?.pausePlayback()
            }

            override fun onBgmRemoved(musical: CaptureAudioModel?) {
                previewFragment?.setBackgroundMusic(null)
                previewFragment?.play()
            }

            override fun onDialogDismiss() {
                super.onDialogDismiss()
                previewFragment?.play()
            }
        }

        // This tag is what onResume looks up to decide whether playback should resume.
        val bgmFragment = BgmSongSelectFragmentDialog.newInstance(listener, previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM)
        bgmFragment.show(childFragmentManager, "BgmSongSelectFragmentDialog_CaptureEdit")
    }

    /**
     * Playback resumes on every resume, for example after returning from the cover editor or the
     * picker activity, unless the music sheet is still visible.
     */
    override fun onResume() {
        super.onResume()
        val dialog = childFragmentManager.findFragmentByTag("BgmSongSelectFragmentDialog_CaptureEdit")
        if (dialog == null || !dialog.isVisible) {
            previewFragment?.play()
        }
    }

    /**
     * Starts the volume dialog from the current selection flags and volumes. A missing track
     * counts as not selected at volume 50. Live changes call the setters with false, while cancel
     * calls the defaults with the original values. The volume tools are hidden while the dialog is
     * open, and here only onVolumesCancelled shows the tools again.
     */
    private fun showVolumeDialog() {
        val dialog = CaptureVolumeDialogFragment.newInstance(
            previewFragment?.getCaptureInfo()?.videoInfo?.audioVocal?.isSelected ?: false,
            previewFragment?.getCaptureInfo()?.videoInfo?.audioVocal?.volume?.toInt() ?: 50,
            previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM?.isSelected ?: false,
            previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM?.volume?.toInt() ?: 50,
            object : VolumeChangeListener {
                override fun onVoiceVolumeChanged(volume: Int) {
                    // The dialog can report after this fragment is detached, so each callback
                    // checks isAdded before touching the preview or views.
                    if (isAdded) {
                        previewFragment?.setVoiceVolume(volume, false)
                    }
                }

                override fun onMusicVolumeChanged(volume: Int) {
                    if (isAdded) {
                        previewFragment?.setBgmVolume(volume, false)
                    }
                }

                override fun onVolumesCancelled(voiceVolume: Int, bgmVolume: Int) {
                    if (isAdded) {
                        previewFragment?.setVoiceVolume(voiceVolume)
                        previewFragment?.setBgmVolume(bgmVolume)
                        updateToolsVisibility(true)
                    }
                }
            })
        // Tagged with this class's name in the child fragment manager.
        dialog.showSafely(childFragmentManager, PublishCapturePreviewFragment::class.java.name)
        updateToolsVisibility(false)
    }

    /**
     * Sets the progress bar length from the playable duration. With the music feature on, it also
     * refreshes the music label, lyric visibility and lyric loading for the current music.
     */
    override fun onPlayReady(duration: Long) {
        spbProgress.max = duration
        val captureInfo = previewFragment?.getCaptureInfo()
        if (FeatureConfig.isMusicEnabled()) {
            val audioBGM = captureInfo?.videoInfo?.audioBGM
            showBgm(audioBGM, captureInfo?.recordMode)
            updateLyricVisibility(captureInfo?.videoInfo)
            presenter().loadLyric(captureInfo?.videoInfo?.audioBGM)
        }
    }

    /**
     * Maps preview time onto song time for the lyrics. For example, with trimStartTime 1000,
     * startTime 2000, endTime 12000 and progress 3000, 3000 is below 10000, so the lyrics jump to
     * 6000. Once progress reaches the segment length, the lyric time stops advancing.
     */
    override fun onProgress(progress: Long) {
        spbProgress.progress = progress

        val bgmModel = previewFragment?.getCaptureInfo()?.videoInfo?.audioBGM
        if (bgmModel != null && slvLyric.visibility == View.VISIBLE) {
            if (progress < bgmModel.endTime - bgmModel.startTime) {
                val time = bgmModel.trimStartTime + bgmModel.startTime + progress
                slvLyric.updateTime(time)
            }
        }
    }

    /**
     * When music is selected, the label reads name plus author through the T0 format, or the name
     * alone when the author is empty, and the cover is loaded into the icon. Otherwise record mode
     * 6 hides the icon, any other mode shows the default drawable, and the label shows the N2
     * text. Callers that leave out recordMode never hit the mode-6 branch.
     */
    private fun showBgm(bgmModel: CaptureAudioModel?, recordMode: Int? = null) {
        if (bgmModel?.isSelected == true) {
            tvToolsMusicName.text = if (!bgmModel?.author.isNullOrEmpty()) {
                ResourceUtils.formatString(
                    com.lorrenia.quasato.shared.resource.R.string.T0,
                    bgmModel?.name,
                    bgmModel?.author
                )
            } else {
                bgmModel?.name
            }
            imgToolsMusic.visibility = View.VISIBLE
            val coverView: View? = imgToolsMusic
            // The image load is skipped when isValidContext rejects the view's context, which
            // leaves whatever image the icon already had.
            val requestManager = if (coverView != null && isValidContext(coverView.context)) {
                Glide.with(coverView)
            } else {
                null
            }
            requestManager?.load(bgmModel?.coverUrl)
                ?.n0(ResourceUtils.dp2px(30))
                ?.G0(n_2())
                ?.into(imgToolsMusic)
        } else {
            if (recordMode == 6) {
                imgToolsMusic.visibility = View.GONE
            } else {
                imgToolsMusic.setImageResource(com.quasato.lorrenia.capturelib.R.drawable.q)
                imgToolsMusic.visibility = View.VISIBLE
            }
            tvToolsMusicName.text =
                ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.N2)
        }
    }

    /**
     * Applies the recommended track to the preview. The label update follows through
     * onSetBackgroundMusicResult.
     */
    override fun onRecommendBgmLoaded(bgmModel: CaptureAudioModel) {
        previewFragment?.setBackgroundMusic(bgmModel)
    }

    fun setPublishListener(publishListener: CaptureEditPageListener?) {
        this.publishListener = publishListener
    }

    /**
     * Jam videos, meaning those with groupInfo, report a different page name than plain captures.
     */
    override fun getCurrentPageName(): String {
        return if (presenter().getCaptureInfo()?.videoInfo?.groupInfo != null) {
            "jam_video_edit"
        } else {
            "capture_edit_video"
        }
    }

    /**
     * Statuses 0 and 1 both show the loading animation and make the icon INVISIBLE, so it keeps
     * its space. Any other status shows the icon and removes the animation.
     */
    override fun onRecommendStatusChanged(recommendStatusRequest: Int) {
        if (recommendStatusRequest == 0) {
            imgToolsMusic.visibility = View.INVISIBLE
            lytBgmLoading.visibility = View.VISIBLE
        } else if (recommendStatusRequest == 1) {
            imgToolsMusic.visibility = View.INVISIBLE
            lytBgmLoading.visibility = View.VISIBLE
        } else {
            imgToolsMusic.visibility = View.VISIBLE
            lytBgmLoading.visibility = View.GONE
        }
    }

    /**
     * Seeks the lyrics to the given play time right away so they don't start from the beginning.
     */
    override fun showLyric(model: LyricInfo, videoPlayTime: Long) {
        slvLyric.setLyric(model)
        slvLyric.updateTime(videoPlayTime)
    }

    /**
     * Lyrics can show only when music is selected and has a non-empty lyric path, and then only if
     * needShowLyric is true. Any missing piece hides them.
     */
    private fun updateLyricVisibility(captureVideoInfo: CaptureVideoInfo?) {
        val isBgmSelect = captureVideoInfo?.audioBGM?.isSelected ?: false
        val lyricPath = captureVideoInfo?.audioBGM?.lyricPath
        if (isBgmSelect && !lyricPath.isNullOrEmpty()) {
            val needShowLyric = captureVideoInfo?.needShowLyric ?: false
            setLyricVisible(needShowLyric)
        } else {
            slvLyric.visibility = View.GONE
        }
    }

    override fun hideLyric() {
        slvLyric.visibility = View.GONE
    }

    /**
     * Request codes other than 102 and 999 are ignored. A cover result is applied only on
     * RESULT_OK with a non-null key_cover_info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_BGM -> onBgmResult(resultCode, data)
            999 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val coverModel = data?.getParcelableExtra<EditVideoCoverModel>("key_cover_info")
                    if (coverModel != null) {
                        previewFragment?.setCoverInfo(coverModel)
                    }
                }
            }
        }
    }

    /**
     * If extra_bgm_result is missing on an OK result, null is passed, which is the same value used
     * elsewhere here to remove the music.
     */
    private fun onBgmResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bgmModel = data.getParcelableExtra<CaptureAudioModel>("extra_bgm_result")
            previewFragment?.setBackgroundMusic(bgmModel)
        }
    }

    /**
     * Refreshes the label, lyric visibility and lyric loading after the preview applies music. The
     * isAdded guard skips view work once the fragment is detached, and showBgm gets no recordMode
     * here.
     */
    override fun onSetBackgroundMusicResult(bgmModel: CaptureAudioModel?) {
        if (isAdded) {
            showBgm(bgmModel)
            updateLyricVisibility(previewFragment?.getCaptureInfo()?.videoInfo)
            presenter().loadLyric(bgmModel)
        }
    }

    private fun handleBack() {
        val captureInfo = previewFragment?.getCaptureInfo()
        closeEditPage()
    }

    /**
     * Releases both dialogs before telling the listener. Closing depends entirely on
     * publishListener, so with no listener the page stays open.
     */
    private fun closeEditPage() {
        progressDialog?.dismiss()
        progressDialog = null
        hideLoadingDialog()
        loadingDialog = null
        publishListener?.onCloseEditPage()

    }

    private fun setLyricVisible(show: Boolean) {
        slvLyric.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Showing hides music in record mode 6 or when the feature is off, and shows volume unless
     * groupInfo says the draft version is bigger. The labels copy their icons' visibility, and the
     * lyrics are recomputed. Hiding only removes the volume tools.
     */
    private fun updateToolsVisibility(isShow: Boolean) {
        if (isShow) {
            imgToolsMusic.setVisibility(if (previewFragment?.getCaptureInfo()?.recordMode == 6 || !FeatureConfig.isMusicEnabled()) View.GONE else View.VISIBLE)
            imgToolsVolume.setVisibility(if (previewFragment?.getCaptureInfo()?.videoInfo?.groupInfo == null || previewFragment?.getCaptureInfo()?.videoInfo?.groupInfo?.isDraftVersionBiggerThanDefault() != true) View.VISIBLE else View.GONE)
            tvToolsMusicName.setVisibility(imgToolsMusic.getVisibility())
            tvToolsVolume.setVisibility(imgToolsVolume.getVisibility())
            updateLyricVisibility(previewFragment?.getCaptureInfo()?.videoInfo)
        } else {
            imgToolsVolume.setVisibility(View.GONE)
            tvToolsVolume.setVisibility(View.GONE)
        }
    }
}
