/*
 * Shows a bottom-sheet menu of actions for one comment: pin or unpin, collect its GIF expression,
 * reply, report, delete and cancel. newInstance puts the two ownership flags into the arguments
 * bundle and keeps the comment and listener in plain fields. initView then reads the flags to pick
 * which rows are visible and wires the clicks. Every action dismisses the sheet first and then
 * hands the comment to the listener, and each dismissal also reaches the listener's onDismiss.
 */
package com.lorrenia.quasato.newdetail.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import binding.CommentMoreOptionBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import gif.ChatGifPopupHelper

/**
 * description:评论弹窗
 */
class CommentMoreOptionDialogFragment : MVVMBaseDialogFragment<CommentMoreOptionBinding>() {

    /**
     * Only onDismiss has a default empty body, so implementers must supply every other callback.
     */
    interface OptionListener {
        fun onDismiss() {}
        fun onDeleteComment(comment: UniComment)
        fun onPinComment(comment: UniComment)
        fun onUnpinComment(comment: UniComment)
        fun onReportComment(comment: UniComment)
        fun onReplyComment(comment: UniComment)
        fun onCollectExpression(gifId: String)
    }

    /**
     * Both fields are set only by newInstance and are not in the arguments bundle, so when they
     * are null every action just dismisses the sheet.
     */
    private var optionListener: OptionListener? = null
    private var comment: UniComment? = null

    private fun deleteComment() {
        dismissAllowingStateLoss()
        comment?.let { optionListener?.onDeleteComment(it) }
    }

    private fun reportComment() {
        dismissAllowingStateLoss()
        comment?.let {
            optionListener?.onReportComment(it)
            // The report event is logged only when a comment is present, after the listener has
            // been called.
            AnalyticsTracker2.logEvent("social_feeddetailspage_comment_report_btn_click")
        }
    }

    private fun replyComment() {
        dismissAllowingStateLoss()
        comment?.let { optionListener?.onReplyComment(it) }
    }

    private fun collectExpression() {
        dismissAllowingStateLoss()
        comment?.let { uniComment ->
            val gifId = ChatGifPopupHelper.extractGifId(uniComment.comment)
            // A null or empty GIF id means no callback, even though the sheet has already been
            // dismissed.
            if (!gifId.isNullOrEmpty()) {
                optionListener?.onCollectExpression(gifId)
            }
        }
    }

    private fun togglePin() {
        dismissAllowingStateLoss()
        comment?.let { uniComment ->
            // A pinned comment gets unpinned, any other one gets pinned
            if (uniComment.isTop == true) {
                optionListener?.onUnpinComment(uniComment)
            } else {
                optionListener?.onPinComment(uniComment)
            }

        }
    }

    /**
     * Debounced clicks keep a rapid double tap from firing an action twice while the sheet is
     * closing.
     */
    private fun bindClickListeners() = binding.apply {
        tvCancel.setOnDebouncedClick { dismissAllowingStateLoss() }
        tvPinComment.setOnDebouncedClick { togglePin() }
        tvCollectExpression.setOnDebouncedClick { collectExpression() }
        tvReplyComment.setOnDebouncedClick { replyComment() }
        tvReportComment.setOnDebouncedClick { reportComment() }
        tvDeleteComment.setOnDebouncedClick { deleteComment() }
    }

    private fun updateMenuVisibility(isMyComment: Boolean, isMyRecording: Boolean) {
        comment?.let { uniComment ->
            val gifId = ChatGifPopupHelper.extractGifId(uniComment.comment)
            // The pin row appears only to the recording's owner and only for first-level comments,
            // and its label follows isTop, where null counts as not pinned.
            val showPinComment = isMyRecording && uniComment.isFirstLevelComment()
            binding.apply {
                tvPinComment.isVisible = showPinComment
                if (showPinComment) {
                    if (uniComment.isTop == true) {
                        tvPinComment.text = getString(R.string.pa)
                    } else {
                        tvPinComment.text = getString(R.string.la)
                    }
                }
                tvCollectExpression.isVisible = !gifId.isNullOrEmpty()
                // For example, if you are both the comment's author and the recording's owner,
                // reply and report are hidden and delete is shown.
                tvReplyComment.isVisible = !isMyComment
                tvReportComment.isVisible = !isMyComment
                // Delete is offered to the comment's author and also to the recording's owner.
                tvDeleteComment.isVisible = isMyComment || isMyRecording
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments fall back to false, which hides pin and delete and shows reply and
        // report.
        val isMyComment = arguments?.getBoolean("is_my_comment") ?: false
        val isMyRecording = arguments?.getBoolean("is_my_recording") ?: false
        // With a null comment, no visibility is set and every row keeps its layout default.
        updateMenuVisibility(isMyComment, isMyRecording)
        bindClickListeners()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommentMoreOptionBinding {
        return CommentMoreOptionBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog runs, so that the theme passed to the
        // bottom sheet is this style.
        setStyle(0, com.lorrenia.quasato.shared.view.R.style.f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told before super runs, and this happens for cancel, outside taps and
        // every action row.
        optionListener?.onDismiss()
        super.onDismiss(dialog)
    }


    companion object {
        fun newInstance(
            isMyComment: Boolean,
            isMyRecording: Boolean,
            uniComment: UniComment,
            optionListener: OptionListener?
        ): CommentMoreOptionDialogFragment {
            val fragment = CommentMoreOptionDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_my_comment", isMyComment)
            bundle.putBoolean("is_my_recording", isMyRecording)
            fragment.arguments = bundle
            fragment.optionListener = optionListener
            fragment.comment = uniComment
            return fragment
        }
    }

}
