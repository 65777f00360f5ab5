/*
 * Picks which chat float guide to show and publishes it through two ValueSubjects. Chat guide
 * messages arrive in handleMessage and pass the scene check and the action handler check, then
 * onNewGuide adds them to logger. Its listener sends OnlineChatFloatGuide items through showGuide,
 * which may delay them, before they reach immediateGuides. onNewGuide can also push the guide
 * logger currently holds to delayedGuides. setActionHandler must be called before any chat guide
 * is accepted, and again after onRelease or a scene change, because both set the handler to null.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.online.bean.ChatGuideMsg
import com.lorrenia.quasato.online.bean.GuideMsgAction
import chatguide.FloatGuide
import chatguide.GuideActionHandler
import chatguide.GuideChannel
import chatguide.GuideListener
import chatguide.GuideManager
import chatguide.OnlineChatFloatGuide
import event.ValueSubject
import scene.FeedSource
import observable.Observable
import scheduler.Schedulers
import disposable.Disposable
import java.util.concurrent.TimeUnit

/**
 * 聊天浮窗引导，首先收到的是所有的消息，由这里管理需要展示哪一条。
 */

class LiveChatFloatGuideLogic(anchorUid: String) :
    BaseLiveLogic(anchorUid) {

    private val logger = GuideManager(GuideChannel.LIVE)
    /**
     * Holds the one pending delayed show. Both showGuide and onNewGuide dispose it before anything
     * else is shown.
     */
    private var timerDisposable: Disposable? = null
    private var actionHandler: GuideActionHandler? = null

    val immediateGuides = ValueSubject<FloatGuide>()

    val delayedGuides = ValueSubject<FloatGuide>()

    init {
        registerGuideListener()
    }

    private fun registerGuideListener() {
        logger.addListener(object : GuideListener {

            // Only OnlineChatFloatGuide items go through the delay logic. Any other guide type is
            // emitted at once.
            override fun onGuide(guide: FloatGuide) {
                if (guide is OnlineChatFloatGuide) {
                    showGuide(guide)
                } else {
                    immediateGuides.emit(guide)
                }
            }

        })
    }

    /**
     * 处理展示的引导
     */
    private fun showGuide(item: OnlineChatFloatGuide) {
        // Cancelling first means a newer guide replaces one still waiting on its timer, so two
        // delayed guides never fire.
        cancelPendingGuide()
        val msg = item.getGuideMsg()
        val delay = msg.delay.toLong()

        // Delay is in seconds. With delay 5 and a guide that is not real, the guide is set on
        // immediateGuides after 5 s on the main thread. With delay 0 or less, or a real guide, it
        // is emitted right away.
        if (delay > 0 && !item.isRealGuide()) {
            logger.log("showChatFloatGuide,delay: $delay")
            timerDisposable = Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(Schedulers.mainThread())
                .subscribe {
                    logger.log("timer finish,showChatFloatGuide")
                    immediateGuides.setValue(item)
                }
        } else {
            immediateGuides.emit(item)
            logger.log("not need delay,showChatFloatGuide")
        }
    }

    private fun cancelPendingGuide() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    override fun onRelease() {
        super.onRelease()
        logger.clear()
        actionHandler = null
    }

    override fun onSceneChanged(oldScene: FeedSource, newScene: FeedSource) {
        super.onSceneChanged(oldScene, newScene)
        // logger is cleared on every scene change. The listener is registered again only when the
        // new scene is the live room, and the action handler is dropped either way.
        logger.clear()
        if (newScene == FeedSource.LIVE_ROOM) {
            registerGuideListener()
        }
        actionHandler = null
    }

    /**
     * When a real guide arrives and logger.peek() returns a different guide, any pending timer is
     * cancelled and that peeked guide goes to delayedGuides. A guide that is not real is only
     * added.
     */
    fun onNewGuide(newGuide: FloatGuide) {
        logger.add(newGuide)
        val current = logger.peek()
        if (newGuide.isRealGuide() && current != null && current != newGuide) {
            cancelPendingGuide()
            delayedGuides.setValue(current)
        }
    }

    fun handleGuideAction(action: GuideMsgAction?) {
        // A null action is ignored. Without an action handler, the action is silently dropped.
        if (action == null) return
        actionHandler?.handle(action)
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // chat guide message
        if (msg?.what == 2024) {
            val obj = msg.obj
            if (obj is ChatGuideMsg) {
                // Guide messages that arrive outside the live room are logged and discarded.
                if (getCurrentScene() != FeedSource.LIVE_ROOM) {
                    logger.log("not in room")
                    return
                }
                // With no action handler set, isSupport is false, so every guide is rejected until
                // setActionHandler is called.
                val isSupport = actionHandler?.let {
                    it.canHandle(obj)
                } == true
                if (isSupport) {
                    onNewGuide(obj.toOnlineChatFloatGuide())
                } else {
                    logger.log("not support action; action: ${obj.guideMsgAction?.actionType}")
                }
            }
        }
    }

    fun setActionHandler(actionHandler: GuideActionHandler) {
        this.actionHandler = actionHandler
    }

    fun reportSource(source: String) {
        logger.report(source)
    }
}
