/*
 * Base activity that watches the chat connection and, when it drops, shows a blocking reconnect
 * dialog and later a full-screen overlay with a connect button. Login state events arrive from the
 * event bus on the main thread, and each resume also re-checks the state. While no reconnect is
 * running, both routes call handleLoginState. During a reconnect, code 1 ends it through
 * onReconnected, 152 is ignored and any other code ends it through onLoginError. The flags
 * reconnecting, warningShown and overlayVisible are shared by these paths, and setOverlayVisible
 * does nothing while reconnecting is true, so each path clears that flag before it changes the
 * overlay.
 */
package com.lorrenia.chatlib.connect

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.imsdk.LoginState
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.MainExecutor
import com.lorrenia.quasato.core.toolkit.ext.isActive
import com.lorrenia.quasato.core.toolkit.showShort
import fz.EventBus
import tv.LoginStateEvent
import uj.ConnectView
import yl0.RxSchedulers

/**
 * 这个类用来统一处理连接错误展示Dialog的功能.
 */
abstract class MultiLoginBaseActivity<P : BasePresenter<*>, V : MvpView> : MVPActivity<P, V>() {

    /**
     * 是否展示了Overlay.
     */
    private var overlayVisible = false

    /**
     * 是否正在重连.
     */
    private var reconnecting = false

    /**
     * 是否展示过断线提示
     */
    private var warningShown = false

    /**
     * Created on the first request to show the overlay, then reused and only toggled between
     * VISIBLE and GONE.
     */
    private var connectView: ConnectView? = null
    /**
     * Built once on first use and reused for every later reconnect attempt.
     */
    private var reconnectDialog: Dialog? = null

    /**
     * 处理登录状态.
     */
    private fun handleLoginState() {
        // A disconnect that is not in the FAREWELL state shows the dialog while warningShown is
        // still false. Otherwise the overlay follows the connection: connected hides it,
        // disconnected shows it.
        val chatManager = ChatManager.instance()
        val isConnected = chatManager.isConnected
        if (!isConnected && !warningShown && chatManager.loginState() != LoginState.FAREWELL) {
            showReconnectDialog()
        } else {
            warningShown = true
            setOverlayVisible(!isConnected)
        }
    }

    /**
     * 创建重连Dialog.
     */
    private fun createDialog(context: Context, cancelListener: DialogInterface.OnCancelListener?): Dialog {
        // Inflated with a null parent, so the dialog window gives the content its size.
        val content = LayoutInflater.from(context).inflate(R.layout.l1, null, false)
        val dialog = Dialog(context, R.style.e)
        // Touching outside does not close the dialog, but the back key still cancels it, and that
        // runs the listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { if (cancelListener != null) cancelListener.onCancel(it) }
        dialog.setContentView(content)
        return dialog
    }

    /**
     * 显示连接的Dialog.
     */
    private fun showReconnectDialog() {
        // Set before anything else so that overlay changes are ignored until a result event
        // arrives; startReconnect is called even when the activity is not active and no dialog is
        // shown.
        reconnecting = true
        if (this.isActive()) {
            if (reconnectDialog == null) {
                reconnectDialog = createDialog(this, DialogInterface.OnCancelListener {
                    // 用户取消登录.
                    onBackPressed()
                })
            }
            reconnectDialog?.show()
        }
        ChatManager.instance().startReconnect()
    }

    /**
     * 登录错误的时候.
     */
    private fun onLoginError(code: Int, subCode: Int) {
        // Cleared first because setOverlayVisible returns early while a reconnect is running.
        reconnecting = false
        reconnectDialog?.dismiss()

        setOverlayVisible(true)
        showErrorToast(code, subCode)
    }

    /**
     * 重连成功后的操作.
     */
    private fun onReconnected() {
        // 重连成功的时候, 需要关闭reconnectDialog和overlay, 同时回调到上游
        reconnecting = false
        // The dialog is dismissed and the flag cleared before the overlay is hidden, for the same
        // reason as in onLoginError.
        reconnectDialog?.dismiss()

        setOverlayVisible(false)
        // Subclasses are notified through onLoginCancelled once the screen is back to normal.
        onLoginCancelled()
    }

    /**
     * 订阅登录事件.
     */
    private fun subscribeEvents() {
        // One subscription per activity, registered through addDisposable; the handlers touch
        // views, which is why it observes on the main thread.
        addDisposable(EventBus.instance().toObservable(LoginStateEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                // Outside a reconnect every event just re-evaluates the state; during one the
                // event code decides how the attempt ends.
                if (!reconnecting) {
                    handleLoginState()
                } else {
                    when (it.code) {
                        1 -> {
                            onReconnected()
                        }

                        152 -> {
                            // 此状态不处理
                        }
                        else -> {
                            onLoginError(it.code, it.subCode)
                        }
                    }
                }
            })
    }

    /**
     * 重连成功之后执行的操作
     */
    protected abstract fun onLoginCancelled()

    /**
     * 显示相关的错误信息.
     */
    protected fun showErrorToast(code: Int, subCode: Int) {
        // Appends the codes in brackets, e.g. code 5 and subCode 2 give the string R.string.z
        // followed by " (5:2)".
        val error = ResourceUtils.getString(R.string.z) + " ($code:$subCode)"
        error.showShort()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed in onCreate, so there is exactly one subscription per activity instance.
        subscribeEvents()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the main executor so the check runs after resume finishes; it is skipped
        // during a reconnect so a second dialog is not started.
        MainExecutor.post(Runnable {
            if (!reconnecting) {
                handleLoginState()
            }
        })
    }

    /**
     * 当Overlay被显示的时候执行事件.
     */
    protected open fun onOverlayShown() {
    }

    /**
     * 当Overlay被隐藏的时候执行的事件.
     */
    protected open fun onOverlayHidden() {
    }

    /**
     * 设置ConnectView是否可见.
     */
    fun setOverlayVisible(visible: Boolean) {
        // Repeating the current state does nothing, so the show and hide callbacks fire only on a
        // real change.
        if (visible == overlayVisible) {
            return
        }
        // Requests made during a reconnect are dropped without updating overlayVisible, so a later
        // call can still apply the change.
        if (reconnecting) {
            return
        }
        if (visible) {
            if (connectView == null) {
                val connectView = ConnectView(this)
                this.connectView = connectView
                connectView.setOnConnectButtonClickListener {
                    showReconnectDialog()
                }
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The subclass's content view must contain a ViewGroup with id R.id.v0; the
                // overlay fills it completely.
                findViewById<ViewGroup>(R.id.v0).addView(connectView, lp)
            }
            overlayVisible = true
            connectView?.setVisibility(View.VISIBLE)
            onOverlayShown()
        } else {
            // The flag and onOverlayHidden are updated before the view is set to GONE.
            overlayVisible = false
            onOverlayHidden()
            connectView?.let {
                if (it === connectView) {
                    it.setVisibility(View.GONE)
                }
            }
        }
    }
}
