package com.lorrenia.recorder.recorderlib.preview.edit

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import binder.SongRecordBinder
import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.AudioProcessor
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.presenter.SongEditVoicePresenter
import com.lorrenia.recorder.recorderlib.preview.presenter.SongEditVoiceView
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import databinding.FragmentSongEditPublishPreVoiceBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

/**
 * The publish page's voice page (its first tab), written from the page's call and the members its helpers in this
 * package name: the take's tools (re-record, AI voice, cut, denoise, voice adjust, EQ) in one row. The AI voice entry
 * processes the take's vocal (`VocalDetectCallback`), has it uploaded and made into an AI voice by the server, shows
 * its scores (`AiVoiceResultSuccessCoroutine`) and, once they are seen, puts it on the take (`AiVoiceScoreListener`),
 * which the page's AI tuning follows; a second tap takes it off.
 */
class SongEditPublishPreVoiceFragment : MVPFragment<SongEditVoicePresenter, SongEditVoiceView>(), SongEditVoiceView {

    lateinit var bindingView: FragmentSongEditPublishPreVoiceBinding

    val liveViewModel: SongEditPublishPreViewModel by activityViewModels()

    private val disposables = CompositeDisposable()

    val recordInfo: RalviRaInfo?
        get() = (arguments?.getBinder(KEY_SONG_RECORD_BINDER) as? SongRecordBinder)?.getRecordInfo()

    val isFromDraft: Boolean
        get() = arguments?.getBoolean(EXTRA_IS_FROM_DRAFT) ?: false

    val segmentReRecordStatus: Int
        get() = arguments?.getInt(SEGMENT_RE_RECORD_STATUS) ?: 0

    override fun createPresenter() = SongEditVoicePresenter(recordInfo)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingView = FragmentSongEditPublishPreVoiceBinding.inflate(inflater, container, false)
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        functionalRegion(this, Ref.IntRef())
        if (recordInfo?.isAiRecord == true) {
            bindingView.ivAiVoice.setImageResource(R.drawable.ic_ai_voice_selected)
        } else {
            aiVoicePagLoad(this)
        }
        callUpdateReRecordLayoutAlpha()
        callUpdateCutAlpha()
        bindingView.layoutAiVoice.setOnClickListener { onAiVoiceClick() }
    }

    private fun onAiVoiceClick() {
        val info = recordInfo ?: return
        if (info.isAiRecord) {
            info.isAiRecord = false
            bindingView.ivAiVoice.setImageResource(R.drawable.ic_ai_voice)
            callUpdateReRecordLayoutAlpha()
            callUpdateCutAlpha()
            liveViewModel.getAiVoiceAppliedState().setValue(false)
            return
        }
        if (liveViewModel.aiVoiceLoading().value == true) return
        val vocal = info.audioInfo.audioVocal?.path ?: return
        val output = info.audioInfo.aiVoice?.path ?: return
        liveViewModel.aiVoiceLoading().setValue(true)
        AudioProcessor().process(vocal, output, VocalDetectCallback(output, this))
    }

    override fun onAiVoiceResult(errorCode: Int, bean: AiVoiceInfoBean?) =
        AiVoiceResultSuccessCoroutine(errorCode, this, bean).run()

    override fun onAiVoiceError(code: Int?, message: String?) = AiVoiceResultErrorCoroutine(this, code, message).run()

    fun addToDisposables(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** The page shows the take's score again: the AI voice's now. */
    fun callShowAiScoreRing() {
        liveViewModel.getScoreUpdated().setValue(Unit)
    }

    /** An AI voice take can't be re-recorded or cut: those entries are dimmed while it is on. */
    fun callUpdateReRecordLayoutAlpha() {
        bindingView.layoutReRecord.alpha = if (recordInfo?.isAiRecord == true) DIMMED else 1f
    }

    fun callUpdateCutAlpha() {
        bindingView.layoutCut.alpha = if (recordInfo?.isAiRecord == true) DIMMED else 1f
    }

    /** Shakes the AI voice entry's tips once. */
    fun callPlayTipsShake() {
        ObjectAnimator.ofFloat(bindingView.layoutAiVoiceTips, "rotation", 0f, -6f, 6f, -6f, 0f).setDuration(500).start()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_SONG_RECORD_BINDER = "key_song_record_binder"
        private const val EXTRA_IS_FROM_DRAFT = "extra_is_from_draft"
        private const val SEGMENT_RE_RECORD_STATUS = "segment_re_record_status"
        private const val DIMMED = 0.3f

        fun newInstance(info: RalviRaInfo?, isFromDraft: Boolean, segmentReRecordStatus: Int) =
            SongEditPublishPreVoiceFragment().apply {
                arguments = Bundle().apply {
                    info?.let { putBinder(KEY_SONG_RECORD_BINDER, SongRecordBinder(it)) }
                    putBoolean(EXTRA_IS_FROM_DRAFT, isFromDraft)
                    putInt(SEGMENT_RE_RECORD_STATUS, segmentReRecordStatus)
                }
            }
    }
}
