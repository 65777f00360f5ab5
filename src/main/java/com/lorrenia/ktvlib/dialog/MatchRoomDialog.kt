/*
 * Shows a matching dialog with the current user's avatar, an animation and a description, and
 * keeps asking PartyQuickStartViewModel to quick-start a room until a match arrives or the retries
 * run out. bindData makes the first quickStart(tab) call 3000 ms after binding. The matchStatus,
 * tip and deepLink observers drive what happens next. A FAIL status schedules another call 3
 * seconds later, up to maxRetry times, and error text is shown only once the retries are used up.
 * A deepLink value closes the dialog, resets the counter, records the success and opens the link.
 * The ViewModel is created in onAttach, so it exists before the observers are registered and
 * before the delayed calls read it.
 */
package com.lorrenia.ktvlib.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import binding.Observable2
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.viewmodel.PartyQuickStartViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import app.deeplink.DeeplinkRouter
import imageloader.ImageLoader as GuideHelper
import session.UserManager

class MatchRoomDialog : MVVMBaseDialogFragment<Observable2>() {
    /**
     * Set in onAttach; the delayed runnables read it when they run, and they call nothing if it is
     * null.
     */
    private var viewModel: PartyQuickStartViewModel? = null
    private var closeListener: CloseListener? = null
    /**
     * Counts retries already scheduled; it is reset to 0 only when a deep link arrives.
     */
    private var retryCount = 0
    private var loadingDialog: LoadingDialog? = null
    private var tab: String? = null
    private var desc: String? = null
    private var roomMode: Int = 0
    private var subRoomMode: Int = 0
    private val animationPath = "lottie/match_game_anim/match.json"
    /**
     * With 3, the first call can be followed by up to three retries: each of the first three
     * failures schedules one and raises the count to 1, 2 and 3. The fourth failure finds
     * retryCount == maxRetry, so its message is shown and the dialog is dismissed.
     */
    private var maxRetry = 3

    companion object {
        /**
         * The values are stored straight into fields rather than into fragment arguments.
         */
        fun newInstance(tab: String, desc: String, roomMode: Int, subRoomMode: Int) = MatchRoomDialog().apply {
            this.tab = tab
            this.desc = desc
            this.roomMode = roomMode
            this.subRoomMode = subRoomMode
        }
    }

    fun setCloseListener(callBack: CloseListener) {
        this.closeListener = callBack
    }

    override fun bindData() {
        super.bindData()
        GuideHelper.loadImage(viewBinding.avatarView, UserManager.getCurrentUser()?.avatar)
        val runnable = Runnable {
            viewModel?.quickStart(tab)
        }
        // The first match attempt waits 3000 ms, so the animation plays before any request is
        // made.
        TaskExecutor.postDelayed(runnable, 3000)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        viewBinding.animationView.setAnimation(animationPath)
        viewBinding.animationView.playAnimation()
        // The close listener is notified before the dialog is dismissed.
        viewBinding.closeView.setOnClickListener {
            closeListener?.close()
            dismiss()
        }
        viewBinding.descView.text = desc
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The observers are tied to viewLifecycleOwner, so they stop when the dialog's view is
        // destroyed.
        viewModel?.matchStatus?.observe(viewLifecycleOwner) {
            handleReqStatus(it)
        }
        viewModel?.tip?.observe(viewLifecycleOwner) {
            handleErrorMessage(it)
        }
        viewModel?.deepLink?.observe(viewLifecycleOwner) {
            handleJoinResult(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProvider(this) scopes the ViewModel to this dialog fragment rather than to its
        // activity.
        viewModel = ViewModelProvider(this).get(PartyQuickStartViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog?.window
        window?.apply {
            decorView.run {
                setPadding(ResourceUtils.dpToPx(40), 0, ResourceUtils.dpToPx(40), 0)
            }
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                // Only the height is fixed, at 380dp; the width already in the attributes is kept
                // and applied again through setLayout.
                height = DensityUtils.dpToPx(380f)
            }
            setLayout(attributes.width, attributes.height)
        }
        // Touching outside the window does not close it, so it closes only through the close view
        // or the match logic.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Observable2 {
        return Observable2.inflate(inflater, container, false)
    }

    /**
     * A null status and any state other than SUCCESS or FAIL are ignored.
     */
    private fun handleReqStatus(status: ReqStatusBean?) {
        if (null != status) {
            when (status.state) {
                ReqState.SUCCESS -> {
                    dismissLoading()
                }

                ReqState.FAIL -> {
                    dismissLoading()
                    // The error is only shown once the last retry has failed
                    if (!status.message.isNullOrEmpty()) {
                        if (retryCount == maxRetry) {
                            showShort(status.message)
                        }
                    }
                    // A retry is scheduled on every FAIL, whether or not the status carries a
                    // message.
                    retryMatch()
                }

                else -> {
                }
            }
        }
    }

    private fun handleErrorMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            // Tip messages are held back in the same way and appear only after the last retry has
            // been scheduled.
            if (retryCount == maxRetry) {
                showShort(msg)
            }
        }
    }

    private fun handleJoinResult(id: String?) {
        // The dialog is dismissed before the counter reset, the success tracking and the deep-link
        // navigation.
        dismiss()
        retryCount = 0
        viewModel?.trackMatchSuccess(roomMode, subRoomMode)
        DeeplinkRouter.open(context, id)
    }

    private fun dismissLoading() {
        loadingDialog?.run {
            dismiss()
            loadingDialog = null
        }
    }

    // Schedules another match attempt after 3 seconds until maxRetry is reached
    private fun retryMatch() {
        // retryCount is raised when a retry is scheduled, not when it completes, so it equals the
        // number of retries already queued.
        if (retryCount < maxRetry) {
            TaskExecutor.postDelayed({ viewModel?.quickStart(tab) }, 3000L)
            retryCount++
        } else {
            dismiss()
        }
    }

    interface CloseListener {
        fun close()
    }


}
