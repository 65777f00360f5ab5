/*
 * Base activity for the practice recording flow: it hosts a dialog fragment in the dialog
 * container and a recording fragment, tagged "tag_record", in the main container, while subclasses
 * supply the views, the fragments and the show and remove callbacks. Child fragments talk to it
 * only through fragment result keys. Each key triggers a container animation, a fragment
 * transaction, a navigator call or a view model call, and some results are sent back out the same
 * way. initView attaches the dialog fragment, and initData registers the listeners. Publish state
 * from the view model is relayed to the fragments as a fragment result.
 */
package com.lorrenia.quasato.practice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import cc0.PracticeRecordingViewModel
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.practiceinterfacelib.bean.PracticeRecordingPublishModel
import com.lorrenia.recorder.recorderlib.preview.ui.SongEditCoverActivity
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.LibraryOpener
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.slideUpIn
import com.lorrenia.quasato.core.toolkit.ext.slideDownOut
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import fz.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import k20.ShowEvent
import ty.RecordNavigator
import vd0.MatchGameViewModel
import vd0.SongPlayer

/**
 * 练歌房容器Activity,用于管理练歌房录音流程的Fragment跳转
 */
abstract class PracticeContainerActivity<VB : p0.a_2> : BaseActivity<VB>() {


    /**
     * The JvmName renames the property getter so it does not clash with the explicit
     * getDialogHelper() method, which would otherwise compile to the same JVM signature.
     */
    @get:JvmName("lazyDialogHelper")
    private val dialogHelper by lazy {
        // The loading view is built only on first use, which comes from the publish progress
        // listener.
        LoadingView2(this)
    }

    /**
     * viewModels gives an activity-scoped Lazy, so the instance survives configuration changes and
     * is resolved on the first getViewModel call.
     */
    private val viewModelLazy = viewModels<PracticeRecordingViewModel>()

    private fun getDialogHelper(): LoadingView2 {
        return dialogHelper
    }

    private fun getViewModel(): PracticeRecordingViewModel {
        return viewModelLazy.value
    }

    //弹窗容器视图获取
    abstract fun getDialogContainerView(): View

    //弹窗Fragment创建,需要保证每次调用都返回新的实例
    abstract fun createDialogFragment(): Fragment

    //随弹窗一起显示和隐藏的视图获取
    abstract fun getRecordContainerView(): View

    //录音Fragment创建,需要保证每次调用都返回新的实例
    abstract fun createRecordFragment(mediaBean: SMMediaBean): Fragment?

    //录音Fragment被移除
    abstract fun onRecordRemoved()

    //录音Fragment展示完毕
    abstract fun onRecordShown()

    /**
     * If no fragment carries the tag, nothing happens and onRecordRemoved is not called. The
     * commit is asynchronous, so the callback runs before the fragment is actually gone.
     */
    private fun removeRecordFragment() {
        val recordFm = supportFragmentManager.findFragmentByTag("tag_record")
        if (recordFm != null) {
            supportFragmentManager.beginTransaction()
                .remove(recordFm)
                .commitAllowingStateLoss()
            onRecordRemoved()
        }
    }

    /**
     * Both views are made visible before animating, so the fade and slide are drawn. The listeners
     * built with visible=true keep them VISIBLE when the animation ends.
     */
    private fun showContainer() {
        getDialogContainerView().visibility = View.VISIBLE
        getRecordContainerView().visibility = View.VISIBLE
        getDialogContainerView().fadeIn(
            200L,
            0L,
            getAnimationListener(getDialogContainerView(), true)
        )
        getRecordContainerView().slideUpIn(
            200L,
            0L,
            getAnimationListener(getRecordContainerView(), true)
        )
    }

    /**
     * replace swaps out any fragment already in lyt_dialog_container, so a later call leaves one
     * dialog fragment in place rather than stacking a second.
     */
    private fun attachDialogFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.lyt_dialog_container, createDialogFragment(), "PracticeContainerFragment")
            .commitAllowingStateLoss()
    }

    /**
     * This is the shared end handler. It clears the finished animation, sets the final visibility
     * to VISIBLE or GONE, and then runs onEnd, which does nothing by default.
     */
    private fun getAnimationListener(
        view: View,
        visible: Boolean,
        onEnd: () -> Unit = {},
    ) = object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {
        }

        override fun onAnimationEnd(p0: Animation?) {
            view.clearAnimation()
            view.visibility = if (visible) View.VISIBLE else View.GONE
            onEnd()
        }

        override fun onAnimationStart(p0: Animation?) {
        }
    }

    private fun showRecordingFromRecordings(recordings: Recordings?) {
        // Recordings are turned into a media bean by SongPlayer, so all three jump listeners end
        // up in showRecordingMedia.
        val media = SongPlayer.getRecordSMMediaBean(recordings, -1)
        showRecordingMedia(media)
    }

    private fun showRecordingFromSong(song: SongBean) {
        // A bare song is wrapped in a fresh Recordings so it goes through the same conversion as a
        // full recording.
        val record = Recordings().apply { this.song = song }
        showRecordingFromRecordings(recordings = record)
    }

    private fun showRecordingMedia(media: SMMediaBean) {
        // An existing recording fragment is removed with commitNow, before the replace, when one
        // is present or when checkRecordable returns false. The third argument is true for songs
        // that are not limit-free.
        if (supportFragmentManager.findFragmentByTag("tag_record") != null
            || !MatchGameViewModel.checkRecordable(this, media, !media.song.isLimitFree)
        ) {
            val fragment = supportFragmentManager.findFragmentByTag("tag_record")
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
        // If the subclass returns null, nothing is shown, the container stays as it is and no
        // start result is sent.
        createRecordFragment(media)?.let {
            // commitNow attaches the fragment synchronously, so it already exists when
            // onRecordShown runs.
            supportFragmentManager.beginTransaction()
                .replace(R.id.lyt_container, it, "tag_record")
                .commitNowAllowingStateLoss()
            onRecordShown()
            hideContainer()
            // Listeners get the song of the recording that just started under "on_sing_start".
            sendFragmentResult(
                this,
                "on_sing_start",
                bundleOf(
                    "song_bean" to media.song,
                )
            )
        }
    }

    private fun hideContainer() {
        // The guard skips the animation when the dialog container is not VISIBLE, for example
        // after it has already been hidden.
        if (getDialogContainerView().visibility != View.VISIBLE) {
            return
        }
        getDialogContainerView().fadeOut(
            200L,
            0L,
            getAnimationListener(getDialogContainerView(), false)
        )
        getRecordContainerView().slideDownOut(
            200L,
            0L,
            getAnimationListener(getRecordContainerView(), false) {
                // Only the record container's end listener sends this cleanup result, so it fires
                // once, after the slide-out finishes.
                sendFragmentResult(this, "remove_all_fragment_in_dialog", Bundle.EMPTY)
            }
        )
    }

    /** Closes the dialog container: animated as hideContainer does, or at once. */
    protected fun dismissDialog(animate: Boolean) {
        if (animate) {
            hideContainer()
        } else if (getDialogContainerView().visibility == View.VISIBLE) {
            getDialogContainerView().visibility = View.GONE
            getRecordContainerView().visibility = View.GONE
            sendFragmentResult(this, "remove_all_fragment_in_dialog", Bundle.EMPTY)
        }
    }

    override fun initData() {
        super.initData()
        // Listeners are registered here, so results sent before initData runs are not handled by
        // this activity.
        registerFragmentListeners()
        EventBus.getInstance().post(ShowEvent(19))
        // Events are observed on the main thread, so finish() runs on the UI thread. The
        // subscription is passed to addDisposable.
        addDisposable(EventBus.getInstance().toObservable(ShowEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // 收到 19、18 以外的事件时关闭当前页面
            if (it.type != 19 && it.type != 18) {
                finish()
            }
        })
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        attachDialogFragment()
        // A tap on the dialog container that no child view consumes is forwarded as
        // "on_dialog_empty_click".
        getDialogContainerView().setOnClickListener {
            sendFragmentResult(PracticeContainerActivity@ this, "on_dialog_empty_click", Bundle.EMPTY)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Every publish state update is passed on as a parcel under
        // "practice_recording_publish_model".
        getViewModel().getPublishState().observe(this) { model ->
            sendFragmentResult(
                PracticeContainerActivity@ this, "recording_publish_state_change", bundleOf(
                    "practice_recording_publish_model" to model,
                )
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped. OK results go to every fragment in
        // supportFragmentManager.fragments, including those opened through RecordNavigator with a
        // request code.
        if (resultCode != RESULT_OK) return
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This is open so subclasses can add keys. An override should call super to keep these
     * handlers, since senders rely on the exact key strings.
     */
    protected open fun registerFragmentListeners() {
        listenFragmentResult(this, "practice_container_show_dialog") { _, _ ->
            showContainer()
        }
        listenFragmentResult(this, "practice_container_dismiss_dialog") { _, _ ->
            hideContainer()
        }
        listenFragmentResult(this, "record_page_close") { _, _ ->
            removeRecordFragment()
        }
        listenFragmentResult(this, "record_exit") { _, _ ->
            removeRecordFragment()
        }
        listenFragmentResult(this, "record_edit_page_close") { _, _ ->
            hideContainer()
        }
        listenFragmentResult(this, "record_publish_success") { _, _ ->
            getViewModel().onPublishSuccess()
        }
        listenFragmentResult(this, "record_edit_record_restart") { _, result ->
            val recordingMedia = result.getParcelable<SMMediaBean>("bundle_record_edit_recording_media_info")
            recordingMedia?.let { showRecordingMedia(it) }
            hideContainer()
        }
        listenFragmentResult(this, "record_edit_open_at") { _, result ->
            val requestCode = result.getInt("record_request_code")
            RecordNavigator.openAt(this, requestCode)
        }
        listenFragmentResult(this, "record_edit_open_topic") { _, result ->
            val requestCode = result.getInt("record_request_code")
            RecordNavigator.openTopic(this, requestCode)
        }

        listenFragmentResult(this, "record_edit_open_album") { _, result ->
            val recordInfo = result.getParcelable<RalviRaInfo>("bundle_record_edit_record_info")
            // The parcel is read without a null check, so a missing record info is passed on as
            // null.
            SongEditCoverActivity.start(this, recordInfo)
        }
        listenFragmentResult(this, "record_edit_open_library") { _, _ ->
            LibraryOpener.openLibrary(this)
        }
        listenFragmentResult(this, "jump_to_recording_by_recording") { _, bundle ->
            val recordings = bundle.getParcelable<Recordings>("record_recording")
            recordings?.let { showRecordingFromRecordings(it) }
        }
        listenFragmentResult(this, "jump_to_recording_by_song_bean") { _, bundle ->
            val song = bundle.getParcelable<SongBean>("song_bean")
            song?.let {
                showRecordingFromSong(it)
            }
        }
        listenFragmentResult(this, "jump_to_recording_by_media_bean") { _, bundle ->
            val media = bundle.getParcelable<SMMediaBean>("media_bean")
            media?.let {
                showRecordingMedia(it)
            }
        }
        listenFragmentResult(this, "recording_publish_resend") { _, bundle ->
            val model =
                bundle.getParcelable<PracticeRecordingPublishModel>("practice_recording_publish_model")
            model?.let {
                // Resend and close both pick the publish entry by recordingDbId from the relayed
                // model.
                getViewModel().resendPublish(it.recordingDbId)
            }
        }
        listenFragmentResult(this, "recording_publish_close") { _, bundle ->
            val model =
                bundle.getParcelable<PracticeRecordingPublishModel>("practice_recording_publish_model")
            model?.let {
                getViewModel().closePublish(it.recordingDbId)
            }
        }
        listenFragmentResult(this, "record_publish_show_progress") { _, _ ->
            getDialogHelper().show(false, false, ScreenUtils2.getLoadingText())
        }
        listenFragmentResult(this, "record_publish_hide_progress") { _, _ ->
            getDialogHelper().dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersive(true)
    }

    companion object
}
