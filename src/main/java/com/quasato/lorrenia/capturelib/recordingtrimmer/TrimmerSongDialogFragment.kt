/*
 * Lets the user pick a start and end inside an audio track in a bottom-sheet dialog and hear the
 * chosen section while doing so. onCreate reads the model from the arguments, builds the player
 * and starts it on the stored range. After layout, the trimmer view is configured and a 30 ms
 * ticker copies the player position onto it. Drags update startTime and endTime, refresh the
 * labels and re-seek the player, and the done button writes the range back into the model for the
 * listener.
 */
package com.quasato.lorrenia.capturelib.recordingtrimmer

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.trimmer.view.AudioTrimmerView
import dialog.ThemedDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import playerfactory.AudioPlayerFactory
import timeformat.TimeFormatter
import timeutil.TimeUtils
import trimplayer.BgmSongCollectCallback
import trimplayer.SongSelectCallback
import java.util.concurrent.TimeUnit

class TrimmerSongDialogFragment : BaseDialogFragment(), BgmSongCollectCallback {
    companion object Factory {
        /**
         * The model is stored under "audio_info", the key onCreate reads back; building the
         * fragment without it makes onCreate throw.
         */
        fun newInstance(captureAudioModel: CaptureAudioModel) : TrimmerSongDialogFragment {
            val fragment = TrimmerSongDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("audio_info",captureAudioModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val tvDone: TextView by bindView(R.id.Z2)

    private val tvSongName: TextView by bindView(R.id.D3)

    private val tvStartTime: TextView by bindView(R.id.E3)

    private val tvEndTime: TextView by bindView(R.id.c3)

    private val tvLimitTime: TextView by bindView(R.id.h3)

    private val atvAudioTrimmer: AudioTrimmerView by bindView(R.id.a)

    private var audioModel: CaptureAudioModel? = null

    /**
     * Set only by onPause, so onResume restarts playback after a real pause and not on the first
     * resume.
     */
    private var wasPaused = false
    /**
     * Selection bounds in milliseconds, seeded from the model in prepareTrimPlayer and copied back
     * into it when done is pressed.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var selectedDuration: Long = 0
    /**
     * Holds the ticker's disposable and is null whenever no ticker has been registered.
     */
    private var subscription: CompositeDisposable? = null

    private var player: SongSelectCallback? = null
    /**
     * Main-thread handler used only for the delayed ticker start; its pending callbacks are
     * cleared before each restart and in onDestroy.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null

    fun setListener2(listener: Listener?) {
        this.listener = listener
    }

    override fun isAutoPlayEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, BaseRecordR.style.a)
        audioModel = arguments?.getParcelable("audio_info")
        if (audioModel == null) {
            throw IllegalArgumentException("captureAudioModel is not null")
        }
        // The player must exist before prepareTrimPlayer, which prepares and starts it.
        initPlayer()
        prepareTrimPlayer()
    }

    fun initPlayer() {
        player = AudioPlayerFactory.createPlayer()
        player?.initialize()
        player?.setCallback(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        dialog.setOnShowListener {
            listener?.onShow()
        }
        setupDialogBehavior(dialog)
        // The animation style takes effect only when the edited attributes are assigned back to
        // the window.
        val layoutParams = dialog.window?.attributes
        layoutParams?.windowAnimations = GeneralR.style.a
        layoutParams?.let {
            dialog.window?.attributes = it
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_trimmer_song, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed ticker starts are dropped before the player is released.
        handler.removeCallbacksAndMessages(null)
        player?.release()
    }

    override fun dismiss() {
        // onCancel fires on every dismiss() call, so a confirm delivers onConfirm and then
        // onCancel.
        listener?.onCancel()
        super.dismiss()
    }

    override fun onPause() {
        super.onPause()
        atvAudioTrimmer.fromRestore = true
        pausePlayback()
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            // Restarts the ticker at once, with no 500 ms delay.
            startPlayback(false)
        }
        wasPaused = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvDone.setOnClickListener {
            audioModel?.let { model ->
                model.startTime = startTime
                model.endTime = endTime
                // An end time of exactly 5 s is moved on by 1 ms
                if (model.endTime == 5 * 1000L) {
                    model.endTime = model.endTime + 1
                }
                listener?.onConfirm(model)
            }
            // Runs even when audioModel is null, closing the dialog without onConfirm.
            dismiss()
        }
        tvSongName.text = audioModel?.name
        // Posted so the trimmer is configured only after the view has been laid out.
        atvAudioTrimmer.post {
            setupTrimmerView()
        }
        // Shows the range taken from the model during onCreate, before any drag.
        refreshTimeLabels()
    }

    private fun setupDialogBehavior(dialog: BottomSheetDialog) {
        initDialog(dialog)
    }

    private fun prepareTrimPlayer() {
        audioModel?.let { model ->
            if (model.duration < 5000L) {
                ToastUtils.show(SharedResourceR.string.f3)
            }
            // A model with no range yet defaults to 0 to 30000 ms, so a fresh track plays its
            // first 30 s.
            if (model.endTime == 0L && model.startTime == 0L) {
                model.endTime = 30000L
            }
            player?.prepare(model.path ?: "", model.startTime, model.endTime, model.id)
            // The player's duration replaces the model's only when positive, keeping the stored
            // value when the player reports 0 or there is no player.
            if ((player?.getDuration() ?: 0L) > 0L) {
                model.duration = player?.getDuration() ?: 0L
            }
            startTime = model.startTime
            endTime = model.endTime
            selectedDuration = model.endTime - model.startTime
            player?.start()
        }
    }

    private fun setupTrimmerView() {
        // Caps the trimmer length at 30 s, for example 12000 ms for a 12 s track and 30000 ms for
        // a 90 s one; a null model also gives 30000 ms.
        val maxDuration = minOf(audioModel?.duration ?: 30000L, 30000L)
        atvAudioTrimmer.setDurations(5000L, maxDuration, 15000L)
        atvAudioTrimmer.updateDuration(audioModel?.duration ?: 0L)
        atvAudioTrimmer.applySection(
            audioModel?.startTime ?: 0L,
            audioModel?.endTime ?: 0L,
            true
        )
        // Each move re-seeks and resumes the player, while the end of a drag pauses it.
        atvAudioTrimmer.listener = object : AudioTrimmerView.TrimListener {
            override fun onTrimChanged(startMs: Long, endMs: Long, isDirectionForward: Boolean, thumbIndex: Int) {
                startTime = startMs
                endTime = endMs
                selectedDuration = endMs - startMs
                refreshTimeLabels()
                // The ticker restarts 500 ms after this seek, not at once.
                seekToTrimRange()
            }

            override fun onTrimFinished(startMs: Long, endMs: Long, isDirectionForward: Boolean) {
                pausePlayback()
                startTime = startMs
                endTime = endMs
                selectedDuration = endMs - startMs
                refreshTimeLabels()
            }
        }
        startProgressTicker()
    }

    /**
     * Labels use whole seconds from TimeUtils.toSeconds; if start and end convert to 2 and 9, the
     * length shown is 7.
     */
    private fun refreshTimeLabels() {
        val startSeconds = TimeUtils.toSeconds(startTime)
        val endSeconds = TimeUtils.toSeconds(endTime)
        val durationSeconds = endSeconds - startSeconds
        tvStartTime.text = TimeFormatter.format(startSeconds)
        tvEndTime.text = TimeFormatter.format(endSeconds)
        when {
            // Lengths above 30 or below 5 seconds show a fixed marker instead of the formatted
            // length.
            durationSeconds > 30L -> tvLimitTime.text = ">30s"
            durationSeconds < 5L -> tvLimitTime.text = "<5s"
            else -> tvLimitTime.text = ResourceUtils.getString(SharedResourceR.string.NY, TimeFormatter.format(durationSeconds))
        }
    }

    private fun seekToTrimRange() {
        player?.setRange(startTime, endTime)
        startPlayback(true)
    }

    // Polls the playback position every 30 ms and shows it on the trimmer
    @SuppressLint("CheckResult")
    private fun startProgressTicker() {
        // Clearing pending starts and the old subscription keeps at most one ticker running.
        handler.removeCallbacksAndMessages(null)
        disposeSubscription()
        // The first tick fires immediately, and results are moved to the main thread before the
        // view is touched.
        Observable.interval(0L, 30L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val pos = player?.getCurrentPosition() ?: 0L
                    atvAudioTrimmer.setPlayTime(pos)
                }, {

                }, {

                }, {
                    // The onSubscribe callback registers the disposable so disposeSubscription can
                    // stop this ticker; errors and completion are ignored.
                    addSubscription(it)
                })
    }

    private fun startPlayback(needDelayStartProgress: Boolean) {
        player?.resume()
        handler.removeCallbacksAndMessages(null)
        // The delayed path is used after a seek and the immediate path after onResume.
        if (needDelayStartProgress) {
            handler.postDelayed({ startProgressTicker() }, 500)
        } else {
            startProgressTicker()
        }
    }

    private fun pausePlayback() {
        // The ticker is disposed only when the player was actually playing.
        if (player?.isPlaying() == true) {
            player?.pause()
            disposeSubscription()
        }
    }

    private fun addSubscription(d: Disposable) {
        if (subscription == null) {
            subscription = CompositeDisposable()
        }
        subscription?.add(d)
    }

    private fun disposeSubscription() {
        // The != false test also returns when subscription is null.
        if (subscription?.isDisposed != false) {
            return
        }
        subscription?.dispose()
        // Reset to null so addSubscription builds a new CompositeDisposable, since a disposed one
        // disposes anything added to it.
        subscription = null
    }

    override fun onPlayerError(errorCode: Int, msg: String?) {

    }

    override fun show(manager: FragmentManager, tag: String?) {
        showDialog(manager, tag)
    }

    /**
     * onShow comes from the dialog's show listener, onConfirm carries the model with the chosen
     * range, and onCancel follows every dismiss() call.
     */
    interface Listener {

        fun onConfirm(captureAudioModel: CaptureAudioModel)

        fun onCancel()

        fun onShow()
    }
}
