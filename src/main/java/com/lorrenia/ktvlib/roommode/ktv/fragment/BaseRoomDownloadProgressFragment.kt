/*
 * Shows a full-width bottom sheet that follows one song's download for the room named by the
 * "roomId" argument. onViewCreated hides the loading view, shows or hides the cut-sing time, wires
 * the cancel button and then calls the onViewReady hook. After that, a subclass pushes
 * KtvDownloadSongStatus values into onDownloadStatus. The first status that carries a song fills
 * the cover, title, artist and description, and each status moves the play button's progress. A
 * finished status (2) or the cancel button closes the sheet, and cancel also sends an event to the
 * room controller.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.resource.R

import databinding.RoomDownloadBinding

open class BaseRoomDownloadProgressFragment : BottomSheetDialogFragment() {
    /**
     * Read once, on first access. If the arguments are missing, roomId is 0, and that value is
     * then used for both the room state lookup and the controller lookup.
     */
    protected val roomId: Long by lazy { arguments?.getLong("roomId") ?: 0L }

    /**
     * Set in onCreateView. Every use goes through the nullable getter, so calls made while there
     * is no binding do nothing.
     */
    private var _binding: RoomDownloadBinding? = null
    private val binding get() = _binding

    /**
     * Lets only the first song-carrying status fill the song views; later statuses only change the
     * progress.
     */
    private var songLoaded: Boolean = false

    /**
     * Subclasses return false to keep the cut-time text hidden whatever the room state holds.
     */
    open fun shouldShowCutTime() = true

    /**
     * Called at the end of onViewCreated, once the binding and the initial view setup exist, so
     * subclasses can start pushing statuses from here.
     */
    open fun onViewReady() {}

    /**
     * A null status or a status without a song is ignored by the step it affects.
     */
    protected fun onDownloadStatus(status: KtvDownloadSongStatus?) {
        bindSong(status?.mediaBean?.song)
        updateProgress(status)
    }

    private fun initViews() {
        binding?.loadingView?.isVisible = false
        showCutSingTime(KtvRoomManager.getRoomState(roomId).cutSingTime)
        binding?.cancelButton?.setOnClickListener {
            cancelDownload()
        }
    }

    /**
     * Status codes: 1 uses downloadProgress, 2 forces 100 and closes the sheet, and 0 resets to 0.
     * Any other code leaves the button unchanged.
     */
    private fun updateProgress(status: KtvDownloadSongStatus?) {
        status ?: return
        when (status.status) {
            // downloading
            1 -> {
                binding?.playButton?.setProgress(status.downloadProgress)
            }

            // finished
            2 -> {
                binding?.playButton?.setProgress(100)
                dismissAllowingStateLoss()
            }

            // not started
            0 -> {
                binding?.playButton?.setProgress(0)
            }
        }
    }

    /**
     * Styling is applied only when the base dialog is a BottomSheetDialog; otherwise a new base
     * dialog is returned unstyled.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as? BottomSheetDialog)?.apply {
            // The sheet container is looked up when the dialog is shown, and it gets a white
            // background with 16dp rounded top corners.
            setOnShowListener {
                // Set rounded corner
                val bottomSheet =
                    findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val shapeAppearanceModel = ShapeAppearanceModel.builder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, 16f.dp.toFloat())
                        .setTopRightCorner(CornerFamily.ROUNDED, 16f.dp.toFloat())
                        .build()
                    val shapeDrawable = MaterialShapeDrawable()
                    shapeDrawable.shapeAppearanceModel = shapeAppearanceModel
                    shapeDrawable.fillColor = ColorStateList.valueOf(Color.WHITE)
                    ViewCompat.setBackground(it, shapeDrawable)
                }
            }
            window?.apply {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                // A transparent window background keeps the area behind the rounded sheet corners
                // clear.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RoomDownloadBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        onViewReady()
    }

    /**
     * Minutes come from integer division. For example, 180000 ms gives 3 and 90000 ms gives 1, so
     * partial minutes are dropped. A value of 0 or less hides the text.
     */
    private fun showCutSingTime(cutSingTime: Long) {
        if (shouldShowCutTime().not()) {
            binding?.cutTimeText?.isVisible = false
            return
        }
        if (cutSingTime <= 0) {
            binding?.cutTimeText?.isVisible = false
        } else {
            val cutTimeText =
                String.format(ResourceUtils.getString(R.string.CQ), cutSingTime / 60000)
            binding?.cutTimeText?.isVisible = true
            binding?.cutTimeText?.text = cutTimeText
        }
    }

    private fun cancelDownload() {
        KtvRoomManager.getRoomController(roomId).sendEvent(920018, null)
        // Closes right after sending the event, without waiting for any reply.
        dismissAllowingStateLoss()
    }

    private fun bindSong(song: SongBean?) {
        song ?: return
        // 对于如果已经设置过歌曲了，不再重复设置
        if (songLoaded) return
        songLoaded = true
        // The image loads only when the view's context passes isValidContext. The same drawable
        // serves as both placeholder and error image.
        binding?.coverImage?.let {
            if (it.context.isValidContext()) {
                Glide.with(it)
                    .load(song.cover_image)
                    .placeholder(R.drawable.M)
                    .error(R.drawable.M)
                    .into(it)
            }
        }
        binding?.titleText?.text = song.title
        binding?.artistText?.text = song.artist
        // A non-empty description is shown with one start icon. An empty or null description falls
        // back to a fixed string with a different icon.
        if (!TextUtils.isEmpty(song.description)) {
            binding?.descriptionText?.text = song.description
            binding?.descriptionText?.setCompoundDrawablesWithIntrinsicBounds(
                com.lorrenia.quasato.general.R.drawable.y1,
                0,
                0,
                0
            )
        } else {
            binding?.descriptionText?.setText(R.string.w0)
            binding?.descriptionText?.setCompoundDrawablesWithIntrinsicBounds(
                com.lorrenia.quasato.general.R.drawable.x1,
                0,
                0,
                0
            )
        }
    }
}
