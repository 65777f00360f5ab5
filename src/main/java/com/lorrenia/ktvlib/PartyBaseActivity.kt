package com.lorrenia.ktvlib

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.mvp.MvpView
import java.util.concurrent.CopyOnWriteArrayList
import pagelog.PageInfoProvider
import roomlistener.RoomJoinListener

/**
 * The base of a party room's screen: the room it shows (its intent's "roomId") and the message
 * center its fragments register with. A message sent to the center's handler is handled on the
 * main thread by the activity's [handleMessage] and then by each registered fragment. It names its page
 * ([getCurrentPageName], the base activity's) for the cards its room info bar opens.
 */
abstract class PartyBaseActivity<P : BasePresenter<*>, V : MvpView> : MVPActivity<P, V>(), PageInfoProvider {

    val roomId: Long
        get() = intent?.getLongExtra("roomId", 0L) ?: 0L

    private val messageCenter = MessageCenter()

    fun getMessageCenter(): MessageCenter = messageCenter

    /** The room's view type that this screen shows (passed on to the fragments it makes). */
    open fun getRoomViewType(): Int = 0

    /** Light (dark text) or dark status bar content. */
    fun changeStatusViewColor(isLight: Boolean) = setStatusBarStyle(!isLight)

    /** The page's own bar lies under the transparent status bar. */
    fun initToolbar() = setTransparentStatusBar()

    /** The activity's own handling of a party message, before its fragments'. */
    open fun handleMessage(message: Message) {
    }

    /** Also a listener of the room's messages once the page registers with the room (KtvRoomManager.register). */
    inner class MessageCenter : RoomJoinListener {
        private val handlers = CopyOnWriteArrayList<MessageHandler>()

        private val mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                this@PartyBaseActivity.handleMessage(msg)
                handlers.forEach { it.handleMessage(msg) }
            }
        }

        /** A room message (on the main thread) goes to the activity and its fragments like one sent here. */
        override fun handleMessage(message: Message) {
            getPartyMainHandler()?.dispatchMessage(message)
        }

        override fun handleMessageAsync(message: Message) {
        }

        fun register(handler: MessageHandler) {
            if (!handlers.contains(handler)) handlers.add(handler)
        }

        fun unregister(handler: MessageHandler) {
            handlers.remove(handler)
        }

        /** Null once the activity is finishing: messages sent then are dropped. */
        fun getPartyMainHandler(): Handler? = if (isFinishing) null else mainHandler

        fun sendMessage(message: Message) {
            getPartyMainHandler()?.sendMessage(message)
        }

        /** Tells each registered fragment, at once, that the party entered [state]. */
        fun notifyState(state: Int) {
            val message = Message.obtain().apply { what = state }
            handlers.forEach { it.dispatchMessage(message) }
        }
    }
}
