/*
 * Shows a lyric trimmer in a bottom sheet so the user can pick a time range of a song, then
 * reports that range to a listener. Call setClipInfo and setClickBottomListener before the view is
 * created, because setupViews reads the lyric and default range only once, in onViewCreated. When
 * the dialog is shown, the sheet is sized to 85% of the screen height, expanded and made
 * non-hideable. Confirm dismisses and then passes the trimmer's start and end selection times,
 * cancel dismisses and calls onCancel, and back only dismisses.
 */
package com.lorrenia.recorder.recorderlib.recordsong.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView
import databinding.SongRecordPreClipBinding
import settings.AppSettings

class RalviRaPreClipDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and never cleared in this class, so it stays null only before the
     * view exists.
     */
    private var binding: SongRecordPreClipBinding? = null

    /**
     * Filled by setClipInfo, and read when the trimmer is set up; a null lyric leaves the trimmer
     * unloaded.
     */
    private var lyricInfo: LyricInfo? = null
    private var defaultClipStartTime: Int = 0
    private var defaultClipEndTime: Int = 0
    private var clickBottomListener: ClickBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.lorrenia.quasato.general.R.style.d)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog; the sheet
        // container is looked up in the show listener, once the dialog has its views.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Sheet takes 85% of the screen height and opens fully expanded
                val params = bottomSheet.layoutParams.apply {
                    height = (ScreenUtils.getScreenHeight() * 0.85f).toInt()
                    bottomSheet.layoutParams = this
                }
                // Peek height equals the full sheet height, so even the collapsed state shows the
                // whole sheet; for example, a 2000 px screen gives 1700 px.
                behavior.peekHeight = params.height
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Not hideable, so the sheet cannot be dragged away; it closes only through the
                // dismiss calls below.
                behavior.isHideable = false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SongRecordPreClipBinding.inflate(inflater).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Read from settings when the fragment is constructed; after that, only this field is checked
     * before the tip is shown.
     */
    private var tipShown = AppSettings.hasShownClipTip()

    private fun setupViews() {
        binding?.let { vb ->
            vb.trimmerView.setTrimmerMinTime(15000L)
            vb.trimmerView.setTrimmerMaxTime(-1L)
            vb.trimmerView.setTrimListener(true, object : LrcTrimmerView.OnTrimListener {
                override fun onError2(e: Throwable) {
                }

                override fun onLinesLoaded() {
                }

                override fun onTouchStateChanged(action: Int, selectionNotFull: Boolean): Boolean = true
                override fun onSelectionChanged() {
                }

                override fun onTrimFinished() {
                    // The tip is shown only once and remembered in the settings
                    if (!tipShown) {
                        tipShown = true
                        AppSettings.setShownClipTip(true)
                        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.d1))
                    }
                }

            })
            // The lyric is loaded asynchronously with the default range, then applied again in a
            // posted call, which refreshes the selection only if loadLyricIfNeeded reports that it
            // loaded something.
            lyricInfo?.let {
                vb.trimmerView.loadLyricAsync(it, defaultClipStartTime, defaultClipEndTime)
                vb.trimmerView.postIfAttached {
                    applyLyricInfo(it)
                }
            }
            vb.backView.setOnClickListener(this::onBackClick)
            vb.confirmView.setOnClickListener(this::onConfirmClick)
            vb.cancelView.setOnClickListener(this::onCancelClick)
        }
    }

    /**
     * Only stores the values; calling this after the view is created does not reload the trimmer.
     */
    fun setClipInfo(lyricInfo: LyricInfo, defaultClipStartTime: Int, defaultClipEndTime: Int) {
        this.lyricInfo = lyricInfo
        this.defaultClipStartTime = defaultClipStartTime
        this.defaultClipEndTime = defaultClipEndTime
    }

    private fun applyLyricInfo(lyricInfo: LyricInfo?) {
        // Does nothing when the view is gone, since binding is then null.
        binding?.let { vb ->
            if (vb.trimmerView.loadLyricIfNeeded(lyricInfo, defaultClipStartTime, defaultClipEndTime)) {
                vb.trimmerView.refreshSelection()
            }
        }
    }

    private fun onBackClick(view: View) {
        // Closes without notifying the listener, unlike cancel.
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // The selection is read after dismissing; this relies on binding still pointing at the
        // trimmer, and it falls back to -1 for each time if binding is null.
        dismissAllowingStateLoss()
        clickBottomListener?.let {
            val startTime = binding?.trimmerView?.getStartSelectTime() ?: -1L
            val endTime = binding?.trimmerView?.getEndSelectTime() ?: -1L
            it.onConfirm(startTime, endTime)
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        clickBottomListener?.onCancel()

    }

    fun setClickBottomListener(onClickBottomListener: ClickBottomListener) {
        this.clickBottomListener = onClickBottomListener
    }

    /**
     * Confirm receives the trimmer's selected start and end times, and -1 for each when no view
     * was available.
     */
    interface ClickBottomListener {
        fun onConfirm(clipStartTime: Long, clipEndTime: Long)
        fun onCancel()
    }


}
