/*
 * Shows a bottom-sheet dialog with a seek bar that edits the lyric background alpha kept in
 * UserStore. setupViews maps the stored float onto a bar from 0 to 100. Every progress change
 * writes the new alpha back to UserStore at once and passes it to the optional listener, so there
 * is no separate save step; the done button only closes the dialog.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.view.NumberSeekBar
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserStore
import e30.RecordLyricBackgroundBinding
import qz0.ThemedDialog

class RecordLyricBackgroundDialogFragment :
    MVVMBaseDialogFragment<RecordLyricBackgroundBinding>() {

    /**
     * Set only through newInstance; it is kept in this field, not in the arguments.
     */
    private var optionListener: OptionListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): RecordLyricBackgroundBinding {
        return RecordLyricBackgroundBinding.inflate(
            inflater,
            parent,
            false
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        val userStore = UserStore
        val alpha = userStore.lyricBackgroundAlpha
        binding.seekBar.max = 100
        // The float is scaled by 100 and truncated, so a stored 0.35 gives progress 35 and label
        // 35, while 0.999 gives 99.
        binding.seekBar.progress = (userStore.lyricBackgroundAlpha * 100f).toInt()
        binding.seekBar.textTail = ((alpha * 100f).toInt()).toString()
        binding.seekBar.textHead = ResourceUtils.getString(SharedR.string.record_lyric_background_title)
        binding.seekBar.setOnSeekBarChangeListener(object : NumberSeekBar.SeekBarListener {
            override fun onProgressChanged2(
                seekBar: NumberSeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Converts back to a float between 0 and 1, so progress 60 stores 0.6; this runs
                // for user and programmatic changes alike, because fromUser is not checked.
                val alpha = progress / 100f
                UserStore.lyricBackgroundAlpha = alpha
                optionListener?.onAlphaChanged(alpha)
            }
        })
        binding.tvDone.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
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

    companion object {

        /**
         * 快速创建实例，不会缓存实例
         */
        fun newInstance(optionListener: OptionListener?): RecordLyricBackgroundDialogFragment {
            return RecordLyricBackgroundDialogFragment().apply {
                this.optionListener = optionListener
            }
        }
    }

    interface OptionListener {
        fun onAlphaChanged(alpha: Float)
    }

}
