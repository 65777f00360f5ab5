/*
 * Turns commands that arrive as fragment results into publish and draft-save work on the
 * activity-scoped PublishEditImageViewModel. Each command is a parcelable Command holding a key
 * and a Bundle. Commands for children go under COMMAND_CHILD, and those for the parent (loading,
 * closing, logging) go under PARENT_COMMAND; each is sent only once the lifecycle is resumed.
 * Saving compares the image hash to skip unchanged drafts. Publishing saves a draft first, then
 * dispatches a tweet send job and posts an event. Subclasses can override dispatchCommand,
 * startPublish and the two wrapper hooks.
 */
package com.lorrenia.quasato.feature.publish.edit.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.sendResult
import com.lorrenia.quasato.core.toolkit.showLongRes
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.general.event.PostTweetEvent
import sendjob.SendJob
import kotlinx.parcelize.Parcelize
import app.send.job.SendBindHelper
import tweetjob.TweetJob as TweetSendJob
import util.AppUtils
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

abstract class BasePublishEditImageDetailFragment<Binding : ViewBinding> : BaseFragment<Binding>() {

    /**
     * activityViewModels gives every fragment of the same activity this one instance, so edits and
     * hash snapshots are shared.
     */
    protected val viewModel: PublishEditImageViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // Registering again on each resume replaces any earlier listener for the same key, so
        // commands are not handled twice.
        setFragmentResultListener(COMMAND_CHILD) { requestKey, bundle ->
            if (requestKey == COMMAND_CHILD && bundle.containsKey(COMMAND_KEY)) {
                // A payload that is not a Command is dropped without dispatching.
                val command = bundle.get(COMMAND_KEY) as? Command ?: return@setFragmentResultListener
                dispatchCommand(command)
            }
        }
    }

    private fun handleSaveDraft(bundle: Bundle) {
        // Missing keys read as false, so an empty extra means a visible save with no forced update
        // and no close.
        val isSilenceSave = bundle.getBoolean(COMMANT_EXTRA_KEY_IS_SILENCE_SAVE)
        val needRemind = bundle.getBoolean(COMMANT_EXTRA_KEY_NEED_REMIND)
        val foreUpdate = bundle.getBoolean(KEY_FORCE_UPDATE)
        val needClose = bundle.getBoolean(KEY_NEED_CLOSE)
        val needCloseParent = bundle.getBoolean(KEY_NEED_CLOSE_PARENT)
        // A silent save goes ahead only when shouldThrottle() returns true; a visible save always
        // passes this check.
        if (!viewModel.shouldThrottle() && isSilenceSave) return
        if (!isSilenceSave) {
            sendCommandToParent(COMMAND_SHOW_LOADING)
        }
        runSaveWrapper(bundle) {
            performSave(isSilenceSave, needRemind, foreUpdate, needClose, needCloseParent)
        }
    }

    private fun performSave(
        isSilenceSave: Boolean,
        needRemind: Boolean,
        foreUpdate: Boolean,
        needClose: Boolean,
        needCloseParent: Boolean,
    ) {
        // Example: when foreUpdate is false and the hash still matches the last snapshot, nothing
        // is saved, and a visible save just asks the parent to close the page without closing
        // itself.
        if (foreUpdate || !viewModel.isImageHashUnchanged()) {
            if (!isSilenceSave) {
                viewModel.showingGuide = true
            }
            if (!isSilenceSave) {
                sendCommandToParent(COMMAND_SHOW_LOADING)
            }
            // In the callback, a silent save shows no loading or toast, but needClose still closes
            // the page.
            viewModel.saveImageToDraft(needRemind) { success, _ ->
                if (!isSilenceSave) {
                    sendCommandToParent(COMMAND_DISMISS_LOADING)
                    if (success) {
                        viewModel.snapshotImageHash()
                        showShortRes(GeneralR.string.save_draft_success)
                    } else {
                        showShortRes(CommonR.string.operation_failed)
                    }
                }
                if (needClose) {
                    closePage(needCloseParent)
                }
            }
            // Runs right after the save request, without waiting for the callback, so the current
            // image counts as saved at once.
            viewModel.snapshotImageHash()
        } else if (!isSilenceSave) {
            closePage(false)
        }
    }

    private fun closePage(close: Boolean) {
        // The boolean travels as the single extra and tells the parent whether to close itself as
        // well.
        sendCommandToParent(COMMAND_CLOSE_PAGE, close)
    }

    protected open fun dispatchCommand(command: Command) {
        // Keys not listed here are ignored unless a subclass overrides this method.
        when (command.commandKey) {
            COMMAND_START_PUBLISH -> startPublish(command.extra)
            COMMAND_SAVE_DRAFT -> handleSaveDraft(command.extra)
        }
    }

    /**
     * The value, even null, is wrapped under SINGLE_EXTRA_KEY, so receivers read it from the
     * command's extra.
     */
    fun sendCommand(commandKey: String, any: Any? = null) {
        lifecycleScope.launchWhenResumed {
            sendResult(
                COMMAND_CHILD, bundleOf(
                    COMMAND_KEY to Command(
                        commandKey,
                        bundleOf(SINGLE_EXTRA_KEY to any)
                    )
                )
            )
        }
    }

    fun sendCommand(commandKey: String, extra: Bundle) {
        lifecycleScope.launchWhenResumed {
            val cmd = Command(commandKey, extra)
            sendResult(COMMAND_CHILD, bundleOf(COMMAND_KEY to cmd))
        }
    }

    fun sendCommandToParent(commandKey: String, any: Any? = null) {
        lifecycleScope.launchWhenResumed {
            sendResult(
                PARENT_COMMAND, bundleOf(
                    COMMAND_KEY to Command(
                        commandKey,
                        bundleOf(SINGLE_EXTRA_KEY to any)
                    )
                )
            )
        }
    }

    protected open fun startPublish(extra: Bundle) {
        // When offline, only the message is shown: no loading, no log command and no save.
        if (!AppUtils.isNetworkAvailable()) {
            showLongRes(R.string.network_error)
            return
        }
        viewModel.showingGuide = true
        sendCommandToParent(COMMAND_SHOW_LOADING)
        sendCommandToParent(COMMAND_LOG_PUBLISH)
        runPublishWrapper(extra) {
            viewModel.saveImageToDraft(false) { success, entity ->
                // 关闭loading
                sendCommandToParent(COMMAND_DISMISS_LOADING)
                if (success) {
                    val job: SendJob = TweetSendJob(entity)
                    // dispatchJob returning false leads to the failure toast and no event.
                    if (SendBindHelper.dispatchJob(job)) {
                        val postId = job.jobId
                        // Falls back to 0L when there is no publish image or no draft id.
                        val tweetDraftId = viewModel.publishImage.value?.tweetDraftId?.toLong() ?: 0L
                        AppUtils.postEvent(PostTweetEvent(postId, tweetDraftId))
                    } else {
                        showShortRes(CommonR.string.operation_failed)
                    }
                } else {
                    showShortRes(CommonR.string.operation_failed)
                }

            }
        }
    }

    /**
     * The default runs block at once. Overrides get the command extra and decide whether and when
     * to run it.
     */
    protected open fun runPublishWrapper(extra: Bundle, block: () -> Unit) {
        block.invoke()
    }

    protected open fun runSaveWrapper(extra: Bundle, block: () -> Unit) {
        block.invoke()
    }

    /**
     * Parcelize lets the command be stored in the result Bundle.
     */
    @Parcelize
    data class Command(val commandKey: String, val extra: Bundle) : Parcelable

    companion object {
        const val COMMAND_CHILD = "key_command_child"
        const val PARENT_COMMAND = "key_command_parent"
        const val COMMAND_KEY = "key_command_bundle"
        const val SINGLE_EXTRA_KEY = "key_command_single_extra_key"

        const val COMMAND_START_PUBLISH = "key_command_start_publish"
        const val COMMAND_SHOW_LOADING = "key_command_show_loading"
        const val COMMAND_DISMISS_LOADING = "key_command_dismiss_loading"
        const val COMMAND_LOG_PUBLISH = "key_command_log_publish"
        const val COMMAND_CLOSE_PAGE = "key_command_close_page"
        const val COMMAND_SAVE_DRAFT = "key_command_save_draft"

        const val COMMANT_EXTRA_KEY_NEED_REMIND = "needRemind"
        const val COMMANT_EXTRA_KEY_IS_SILENCE_SAVE = "isSilenceSave"

        const val KEY_NEED_CLOSE_PARENT = "needCloseParent"
        /**
         * The stored key is "foreUpdate", so senders must use this constant and not a literal.
         */
        const val KEY_FORCE_UPDATE = "foreUpdate"
        const val KEY_NEED_CLOSE = "needClose"
    }
}
