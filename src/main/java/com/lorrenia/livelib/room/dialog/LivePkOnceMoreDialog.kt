/*
 * Shows the invitation to play another PK round and sends the host's answer back through
 * LiveRoomController. newInstance stores a PkNotifyBean in the arguments. onActivityCreated runs
 * after onViewCreated has found the views, reads the bean back and calls bindPkNotify, which shows
 * the requester and starts a countdown that ticks once per second. Every tap, and the end of the
 * countdown, goes through sendResponse. PkOnceMoreCallback then posts a LiveTypeEvent and
 * dismisses on the main thread, and dismiss cancels the countdown.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.PkNotifyBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.highlightText
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import account.UserManager
import executor.MainThreadExecutor
import live.event.LiveTypeEvent
import callback.CommonResCallback
import live.pk.LiveRoomController
import reactive.RxBus

/** 连续PK 邀请弹窗*/
class LivePkOnceMoreDialog : BaseFullScreenDialogFragment() {

    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var nameText: TextView? = null
    private var countdownText: TextView? = null
    private var refuseButton: TextView? = null
    private var acceptGroup: ViewGroup? = null
    private var avatarView: BadgeAvatarView? = null
    private var closeButton: ImageView? = null

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.c)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setGravity(Gravity.CENTER)
        // Back press and outside taps close the dialog without calling sendResponse.
        setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setWindowAnimations(R.style.e)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_pk_once_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.K0)
        contentText = view.findViewById(R.id.I0)
        nameText = view.findViewById(R.id.G)
        countdownText = view.findViewById(R.id.H)
        refuseButton = view.findViewById(R.id.T)
        acceptGroup = view.findViewById(R.id.Ib)
        avatarView = view.findViewById(R.id.h4)
        closeButton = view.findViewById(R.id.r3)
        acceptGroup?.setViewAlpha()
        // This view answers refuse and closes at once, without waiting for the server; the other
        // buttons leave closing to PkOnceMoreCallback.onSuccess.
        view.findViewById<View>(R.id.Ec)?.setOnClickListener {
            sendResponse("refuse")
            dismissDialog()
        }
        acceptGroup?.setOnClickListener {
            sendResponse("accept")
        }
        refuseButton?.setOnClickListener {
            sendResponse("refuse")
        }
        closeButton?.setOnClickListener {
            sendResponse("refuse")
        }
    }

    private fun sendResponse(action: String) {
        // Sends the current user id, or "0" when UserManager has none, with the action; the
        // callback keeps the action to choose which event to post.
        LiveRoomController.instance().sendPkOnceMoreResponse(UserManager.getUserId() ?: "0", action, PkOnceMoreCallback(action, this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getParcelable<PkNotifyBean>("content_params")?.let {
            bindPkNotify(it)
        }
    }

    /**
     * Views that are still null are skipped by the safe calls. The name defaults to empty when the
     * requester's info is missing and is highlighted inside the formatted content string.
     */
    fun bindPkNotify(pkNotifyBean: PkNotifyBean) {
        val userInfo = LiveRoomController.instance().getUserInfo(pkNotifyBean.requestUserId)

        avatarView?.let {
            UserAvatarBinder.bind(it, userInfo, true)
        }
        val name = userInfo?.nickName ?: ""
        contentText?.let {
            it.highlightText(ResourceUtils.getStringFormat(R.string.z3, name), name, R.color.e, true)
        }
        // Both the total length and the starting remaining value come from pkCountdown, in
        // milliseconds.
        countDownTimer = PkCountdownTimer(LiveRoomController.instance().pkCountdown,
            LiveRoomController.instance().pkCountdown, this).start()
    }

    private fun dismissDialog() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
    }

    private class PkCountdownTimer(millisInFuture: Long, remainingMillis: Long, val dialog: LivePkOnceMoreDialog)
        : CountDownTimer(millisInFuture, 1000L) {
        /**
         * Kept apart from millisUntilFinished and lowered by 1000 per tick. With pkCountdown
         * 10000, the first tick, which CountDownTimer delivers right after start, shows 9, then 8,
         * and so on.
         */
        var remaining = remainingMillis
        override fun onTick(millisUntilFinished: Long) {
            remaining -= 1000
            dialog.countdownText?.text = ResourceUtils.getStringFormat(R.string.y3, remaining / 1000)
        }

        /**
         * Running out of time counts as a refusal.
         */
        override fun onFinish() {
            dialog.sendResponse("refuse")
        }
    }

    private class PkOnceMoreCallback(private val action: String, private val dialog: LivePkOnceMoreDialog) : CommonResCallback<CommonRes>() {
        /**
         * Failure shows a toast and leaves the dialog open, so the user can tap again.
         */
        override fun onFailure(code: Int, message: String?) {
            MainThreadExecutor.get().post {
                showShortRes(R.string.T1)
            }
            // 仅拼接日志文本，未输出
            "pk_once_more_response_error:$code--$message"
        }

        override fun onSuccess(response: CommonRes?) {
            MainThreadExecutor.get().post {
                // Accept shows a toast and posts LiveTypeEvent(2), and refuse posts
                // LiveTypeEvent(3); either way the dialog is then dismissed.
                when (action) {
                    "accept" -> {
                        showShortRes(R.string.x3)
                        RxBus.getDefault().post(LiveTypeEvent(2))
                    }
                    "refuse" -> RxBus.getDefault().post(LiveTypeEvent(3))
                }
                // 仅拼接日志文本，未输出
                "pk_once_more_response:${response?.code}"
                dialog.dismissDialog()
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(pkNotifyBean: PkNotifyBean?): LivePkOnceMoreDialog {
            return LivePkOnceMoreDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("content_params", pkNotifyBean)
                }
            }
        }
    }
}
