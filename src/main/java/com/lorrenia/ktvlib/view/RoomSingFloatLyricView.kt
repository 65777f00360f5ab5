/*
 * Hosts a floating karaoke panel in which a fresh RoomSingLyricView is swapped into a container
 * each time lyrics are shown, while sing action buttons, a download progress bar and a lyric
 * status row are switched by integer status codes. bindActions stores one callback that every
 * button click forwards to, then applies the initial sing status. The lyric status row follows
 * setLyricDownloadStatus, and the button row follows updateSingStatus. A countdown started by
 * showCountDownPoint ends by hiding itself and moving the current lyric view to state 1. Detaching
 * from the window clears the lyric view and shows the failure text.
 */
package com.lorrenia.ktvlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R
import databinding.RoomSingFloatLyricViewBinding

class RoomSingFloatLyricView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Two code sets share this block: sing status codes for updateSingStatus (1, 2, 3) and lyric
     * status codes for setLyricDownloadStatus (0, 1, 2, plus 3). STATUS_READY and
     * STATUS_LYRIC_LOADED are both 2.
     */
    companion object {
        private const val STATUS_DOWNLOADING = 3
        private const val STATUS_READY = 2
        private const val STATUS_LYRIC_FAIL = 0
        private const val STATUS_LYRIC_LOADED = 2
        private const val STATUS_LYRIC_LOADING = 1

        private const val STATUS_SINGING = 1
    }

    /**
     * Each button in the panel maps to one method here, and the click is forwarded to whichever
     * callback bindActions stored last.
     */
    interface SingActionCallback {
        fun onSingActionClick()
        fun onFinishClick()
        fun onEffectClick()
        fun onFoldClick()
        fun onLyricFailClick()
    }

    /**
     * Written by updateSingStatus each time it runs; nothing in this class reads it back.
     */
    private var singStatus: Int = 0
    private var callback: SingActionCallback? = null
    /**
     * Null until addLyricView runs and again after removeLyricView, so every use of it is
     * null-safe.
     */
    var currentLyricView: RoomSingLyricView? = null
        private set

    val lyricView: RecordLyricView?
        get() {
            return currentLyricView?.lyricView
        }

    private val binding: RoomSingFloatLyricViewBinding = RoomSingFloatLyricViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Clears the container first, so at most one lyric view is held, and the old one is dropped,
     * not reused. The new view is set up before its lyric is applied, which starts it from state 0
     * each time.
     */
    fun addLyricView(lyricInfo: LyricInfo?) {
        binding.flLyricContainer.removeAllViews()
        val lyricView = RoomSingLyricView(context)
        lyricView.initLyricView()
        lyricView.setLyric(lyricInfo)
        currentLyricView = lyricView
        binding.flLyricContainer.addView(lyricView)
    }

    /**
     * Hides both the status row and the failure row, because STATUS_LYRIC_LOADED takes the branch
     * that sets both to GONE.
     */
    fun showLyric(lyricInfo: LyricInfo?) {
        addLyricView(lyricInfo)
        setLyricDownloadStatus(STATUS_LYRIC_LOADED)
    }

    /**
     * Does nothing when no lyric view is attached, so progress ticks that arrive before showLyric
     * or after reset are dropped.
     */
    fun updateLyricProgress(time: Long, lineStarTime: Long) {
        currentLyricView?.updateProgress(time, lineStarTime)
    }

    fun removeLyricView() {
        binding.flLyricContainer.removeAllViews()
        currentLyricView = null
    }

    /**
     * Leaves the status row visible with the failure text and the failure row hidden.
     */
    fun reset() {
        removeLyricView()
        setLyricDownloadStatus(STATUS_LYRIC_FAIL)
    }

    /**
     * Can be called again to replace the callback. Listeners read this.callback when a click
     * happens, so the newest callback receives every click, and a null callback turns clicks into
     * no-ops.
     */
    fun bindActions(status: Int, downLoadStatus: KtvDownloadSongStatus?, callback: SingActionCallback?) {
        this.callback = callback
        binding.llSingAction.setOnDebouncedClick { this.callback?.onSingActionClick() }
        binding.ivBtnFinishSing.setOnDebouncedClick { this.callback?.onFinishClick() }
        binding.ivBtnSingEffect.setOnDebouncedClick { this.callback?.onEffectClick() }
        binding.ivBtnLyricFold.setOnDebouncedClick { this.callback?.onFoldClick() }
        binding.llLyricFail.setOnDebouncedClick { this.callback?.onLyricFailClick() }
        // When the countdown ends, the lyric view that is current at that moment is advanced, not
        // the one that existed when the countdown started.
        binding.recordCountDownPoint.setOnCountDownFinishListener { onCountDownFinished() }
        updateSingStatus(status, downLoadStatus)
    }

    /**
     * Resets before calling super, so the lyric view is removed and the failure status is applied
     * while the view is still attached.
     */
    override fun onDetachedFromWindow() {
        reset()
        super.onDetachedFromWindow()
    }

    /**
     * Any code other than 0 to 3 matches no branch and leaves the current visibility and text as
     * they are.
     */
    fun setLyricDownloadStatus(status: Int) {
        when (status) {
            STATUS_LYRIC_FAIL -> {
                binding.llLyricStatus.visibility = View.VISIBLE
                binding.tvLyricStatus.text = ResourceUtils.getString(R.string.cs)
                binding.llLyricFail.visibility = View.GONE
            }
            STATUS_LYRIC_LOADING -> {
                binding.llLyricStatus.visibility = View.VISIBLE
                binding.tvLyricStatus.text = ResourceUtils.getString(R.string.ms)
                binding.llLyricFail.visibility = View.GONE
            }
            STATUS_LYRIC_LOADED -> {
                binding.llLyricStatus.visibility = View.GONE
                binding.llLyricFail.visibility = View.GONE
            }
            // The only status code that shows the failure row, which is the row wired to
            // onLyricFailClick.
            STATUS_DOWNLOADING -> {
                binding.llLyricStatus.visibility = View.VISIBLE
                binding.tvLyricStatus.text = ResourceUtils.getString(R.string.ls)
                binding.llLyricFail.visibility = View.VISIBLE
            }
        }
    }

    fun showCountDownPoint() {
        val point = binding.recordCountDownPoint
        point.visibility = View.VISIBLE
        // Starting the countdown in a posted runnable defers it until the UI thread handles the
        // posted message, after the visibility change.
        point.post {
            point.startCountDown(4000)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSingStatus(status: Int, downLoadStatus: KtvDownloadSongStatus?) {
        singStatus = status
        if (status == STATUS_SINGING) {
            binding.llSingAction.visibility = View.GONE
            binding.ivBtnFinishSing.visibility = View.VISIBLE
            binding.ivBtnSingEffect.visibility = View.VISIBLE
            binding.pbDownload.setProgress(0)
            binding.downloadingLayout.setGone()
        } else if (status == STATUS_READY) {
            binding.llSingAction.visibility = View.VISIBLE
            binding.ivBtnFinishSing.visibility = View.GONE
            binding.ivBtnSingEffect.visibility = View.GONE
            binding.pbDownload.setProgress(0)
            binding.downloadingLayout.setGone()
            binding.tvSingAction.text = ResourceUtils.getString(R.string.Ft)
        } else if (status == STATUS_DOWNLOADING) {//下载中
            // A null download status counts as 0%. With a progress of 45, the bar is set to 45 and
            // the label reads 45 followed by the suffix string.
            val progress = downLoadStatus?.downloadProgress ?: 0
            binding.llSingAction.visibility = View.VISIBLE
            binding.ivBtnFinishSing.visibility = View.GONE
            binding.ivBtnSingEffect.visibility = View.GONE
            binding.pbDownload.setProgress(progress)
            binding.downloadingLayout.setVisible()
            binding.tvSingAction.text = "$progress${ResourceUtils.getString(R.string.yU)}"
        } else {
            binding.llSingAction.visibility = View.VISIBLE
            binding.ivBtnFinishSing.visibility = View.GONE
            binding.ivBtnSingEffect.visibility = View.GONE
            binding.pbDownload.setProgress(0)
            binding.downloadingLayout.setGone()
            binding.tvSingAction.text = ResourceUtils.getString(R.string.ss)
        }
    }

    /**
     * Moves the lyric view to state 1, the state that initLyricView moved it away from by setting
     * 0.
     */
    private fun onCountDownFinished() {
        binding.recordCountDownPoint.setGone()
        currentLyricView?.setLyricState(1)
    }
}
