/*
 * Warns a host that the live room is empty or that streaming will stop. Depending on the notify
 * type, it either lets the host confirm they are still there or only announces a penalty. For
 * types 101, 201, 301 and 901, showTips schedules a Handler message keyed by the notify type. When
 * that message fires, the handler sends an "off" blank-live check and dismisses. Tapping confirm
 * first removes the message and sends "on" instead. dismiss clears every pending message and drops
 * the handler, so nothing fires after the dialog closes.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.common.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveBlankRequestBean
import com.lorrenia.livelib.bean.LivePlayEmptyBean
import com.lorrenia.livelib.room.view.LivePlayEmptyCountDownView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import api.LiveApiClient
import livedata.LiveConfig
import network.ResponseCallback
import reactive.RxSchedulers
import eventlog.EventLogger

/**
 * 直播无人提醒/停止直播提醒弹窗
 */
class LivePlayEmptyTipsDialog : BaseFullScreenDialogFragment() {
    private var countDownView: LivePlayEmptyCountDownView? = null
    private var confirmButton: TextView? = null
    private var titleText: TextView? = null
    /**
     * Created in onViewCreated on the main looper; showTips runs later from onActivityCreated, so
     * the handler exists when messages are scheduled.
     */
    private var handler: Handler? = null
    /**
     * Invoked only when a 201, 301 or 901 message fires, not on confirm and not when the countdown
     * view finishes.
     */
    private var onDismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.c)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        // Back press cannot close it; only the confirm button, the handler message or the
        // countdown view ends it.
        setCancelable(false)
        // 不可以通过点击Dialog外部来关闭Dialog
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setWindowAnimations(R.style.e)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.u1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.K0)
        countDownView = view.findViewById(R.id.I0)
        confirmButton = view.findViewById(R.id.M)
        confirmButton?.setViewAlpha()
        // Message what values are the notify types scheduled in showTips.
        handler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                101 -> {
                    // 直播无人
                    requestBlankCheck(true)
                    dismissDialog()
                }
                201, 301, 901 -> {
                    requestBlankCheck(true)
                    dismissDialog()
                    onDismissCallback?.invoke()
                }
            }
            true
        }
    }

    /**
     * Posts the current live id with confirm "off" when isStop is true and "on" otherwise; the
     * request runs on the io scheduler and its result is delivered on the main thread.
     */
    private fun requestBlankCheck(isStop: Boolean) {
        val callback = TipsRequestCallback()
        val bean = LiveBlankRequestBean()
        bean.liveId = LiveConfig.getLiveId()
        bean.confirm = if (isStop) "off" else "on"
        LiveApiClient.getService().checkBlankLive(bean).compose(RxSchedulers.ioToMain()).subscribe(callback)
    }

    private fun dismissDialog() {
        dismiss()
    }

    fun showTips(emptyBean: LivePlayEmptyBean?) {
        // Returns early when there is no valid context or no bean, leaving the texts unset and
        // scheduling nothing.
        if (context == null || !isContextValid(context!!)) {
            return
        }
        emptyBean ?: return
        val extraParams = HashMap<String, Any>()

        when (emptyBean.notifyType) {
            201, 301, 901 -> {
                extraParams["type"] = emptyBean.counter
                EventLogger.getInstance().logShow("noman_popup", null, null, extraParams)
                titleText?.text = ResourceUtils.getString(R.string.n0)
                confirmButton?.text = ResourceUtils.getString(R.string.n1)
                // Here the view's own countdown can also end the dialog. Because dismiss removes
                // all pending messages, if that countdown ends before the handler message, no
                // "off" request and no dismiss callback follow.
                countDownView?.setData(emptyBean)
                countDownView?.startCountDown(emptyBean) {
                    dismissDialog()
                }
                confirmButton?.setOnClickListener {
                    EventLogger.getInstance().logClick("noman_popup", "infrontof_camera", null, extraParams)
                    // Removes the pending timeout for this notify type, so a stop request cannot
                    // follow the keep-going request.
                    handler?.removeMessages(emptyBean.notifyType)
                    requestBlankCheck(false)
                    dismissDialog()
                }
                handler?.run {
                    val msg = Message.obtain()
                    msg.what = emptyBean.notifyType
                    sendMessageDelayed(msg, getCountDownMillis(emptyBean))
                }
            }
            // Unlike 201/301/901, the view here only gets its data without a countdown of its own,
            // so the handler message is the only timeout.
            101 -> {
                extraParams["type"] = emptyBean.counter
                EventLogger.getInstance().logShow("noman_popup", null, null, extraParams)
                trackEvent("live_liveroom_nomanpopup_show")

                // 直播间无人
                titleText?.text = ResourceUtils.getString(R.string.o0)
                confirmButton?.text = ResourceUtils.getString(R.string.n1)
                confirmButton?.setOnClickListener {
                    EventLogger.getInstance().logClick("noman_popup", "infrontof_camera", null, extraParams)
                    trackEvent("live_liveroom_nomanpopup_click")

                    handler?.removeMessages(emptyBean.notifyType)
                    requestBlankCheck(false)
                    dismissDialog()
                }
                countDownView?.setData(emptyBean)
                handler?.run {
                    val msg = Message.obtain()
                    msg.what = emptyBean.notifyType
                    sendMessageDelayed(msg, getCountDownMillis(emptyBean))
                }
            }
            // Penalty notice: no message is scheduled and no blank check is sent; confirm only
            // logs and closes.
            102, 103 -> {
                extraParams["type"] = emptyBean.counter
                EventLogger.getInstance().logShow("delethotorlive_popup", null, null, extraParams)
                trackEvent("live_liveroom_nomanpunishpopup_show")
                titleText?.text = ResourceUtils.getString(R.string.o0)
                confirmButton?.text = ResourceUtils.getString(R.string.K5)
                countDownView?.setData(emptyBean)
                countDownView?.startCountDown(emptyBean) {
                    dismissDialog()
                }
                confirmButton?.setOnClickListener {
                    EventLogger.getInstance().logClick("delethotorlive_popup", "confirm", null, extraParams)
                    trackEvent("live_liveroom_nomanpunishpopup_click")
                    dismissDialog()
                }
            }
        }
    }

    // 未设置倒计时时长时默认60s
    private fun getCountDownMillis(emptyBean: LivePlayEmptyBean): Long {
        // The value is passed to sendMessageDelayed as milliseconds: 30000 delays by 30 s, while 0
        // or -5 falls back to 60000.
        return if (emptyBean.countDownTime <= 0) {
            60000L
        } else {
            emptyBean.countDownTime
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getParcelable<LivePlayEmptyBean>("content_params")?.let {
            showTips(it)
        }
    }

    private fun trackEvent(eventId: String) {
        AnalyticsTracker.track(eventId,
                AnalyticsTracker.AnalyticsEventBuilder()
                        .putString("target_uid", LiveConfig.getTargetUid() ?: "")
                        .put("live_id", LiveConfig.getLiveId()))
    }

    override fun dismiss() {
        super.dismiss()
        // A null token removes every callback and message. Nulling the handler makes later
        // handler?. calls, such as those in click listeners, do nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Every outcome of the blank-live request is ignored, and the dialog never waits on it.
     */
    private class TipsRequestCallback : ResponseCallback<BaseResponse>() {

        override fun onApiError(code: Int, message: String?) {}

        override fun onFinish() {}

        override fun onNetError(tr: Throwable) {}

        override fun onSuccess(model: BaseResponse) {}
    }

    companion object {
        @JvmStatic
        fun newInstance(emptyBean: LivePlayEmptyBean?, onDismissCallback: (() -> Unit)?): LivePlayEmptyTipsDialog {
            return LivePlayEmptyTipsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("content_params", emptyBean)
                }
                setDismissCallback(onDismissCallback)
            }
        }
    }
}
