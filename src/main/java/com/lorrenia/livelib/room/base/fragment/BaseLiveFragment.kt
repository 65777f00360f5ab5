package com.lorrenia.livelib.room.base.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import binding.ChatGiftCardBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import handler.MessageHandler
import liveroom.LiveRoomSession
import liveroom.RoomManager

abstract class BaseLiveFragment<T : ChatGiftCardBinding> : BaseFragment<T>(), MessageHandler {
    private val simpleClassName = this.javaClass.simpleName
    val anchorUid: String
        get() {
            // Falls back to an empty string when no arguments or no "anchor_uid" entry exist.
            val arguments = arguments
            return arguments?.getString("anchor_uid") ?: ""
        }

    val roomManager: LiveRoomSession
        get() {
            return RoomManager.getSession(anchorUid)
        }

    /**
     * Needs a public no-argument constructor. The child gets this fragment's anchor_uid, so it
     * works on the same room.
     */
    protected fun <F : Fragment> createFragment(clazz: Class<F>): F {
        val fragment = clazz.newInstance()
        val arguments = Bundle().apply {
            putString("anchor_uid", anchorUid)
        }
        fragment.arguments = arguments
        return fragment
    }

    /** The live pages' own hooks, run with the base's: the page is created, its view ready. */
    open fun onPageCreated(savedInstanceState: Bundle?) {}

    open fun onViewReady() {}

    /** The room, as the live card's status page names it. */
    val liveRoom: LiveRoomSession
        get() = roomManager

    open fun onViewCreated2(savedInstanceState: Bundle?) {}

    /** The live mode pages' start, once the page's view is made. */
    open fun onInit(savedInstanceState: Bundle?) {}

    /** The page's tag, as its gift sends name it. */
    fun getPageTag(): String = simpleClassName

    /** [postMessage] under the name the live mode pages call. */
    fun sendMessage(msg: Message?) = postMessage(msg)

    /** Hands the room the command [what], with the link it carries. */
    fun sendCommand(what: Int, url: String? = null) = sendLiveMessage(what, obj = url)

    /** The page loads its data, once its view is set up. */
    open fun onLoadData() {}

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        onPageCreated(savedInstanceState)
        onViewCreated2(savedInstanceState)
        onInit(savedInstanceState)
    }

    override fun loadData() {
        super.loadData()
        onLoadData()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        onViewReady()
    }

    /** Shows or hides the room's status flag; run once the page's view is made. */
    open fun updateRoomStatusFlag() {}

    /** The room's live shows on this page: run once the page's view is made (a card makes its pages each time its live plays). */
    open fun onLiveShow() {
    }

    override fun handleMessage(msg: Message?) {

    }

    override fun handleMessageAsync(msg: Message?) {

    }

    /**
     * Message.arg1 and arg2 are primitive ints, so null arguments are sent as 0.
     */
    fun sendLiveMessage(what: Int, arg1: Int? = null, arg2: Int? = null, obj: Any? = null) {
        val msg = Message().also {
            it.what = what
            it.arg1 = arg1 ?: 0
            it.arg2 = arg2 ?: 0
            it.obj = obj
        }

        postMessage(msg)
    }

    fun postLiveEvent(what: Int, arg1: Int? = null, arg2: Int? = null) = sendLiveMessage(what, arg1, arg2)

    /** Hands the event [what] to the room's logics and pages. */
    fun sendRoomEvent(what: Int) = sendLiveMessage(what)

    fun postMessage(msg: Message?) {
        msg?.let {
            RoomManager.sendMessage(anchorUid, it)
        }
    }

    /**
     * Unregisters before super, mirroring the registration made after super in onViewCreated, so
     * handlers only follow the view's lifetime.
     */
    override fun onDestroyView() {
        RoomManager.getDispatcher(anchorUid).unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        RoomManager.getDispatcher(anchorUid).register(this)
        updateRoomStatusFlag()
        onLiveShow()
    }
}
