/*
 * Shows a bottom-sheet of extra recording options: cancel, lyric background, help and feedback.
 * The arguments carry a video flag, a source string and a song id. The source, stored through
 * setSource, decides both the analytics event name and the status parameter added to the help and
 * feedback pages; any source other than recording or finished turns off tracking and leaves those
 * URLs unmodified. Each button sets actionTaken before dismissing, so onDismiss logs a cancel only
 * when the dialog is closed by back press or outside touch, and the listener is told of every
 * dismissal.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.RecordUrlConfig
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import e30.RecordMoreOptionBinding
import qz0.ThemedDialog
import x90.DeepLinkRouter

/**
 * 录制更多选项
 *
 */
class RecordMoreOptionDialogFragment :
    MVVMBaseDialogFragment<RecordMoreOptionBinding>() {

    private var optionListener: OptionListener? = null
    /**
     * Becomes true when any button closes the dialog, which stops onDismiss from recording a
     * second cancel; the cancel button logs its own.
     */
    private var actionTaken = false

    override fun shouldCancelOnBack(): Boolean = true

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): RecordMoreOptionBinding {
        return RecordMoreOptionBinding.inflate(
            inflater,
            parent,
            false
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        val isRecordVideo = arguments?.getBoolean(KEY_IS_RECORD_VIDEO) ?: false
        val source = arguments?.getString(KEY_SOURCE) ?: ""
        setSource(source)
        val songId = arguments?.getString(KEY_SONG_ID) ?: ""
        // The lyric background row appears only for a video recording opened from the recording
        // source.
        binding.groupLyricBackground.visibility =
            if (isRecordVideo && getSource() == "recording") View.VISIBLE else View.GONE
        binding.tvCancel.setOnDebouncedClick {
            actionTaken = true
            trackAction("cancel")
            dismissAllowingStateLoss()
        }
        // Both lyric background controls dismiss first and then notify the listener, with no
        // analytics event.
        binding.ivLyricShadow.setOnDebouncedClick {
            actionTaken = true
            dismissAllowingStateLoss()
            optionListener?.onOptionSelected()
        }
        binding.tvLyricBackground.setOnDebouncedClick {
            actionTaken = true
            dismissAllowingStateLoss()
            optionListener?.onOptionSelected()
        }
        // The help and feedback icons and their labels share the same steps: log the action,
        // dismiss, then open the page with the song id appended.
        binding.ivHelp.setOnDebouncedClick {
            actionTaken = true
            trackAction("Help")
            dismissAllowingStateLoss()
            DeepLinkRouter.open(context, buildHelpUrl(RecordUrlConfig.getRecordHelpUrl(), songId))
        }
        binding.tvHelp.setOnDebouncedClick {
            actionTaken = true
            trackAction("Help")
            dismissAllowingStateLoss()
            DeepLinkRouter.open(context, buildHelpUrl(RecordUrlConfig.getRecordHelpUrl(), songId))
        }
        binding.ivFeedback.setOnDebouncedClick {
            actionTaken = true
            trackAction("feedback")
            dismissAllowingStateLoss()
            DeepLinkRouter.open(context, buildHelpUrl(RecordUrlConfig.getRecordFeedbackUrl(), songId))
        }
        binding.tvFeedback.setOnDebouncedClick {
            actionTaken = true
            trackAction("feedback")
            dismissAllowingStateLoss()
            DeepLinkRouter.open(context, buildHelpUrl(RecordUrlConfig.getRecordFeedbackUrl(), songId))
        }
    }

    /**
     * 构建帮助网页 URL
     *
     * @param originalUrl 基础 URL
     * @param songId 歌曲 ID
     * @return 构建后的 URL
     */
    private fun buildHelpUrl(originalUrl: String, songId: String): String {
        // For an unrecognised source the base URL is returned as is, which also skips song_id and
        // the display parameters.
        var finalUrl = when (getSource()) {
            "finished" -> {
                UrlParamUtils.appendParam(originalUrl, "recordingStatus", "finished")
            }
            "recording" -> {
                UrlParamUtils.appendParam(originalUrl, "recordingStatus", "recording")
            }
            else -> return originalUrl
        }
        // With source finished and song id 42, parameters are added in the order
        // recordingStatus=finished, song_id=42, heightPercent=60, corners=20, displayMode=1; an
        // empty song id leaves song_id out.
        if (songId.isNotEmpty()) {
            finalUrl = UrlParamUtils.appendParam(finalUrl, "song_id", songId)
        }
        val extraParams = listOf(
            "heightPercent" to "60",
            "corners" to "20",
            "displayMode" to "1",
        )
        for (param in extraParams) {
            finalUrl = UrlParamUtils.appendParam(finalUrl, param.first, param.second)
        }
        return finalUrl
    }

    private fun trackAction(action: String) {
        val eventName: String
        // Chooses the event name by source; any other source returns before anything is sent.
        when (getSource()) {
            "recording" -> {
                eventName = "sing_recordingpage_question"
            }
            "finished" -> {
                eventName = "sing_recordingfinishpage_question"
            }
            else -> return
        }
        AnalyticsTracker2.track(eventName, AnalyticsTracker2.EventBuilder().put("if_question", action))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Runs on every dismissal: it logs cancel unless a button already handled the close, then
     * calls the listener's onDismissed before the framework's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!actionTaken) {
            trackAction("cancel")
        }
        optionListener?.onDismissed()
        super.onDismiss(dialog)
    }

    companion object {
        internal const val KEY_IS_RECORD_VIDEO = "is_record_video"
        internal const val KEY_SOURCE = "source"
        internal const val KEY_SONG_ID = "song_id"


        /**
         * 创建新实例
         *
         * @param isRecordVideo 是否为视频录制
         * @param source 来源
         * @param optionListener 选项回调监听器
         * @return [RecordMoreOptionDialogFragment] 实例
         */
        fun newInstance(
            isRecordVideo: Boolean,
            source: String,
            songId: String,
            optionListener: OptionListener?
        ): RecordMoreOptionDialogFragment {
            // The flags go into the arguments, but the listener is held only in the field.
            return RecordMoreOptionDialogFragment().apply {
                val data = Bundle()
                data.putBoolean(KEY_IS_RECORD_VIDEO, isRecordVideo)
                data.putString(KEY_SOURCE, source)
                data.putString(KEY_SONG_ID, songId)
                arguments = data
                this.optionListener = optionListener
            }
        }
    }

    interface OptionListener {
        fun onOptionSelected()
        /**
         * Has an empty default, so implementers need only provide onOptionSelected.
         */
        fun onDismissed() = Unit
    }
}
