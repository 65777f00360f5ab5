/*
 * Shows a dialog offering to resume an unfinished publish, backed either by a recording from
 * DraftManager or by a post draft from MomentsHeaderCountViewHolder. The recording id is checked
 * first, then the draft id, and with neither the dialog dismisses itself at once. The item found
 * is marked visible again and its cover and duration are shown; the continue button opens it,
 * while cancel only dismisses. Every dismissal clears the showing flag in DisposableHub.
 */
package com.lorrenia.quasato.publish.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import binding.PublishUncompletedBinding
import app.seldaza.DraftLauncher
import cf0.PendingPublishStore as MomentsHeaderCountViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.date.toSeconds
import com.lorrenia.quasato.util.ActivityUtils
import ei0.DisposableHub
import draft.DraftManager
import image.ImageLoader

class PublishUncompletedDialogFragment : MVVMBaseDialogFragment<PublishUncompletedBinding>() {

    /**
     * bundleOf stores a null id as null and getLong reads that back as 0, so the zero checks in
     * setupContent also cover null ids.
     */
    private val recordingsId: Long? by lazy {
        arguments?.getLong(K_RECORDINGS_ID)
    }

    private val draftId: Long? by lazy {
        arguments?.getLong(K_TWITTER_DRAFT)
    }

    companion object {
        private const val K_RECORDINGS_ID = "recordings_id"
        private const val K_TWITTER_DRAFT = "twitter_draft"
        fun newInstance(recordingsId: Long?, draftId: Long?) = PublishUncompletedDialogFragment()
                .apply {
                    arguments = bundleOf(
                            K_RECORDINGS_ID to recordingsId,
                            K_TWITTER_DRAFT to draftId
                    )
                }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PublishUncompletedBinding {
        return PublishUncompletedBinding.inflate(inflater, container, false)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val recordingId = (recordingsId ?: 0L)
        val twitterDraftId = (draftId ?: 0L)


        if (recordingId != 0L) {
            val recording = DraftManager.getInstance().getRecording(recordingId)
            // If the recording is not found nothing is bound and btnContinue gets no listener,
            // leaving only cancel.
            if (recording != null) {
                recording.hidden = false
                DraftManager.getInstance().update(recording)

                ImageLoader.with(this)
                        .load(recording.coverUrl)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .into(binding.ivCover)

                // formatElapsedTime renders seconds as minutes and seconds, e.g. 125 shows as
                // 02:05.
                binding.tvDuration.text = DateUtils.formatElapsedTime(recording.duration.toSeconds())

                binding.btnContinue.setOnClickListener {
                    dismissDialog()
                    // The recording is deleted from DraftManager before its detail opens, and the
                    // detail is opened by smId rather than by the local recording id.
                    DraftManager.getInstance().deleteRecording(recording)
                    ActivityUtils.openDetail(context, recording.smId)
                }
            }
        } else {
            if (twitterDraftId != 0L) {
                val draft = MomentsHeaderCountViewHolder.find(twitterDraftId)

                // If no draft matches the id nothing is bound and only cancel works.
                if (draft != null) {

                    MomentsHeaderCountViewHolder.updateState(draft.id, false)


                    val media = draft.composer

                    // Image posts without a cover fall back to their first image
                    var coverUrl = media?.previewPath
                    if (coverUrl == null) {
                        if (media?.type == "image") {
                            coverUrl = media?.images?.firstOrNull()?.localFilePath
                        }
                    }

                    ImageLoader.with(this)
                            .load(coverUrl)
                            .placeholder(R.drawable.song_place_holder)
                            .error(R.drawable.song_place_holder)
                            .into(binding.ivCover)

                    // Video durations are summed, e.g. 3000 and 2000 give 5000, then passed
                    // through toSeconds. With no videos or a zero total, tvDuration keeps whatever
                    // the layout set.
                    var duration: Long = 0
                    media?.videos?.forEach {
                        duration += it.duration
                    }

                    if (duration > 0) {
                        binding.tvDuration.text = DateUtils.formatElapsedTime(duration.toLong().toSeconds())
                    }

                    binding.btnContinue.setOnClickListener {
                        dismissDialog()
                        DraftLauncher.openDraft(requireContext(), draft)
                    }
                }

            } else {
                dismissDialog()
            }

        }

        binding.btnCancel.setOnClickListener {
            dismissDialog()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Clears the flag on every dismissal, whether from either button or from the early dismiss
        // when no id is given.
        DisposableHub.setDialogShowing(false)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        // Runs before super.onStart, when the dialog window already exists. The transparent
        // background leaves only the layout visible, the width spans the screen and the height
        // wraps the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)

        super.onStart()
    }
}
