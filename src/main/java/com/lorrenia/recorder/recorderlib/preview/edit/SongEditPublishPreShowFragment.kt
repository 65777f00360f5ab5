/*
 * Shows the pre-publish preview of one recording and sends playback, effect and volume commands to
 * a presenter while passing player events on to a listener. newInstance puts the record in a
 * binder argument. onViewCreated gives it to the presenter before setupViews reads its type and
 * builds one of three layouts: a 3D chorus-group render, a PAG song-template view for plain audio,
 * or a sized video surface. Template photo edits go from the album result through
 * replaceTemplatePics to a refresh event on the activity-scoped view model. Template data that
 * comes back is rebound in bindTemplateData. Player and library errors go to analytics and then to
 * an error dialog on the main thread.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import bus.RxBus
import q30.TemplateDownloadedEvent as ChorusTemplateEvent
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.activity.ChorusGroupAudioTemplateActivity
import com.lorrenia.recorder.recorderlib.preview.presenter.SongEditPublishPrePresenter
import com.lorrenia.recorder.recorderlib.preview.template.TemplateAlbumActivity
import com.lorrenia.recorder.recorderlib.preview.view.ChorusGroupAudioTemplateView
import com.lorrenia.recorder.recorderlib.preview.view.PagSongTemplateView
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import com.lorrenia.recorder.recorderlib.ui.RecorderDialogs
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.Coordination
import com.lorrenia.quasato.general.bean.GroupUser
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.general.bean.User
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemDataHaveId
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.video.preview.SMRecordingPreviewView
import com.lorrenia.stvideosdk.core.view.ST3DMagicRenderTextureView
import config.AppConfig
import binder.SongRecordBinder as RalviRaBinder
import rx.RxSchedulers as MainThreadSchedulers
import contract.SongEditPlayerListener as SongPreviewListener
import songpreview.SongPreviewPresenter
import songpreview.SongPreviewView
import templatemedia.TemplateMediaConverter
import thread.ThreadUtils

class SongEditPublishPreShowFragment : MVPFragment<SongPreviewPresenter, SongPreviewView>(), SongPreviewView,
    SMRecordingPreviewView.PreviewCallback {

    private val flContainer: FrameLayout by bindView(R.id.fl_container)
    private val rpvSurfaceView: SMRecordingPreviewView by bindView(R.id.rpv_surface_view)
    private val lytInner: AspectRatioFrameLayout by bindView(R.id.lyt_inner)
    private val viewAudioChorusGroup: ST3DMagicRenderTextureView? by bindOptionalView(R.id.view_audio_chorus_group)
    private val viewChorusGroupAudioTemplate: ChorusGroupAudioTemplateView? by bindOptionalView(R.id.view_chorus_group_audio_template)

    private val templateAreaLoading: View by bindView(R.id.template_area_loading)

    private val viewAudioTemplate: PagSongTemplateView by bindView(R.id.view_audio_template)


    /**
     * Becomes true after the first audio ready check is posted and is never reset, so later
     * onPlayStart calls in this fragment skip that check.
     */
    private var hasPostedReadyCheck = false

    private var listener: SongPreviewListener? = null
    /**
     * When its isPlaybackHeld() returns true, onResume does not resume and a template tap pauses
     * instead of playing.
     */
    private var telsaVel: TelsaVel? = null
    /**
     * Stored only so the invite template click handler can compare its createdAt against the saved
     * show time.
     */
    private var mLatestTemplate: LatestTemplateBean? = null

    /**
     * Scoped to the host activity, so template refresh, show data, play state and applied id are
     * shared with whatever else uses that activity's view model.
     */
    private val viewModel by activityViewModels<SongEditPublishPreViewModel>()
    /**
     * Main-thread handler for the first-ready template check; onDestroy clears its pending posts.
     */
    private val main = Handler(Looper.getMainLooper())
    private val isDraft: Boolean by lazy {
        arguments?.getBoolean(EXTRA_IS_DRAFT, false) ?: false
    }
    private val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }
    /**
     * A 4:3 portrait height from the screen width; for example, a width of 1080 gives 1080 * 4 / 3
     * = 1440.
     */
    private val previewHeight: Int by lazy { (ScreenUtils.getScreenWidth() * 4f / 3f).toInt() }

    override fun createPresenter() = SongEditPublishPrePresenter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 101 is the one TemplateListener.onSelectPhotoClick passes to
        // TemplateAlbumActivity, so only that album result is handled here.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Missing data or extra gives an empty list, and replaceTemplatePics is still called.
            // That removes every existing replaceType 1 item and adds nothing.
            val picList = data?.getParcelableArrayListExtra<MediumBean>("key_selected_medius")?.toList()
                ?.filter { it.isImage }
                ?.map { bean -> TemplateMediaConverter.toReplaceItem(bean) }
                ?.toMutableList()
                ?: mutableListOf()
            replaceTemplatePics(picList)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_song_edit_publish_pre_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getBinder(EXTRA_KEY_SONG_RECORD_BINDER) as? RalviRaBinder)?.also { binder ->
            binder.getRecordInfo()?.also { record ->
                presenter().setRalviRaInfo(record, isDraft)
            }
        }
        // The record must reach the presenter before this call, because setupViews picks its
        // branch from currentRecordInfo(). With no binder or record, and no earlier setRecordInfo,
        // the type check is false and the video layout is built.
        setupViews(view)
    }

    override fun onDestroyView() {
        // Detaches the preview view's callbacks so surface and play events stop reaching this
        // fragment once its views are gone.
        rpvSurfaceView.setCallback(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter().currentRecordInfo()?.also {
            if (it.isAudioChorusGroup) {
                viewAudioChorusGroup?.also { v ->
                    RecordPreviewEditor.release(v)
                }
            }
        }
        // Drops a pending first-ready post so it cannot run against the presenter released next.
        main.removeCallbacksAndMessages(null)
        presenter().release()
    }

    override fun onPause() {
        super.onPause()
        presenter().pause()
        listener?.onPlayerPaused()
    }

    override fun onResume() {
        super.onResume()
        // When the hold is on, the listener is not told that playback started either.
        if (telsaVel?.isPlaybackHeld() == true) {
            // 外部要求保持暂停时不恢复播放
            return
        }
        presenter().resume()
        listener?.onPlayerStarted()
    }

    override fun onProgress(progress: Long) {
        if (isAdded) {
            listener?.onProgress(progress)
        }
    }

    override fun onPlayStart(duration: Long, videoWidth: Int, videoHeight: Int) {
        presenter().currentRecordInfo()?.also { mediaObject ->

            // 音频录制首次就绪后刷新一次模板
            if (mediaObject.isAudioRecordType() && !hasPostedReadyCheck) {
                main.post {
                    // Checked again when the post runs, because the record may have changed or
                    // lost its template between posting and running.
                    if (presenter().currentRecordInfo()?.isAudioRecordType() == true &&
                        presenter().currentRecordInfo()?.songTemplateInfo?.templateInfo != null
                    ) {
                        viewModel.templateRefreshEvent().postValue(null)
                    }
                }
                // Set even if the posted check later finds no template, so the refresh is
                // attempted at most once.
                hasPostedReadyCheck = true
            }
        }

        // Readiness needs positive video dimensions. A 0x0 start report stops here, and neither
        // the presenter nor the listener hears onPlayReady.
        if (isAdded && videoWidth > 0 && videoHeight > 0) {
            presenter().onPlayReady()
            listener?.onPlayReady(duration)
        }
    }

    override fun onSurfaceCreated(surface: Surface?, width: Int, height: Int) {
        surface?.also {
            presenter().onSurfaceAvailable(it, width, height)
        }
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        presenter().onSurfaceChanged(width, height)
        // Only video records redraw a frame after the surface size changes; audio layouts do not
        // use this surface for content.
        if (presenter().currentRecordInfo()?.isVideoRecordType() == true) {
            presenter().renderVideoFrame()
        }
    }

    override fun onSurfaceDestroyed() {
        presenter().onSurfaceDestroyed()
    }

    override fun onInitAvError(mediaExp: SMMediaException?) {
        // The callback may come on another thread; reporting and the dialog are moved to the main
        // thread.
        ThreadUtils.runOnMainThread { handleInitAvError(this, mediaExp) }
    }

    override fun onLoadSoError(mediaExp: SMMediaException) {
        ThreadUtils.runOnMainThread { handleLoadSoError(this, mediaExp) }
    }

    fun isRecordingActive(): Boolean = presenter().isPlaying()

    fun togglePlayback() {
        // Resumes a presenter that has already started, or starts it the first time and turns on
        // auto play. In both cases the listener gets onPlayerStarted.
        if (presenter().isStarted()) {
            presenter().resume()
        } else {
            presenter().start()
            presenter().setAutoPlay(true)
        }
        listener?.onPlayerStarted()
    }

    /** The page's play range (the clip, in ms): playback goes to its start. */
    fun updatePlayRange(start: Int, end: Int) {
        seekTo(start.toLong())
    }

    fun pausePlayback() {
        presenter().pause()
        listener?.onPlayerPaused()
    }

    fun seekTo(target: Long) {
        presenter().seekTo(target)
    }

    /**
     * Builds the chorus list with the signed-in user first, placed at the record's chorus-group
     * longitude and latitude, followed by the record's join users. For example, two join users
     * give three entries. A null record still gives one entry, with null coordinates.
     */
    fun setChorusUsers(record: RalviRaInfo?) {
        val result = mutableListOf<GroupUser>()

        val us = User(
            UserManager.userId,
            UserManager.userName,
            UserManager.currentUser?.avatar,
        )
        val co = Coordination(
            record?.chorusGroupInfo?.longitude?.toDouble(),
            record?.chorusGroupInfo?.latitude?.toDouble(),
        )
        result.add(GroupUser(us, co))
        val u = record?.chorusGroupInfo?.joinUsers
        if (u != null) {
            result.addAll(u)
        }
        // Without the chorus render view in the layout, the list is built but not shown.
        viewAudioChorusGroup?.also { v ->
            RecordPreviewEditor.bindJoinUsers(v, context, result)
        }
    }

    /**
     * This setter and the other isAdded-guarded ones drop calls made before attach or after
     * detach; nothing is queued for later.
     */
    fun setAudioEffect(effect: SMAudioEffectBean?) {
        if (isAdded) {
            presenter().setAudioEffect(effect)
        }
    }

    fun setReverb(effect: SMAudioEffectBean?, wetGain: Float?, roomSize: Float?) {
        if (isAdded) {
            presenter().setReverb(effect, wetGain, roomSize)
        }
    }

    fun setTelsaVel(guard: TelsaVel?) {
        telsaVel = guard
    }

    fun setDenoiseType(type: Int) {
        if (isAdded) {
            presenter().setDenoiseType(type)
        }
    }

    fun setAudioEffects(audioEffects: AudioEffects, effects: FloatArray) {
        if (isAdded) {
            presenter().setAudioEffectParams(audioEffects, effects)
        }
    }

    fun setAutoPlay(autoPlay: Boolean) {
        presenter()?.setAutoPlay(autoPlay)
    }

    fun setLatency(latencyResult: Int) {
        if (isAdded) {
            presenter().setLatency(latencyResult)
        }
    }

    fun setListener3(listener: SongPreviewListener?) {
        this.listener = listener
    }

    /**
     * Not guarded by isAdded. The layout is built only in onViewCreated, so a record set after
     * that does not change which preview is shown.
     */
    fun setRecordInfo(record: RalviRaInfo) {
        presenter().setRalviRaInfo(record, isDraft)
    }

    fun setMixValue(changedPos: Int) {
        if (isAdded) {
            presenter().setMixValue(changedPos)
        }
    }

    fun setVolumeLevel(vocal: Int, music: Int) {
        if (isAdded) {
            presenter().setVolume(vocal, music)
        }
    }

    /**
     * A null template is still passed to the template view's loader.
     */
    fun setLatestTemplate(template: LatestTemplateBean?) {
        mLatestTemplate = template
        viewChorusGroupAudioTemplate?.loadTemplateImage(template)
    }

    fun setAiMode(aiMode: Boolean) {
        presenter().setAiMode(aiMode)
    }

    /**
     * Nothing happens when there is no current record or it has no song template, and picList is
     * then dropped. For example, templateData [image, text, image] plus two new pictures becomes
     * [text, new1, new2]. The kept items stay in their old order, and the new ones follow.
     */
    fun replaceTemplatePics(picList: List<PAGReplaceItemDataHaveId>) {
        presenter().currentRecordInfo()?.also { media ->
            media.songTemplateInfo?.also { template ->
                val items = mutableListOf<PAGReplaceItemDataHaveId>()
                presenter().currentRecordInfo()?.also { p ->
                    p.songTemplateInfo?.also { t ->
                        t.templateData?.forEach { data ->
                            // 去掉原有的图片项，由新选的图片替换
                            if (data.data?.replaceType != 1) {
                                items.add(data)
                            }
                        }
                    }
                }
                items.addAll(picList)

                // Replaces the list on the shared record; the refresh event is what makes the
                // template be reloaded with it.
                template.templateData = items
                viewModel.templateRefreshEvent().postValue(null)
            }
        }
    }

    fun setPreviewScale(xScale: Float, yScale: Float) {
        viewAudioTemplate.setContentScale(xScale, yScale)
    }

    /**
     * Picks one of three layouts from the record: chorus-group audio, plain audio with a template,
     * or video. The chorus template event subscription is registered in every branch.
     */
    private fun setupViews(view: View) {
        rpvSurfaceView.setCallback(this)
        if (presenter().currentRecordInfo()?.isAudioRecordType() == true) {
            if (presenter().currentRecordInfo()?.isAudioChorusGroup == true) {
                viewAudioChorusGroup?.setVisible()
                viewAudioChorusGroup?.setLayoutWidth(screenWidth)
                viewAudioChorusGroup?.setLayoutHeight(previewHeight)
                // The recording's own template bean wins; the chorus-group info's bean is used
                // only when that is null.
                val template = presenter().currentRecordInfo()?.mediaInfo?.recording?.chorusGroupAudioTemplateBean
                    ?: presenter().currentRecordInfo()?.chorusGroupInfo?.chorusGroupAudioTemplateBean
                viewAudioChorusGroup?.also { v ->
                    RecordPreviewEditor.bindMagicRender(v, template, null) {}
                }
                viewAudioChorusGroup?.setRenderEnabled(true)
                viewAudioTemplate.setGone()
                rpvSurfaceView.setGone()
                templateAreaLoading.setGone()
                // Only invite records show the template entry; plain chorus-group records keep it
                // hidden.
                val isChorusInvite = presenter().currentRecordInfo()?.isAudioChorusGroupInvite == true
                if (isChorusInvite) {
                    viewChorusGroupAudioTemplate?.setVisible()
                    viewChorusGroupAudioTemplate?.setOnClickListener {
                        context?.also { ctx ->
                            viewChorusGroupAudioTemplate?.hideViewPoint()
                            ChorusGroupAudioTemplateActivity.start(
                                ctx,
                                presenter().currentRecordInfo()?.chorusGroupInfo?.chorusGroupAudioTemplateBean
                            )
                            mLatestTemplate?.also { lt ->
                                lt.templateBean?.also { tb ->
                                    if ((tb.createdAt?.toLong() ?: 0L) > AppConfig.getLatestTemplateShowTime()) {
                                        AppConfig.setLatestTemplateShowTime(tb.createdAt?.toLong() ?: 0L)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                viewAudioChorusGroup?.setGone()
                viewChorusGroupAudioTemplate?.setGone()

                // The loading view stays visible until templateShowData first emits in
                // bindTemplateData.
                templateAreaLoading.visibility = View.VISIBLE
                bindTemplateData()
                viewAudioTemplate.visibility = View.VISIBLE
                rpvSurfaceView.visibility = View.INVISIBLE
            }
        } else {
            viewAudioChorusGroup?.setGone()
            viewChorusGroupAudioTemplate?.setGone()
            viewAudioTemplate.visibility = View.INVISIBLE
            rpvSurfaceView.visibility = View.VISIBLE
            templateAreaLoading.visibility = View.GONE

            // Ratios 1 and 3 both get a square screenWidth box; any other ratio, including a null
            // record or video info, gets screenWidth by previewHeight.
            if (presenter().currentRecordInfo()?.videoInfo?.ratio == 1) {
                lytInner.setLayoutSize(screenWidth, screenWidth)
            } else if (presenter().currentRecordInfo()?.videoInfo?.ratio == 3) {
                lytInner.setLayoutSize(screenWidth, screenWidth)
            } else {
                lytInner.setLayoutSize(screenWidth, previewHeight)
            }
            lytInner.setAspectRatio(1f)
        }
        // On a downloaded chorus template, stores the new bean on the current record's chorus info
        // and rebinds the render, passing the view's existing 3D render.
        addDisposable(
            RxBus.getDefault()
                .toObservable(ChorusTemplateEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { event ->
                    presenter().currentRecordInfo()?.chorusGroupInfo?.chorusGroupAudioTemplateBean = event.templateBean

                    viewAudioChorusGroup?.also { v ->
                        RecordPreviewEditor.bindMagicRender(v, event.templateBean, v.get3DMagicRender()) {}
                    }
                }
        )
    }

    private fun bindTemplateData() {
        // Sized at screenWidth by previewHeight before any data arrives, so the loading state has
        // the final preview size.
        viewAudioTemplate.setLayoutSize(screenWidth, previewHeight)

        // Tied to the view lifecycle, so emissions stop after onDestroyView. Each emission hides
        // the loading view, sets a new TemplateListener and rebinds the data with the current
        // record.
        viewModel.templateShowData().observe(viewLifecycleOwner) { data ->
            templateAreaLoading.setGone()

            viewAudioTemplate.listener = TemplateListener(this)
            viewAudioTemplate.bindData(
                data!!,
                presenter().currentRecordInfo(),
                this.lifecycleScope,
                this.lifecycle,
            )
        }
    }

    /**
     * Shown only while the activity is alive and the fragment is added. Confirming dismisses the
     * dialog and passes the code, which may be null, to the listener.
     */
    private fun showErrorDialog(errorCode: Int?) {
        if (ActivityUtils.isActivityAlive(activity) && isAdded) {
            RecorderDialogs.createErrorDialog(context) { dialog, _ ->
                dialog?.dismiss()
                listener?.onErrorConfirmed(errorCode)
            }?.show()
        }
    }

    /**
     * Sends one analytics event with the error, the calling method name, draft or record source,
     * the current time and the existence status of the BGM and vocal files.
     */
    private fun reportPublishError(errorCode: Int?, errorMsg: String?, method: String) {
        val bgmPath = presenter().currentRecordInfo()?.audioInfo?.audioBGM?.path
        val vocalPath = presenter().currentRecordInfo()?.audioInfo?.audioVocal?.path
        // Each status is one of three strings: empty or null path, a missing file with the path
        // appended, or an existing file.
        val bgmStatus = when {
            bgmPath.isNullOrEmpty() -> {
                "bgmPath is null"
            }

            !FileUtils.isFileExist(bgmPath) -> {
                "bgmPath is not exist:$bgmPath"
            }

            else -> {
                "bgmPath is exist"
            }
        }

        val vocalStatus = when {
            vocalPath.isNullOrEmpty() -> {
                "vocalPath is null"
            }

            !FileUtils.isFileExist(vocalPath) -> {
                "vocalPath is not exist:$vocalPath"
            }

            else -> {
                "vocalPath is exist"
            }
        }
        AnalyticsTracker2.track(
            "dev_app_publish_pre_again_record_error",
            AnalyticsTracker2.EventBuilder()
                .put("error_code", errorCode)
                .putString("error_msg", errorMsg)
                .putString("method", method)
                .putString("from_source", if (isDraft) "draft" else "record")
                .putString("time", DateFormatter.formatTime(System.currentTimeMillis()))
                .putString("bgm_path_status", bgmStatus)
                .putString("vocal_path_status", vocalStatus)
        )
    }

    fun getTelsaVel1(): TelsaVel? = this.telsaVel

    companion object {
        private const val EXTRA_IS_DRAFT = "extra_is_draft"
        const val EXTRA_KEY_SONG_RECORD_BINDER = "key_song_record_binder"

        /**
         * The record goes into the arguments inside a binder, and onViewCreated reads it back with
         * getRecordInfo; the draft flag is stored as a boolean.
         */
        fun newInstance(record: RalviRaInfo, isDraft: Boolean): SongEditPublishPreShowFragment {
            return SongEditPublishPreShowFragment().apply {
                arguments = Bundle().apply {
                    putBinder(EXTRA_KEY_SONG_RECORD_BINDER, RalviRaBinder(record))
                    putBoolean(EXTRA_IS_DRAFT, isDraft)
                }
            }
        }

        /**
         * Reports first and then shows the dialog; both handlers pass a method label so analytics
         * can tell the two error sources apart.
         */
        private fun handleLoadSoError(fragment: SongEditPublishPreShowFragment, mediaExp: SMMediaException) {
            fragment.reportPublishError(mediaExp.errorCode, mediaExp.errorMsg, "showLoadSoError")
            fragment.showErrorDialog(mediaExp.errorCode)
        }

        /**
         * The exception may be null, and then both the reported and the dialog error code are
         * null.
         */
        private fun handleInitAvError(fragment: SongEditPublishPreShowFragment, mediaExp: SMMediaException?) {
            fragment.reportPublishError(mediaExp?.errorCode, mediaExp?.errorMsg, "showInitAVServerError")
            fragment.showErrorDialog(mediaExp?.errorCode)
        }
    }

    /**
     * Connects the template view's events back to the fragment's presenter, view model and
     * playback controls.
     */
    class TemplateListener(
        private val fragment: SongEditPublishPreShowFragment,
    ) : PagSongTemplateView.Listener {

        /**
         * A held playback makes a template tap pause; otherwise the tap resumes or starts through
         * togglePlayback.
         */
        override fun onTemplateClick() {
            val pg = fragment.getTelsaVel1()
            if (pg?.isPlaybackHeld() == true) {
                fragment.pausePlayback()
            } else {
                fragment.togglePlayback()
            }
        }

        /**
         * Opens the album under request code 101 with the record's files directory. Type 1
         * template items with replaceType 1 are converted to media beans and passed as the current
         * selection.
         */
        override fun onSelectPhotoClick() {
            TemplateAlbumActivity.launch(
                fragment.requireContext(),
                101,
                fragment.presenter().currentRecordInfo()?.filesDir,
                (fragment.presenter().currentRecordInfo()?.songTemplateInfo?.findDataListByType(1)
                    ?.filter { id -> id.data?.replaceType == 1 }
                    ?.map { p -> TemplateMediaConverter.toMediumBean(p) }?.toList()
                    ?: emptyList()),
            )
        }

        /**
         * The applied template id is posted only while templatePlayState is true; a false or unset
         * state drops it.
         */
        override fun onTemplateApplied(template: Long) {
            if (fragment.viewModel.templatePlayState().value == true) {
                fragment.viewModel.appliedTemplateId().postValue(template)
            }
        }

        override fun onTemplateLoaded(template: Long) {

        }

        /**
         * Both failure paths log the same event, and error_step tells the PAG SDK error apart from
         * a data or container error. Both then toast and post a template refresh on the main
         * thread.
         */
        override fun onTemplateLoadFailed(template: Long, errorCode: Int, msg: String?) {
            AnalyticsTracker2.track(
                "sing_recordingfinishpage_templatedownloadfail_backend",
                AnalyticsTracker2.EventBuilder()
                    .put("error_code", errorCode)
                    .putString("error_msg", msg)
                    .putString("template_id", template.toString())
                    .putString("error_step", "pag effect sdk error")
            )
            ThreadUtils.runOnMainThread { showTemplateDownloadFailed(fragment) }
        }

        /**
         * No error code comes with this failure, so -1 is logged in its place.
         */
        override fun onTemplateError(template: Long, msg: String) {
            AnalyticsTracker2.track(
                "sing_recordingfinishpage_templatedownloadfail_backend",
                AnalyticsTracker2.EventBuilder()
                    .put("error_code", -1)
                    .putString("error_msg", msg)
                    .putString("template_id", template.toString())
                    .putString("error_step", "template data or container error ")
            )
            ThreadUtils.runOnMainThread { showTemplateContainerFailed(fragment) }
        }

        /**
         * The template view reads playback duration and position from the presenter through these
         * two methods.
         */
        override fun getPlayDuration(): Long {
            return fragment.presenter().playDuration()
        }

        override fun getPlayPosition(): Long {
            return fragment.presenter().playPosition()
        }

        private fun showTemplateDownloadFailed(fragment: SongEditPublishPreShowFragment) {
            ToastUtils.show(SharedR.string.template_download_failed)
            fragment.viewModel.templateRefreshEvent().postValue(null)
        }

        private fun showTemplateContainerFailed(fragment: SongEditPublishPreShowFragment) {
            ToastUtils.show(SharedR.string.template_download_failed)
            fragment.viewModel.templateRefreshEvent().postValue(null)
        }
    }
}
