/*
 * Drives the anchor's sticker effects on the stream engine. Handler messages bring in 3D gifts,
 * anchor set effects and unbind requests, and each one is played now, queued or held back.
 * currentEffect records what the engine shows, and its effectScene steers these choices. Waiting
 * 3D gifts sit in effectQueue, and a set effect pushed aside by a gift is kept in pendingSetEffect
 * until the gift ends. A 3D gift is unpacked off the main thread, applied through playEffect and
 * timed by scheduleAutoStop, whose timer plays the next queued gift or unbinds the gift scene,
 * which can restore the held set effect.
 */
package com.lorrenia.livelib.room.logic.anchor

import android.os.Message
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.manager.GiftManager
import com.lorrenia.livelib.bean.LiveEffectPlayModel
import com.lorrenia.livelib.bean.LiveMagicEffectRequest
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.stvideosdk.core.filter.FilterParam
import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import livecore.StreamEngineHolder
import m10.ActivityViewExtensions
import n71.o_2
import r71.b_2
import ra0.RxSchedulers
import s71.f_2
import xq.AppInfo
import xz.ApiClient
import z10.GiftErrorReporter

/**
 * 3D礼物
 */
class LiveAnchorEffectLogic constructor(anchorUid: String) : BaseLiveLogic(anchorUid) {

    /**
     * Handle of the auto-stop timer from scheduleAutoStop; it is also given to addDisposable, and
     * releaseTimer disposes it early on message 76.
     */
    private var timerDisposable: b_2? = null
    /**
     * Effect the engine is showing, or null; it is set before a 3D gift finishes unpacking, so
     * gifts that arrive meanwhile are queued.
     */
    private var currentEffect: LiveEffectPlayModel? = null
    /**
     * Anchor set effect held back while a 3D gift plays; resumeAnchorSetEffect reapplies it and
     * then clears it.
     */
    private var pendingSetEffect: LiveEffectPlayModel? = null
    /**
     * FIFO of 3D gifts waiting for the current one; the timer, message 77, unbinds and failed
     * gifts take from it.
     */
    private var effectQueue: Queue<EffectPlayModel> = LinkedList()
    /**
     * Rebuilt on every read from the gift manager's current directory.
     */
    private val anchorStickDir: String
        get() = GiftManager.getInstance().giftDir + "anchor_stick_gift"

    fun onPrepared() {
    }

    override fun onRelease() {
        // Local state is dropped before stopping, and the base release runs last.
        clearEffects()
        stopCurrentEffect()
        super.onRelease()
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val obj = msg?.obj
        when (msg?.what) {
            2004,
            2012 -> {
                // Only gifts flagged as 3D are dispatched; all others are ignored here.
                if (obj is EffectPlayModel) {
                    obj.gift?.let {
                        if (it.is3DGift()) {
                            dispatchEffect(obj)
                        }
                    }
                }
            }
            /* 切换资源 */
            7014 -> {
                if (obj is LiveEffectPlayModel) {
                    // A set effect never interrupts a running 3D gift: it is parked with a toast
                    // and reapplied when the gift scene is unbound.
                    if (currentEffect?.effectScene == "effect_3d_gift" && obj.effectScene == "effect_anchor_set") {
                        pendingSetEffect = obj
                        ToastUtils.show(ResourceUtils.getString(R.string.ry))
                    } else {
                        playEffect(obj)
                    }
                }
            }

            /* 解绑资源 */
            7015 -> {
                if (obj is String) {
                    // The string names the scene being unbound and picks the branch in stopEffect.
                    stopEffect(obj)
                }
            }
            76 -> {
                // Takes the sticker off and cancels any pending auto-stop timer.
                stopCurrentEffect()
                releaseTimer()
            }
            77 -> {
                // Plays the next waiting gift; an empty queue does nothing.
                effectQueue.poll()?.let {
                    playGift3D(it)
                }
            }
        }
    }

    private fun dispatchEffect(gift: EffectPlayModel) {
        // Gifts are queued while effects are blocked or another 3D gift is showing; a running set
        // effect is saved in pendingSetEffect and the gift plays over it; pk or idle scenes play
        // at once.
        if (ActivityViewExtensions.instance.isEffectBlocked()) {
            effectQueue.add(gift)
        } else when (currentEffect?.effectScene) {
            "effect_3d_gift" -> effectQueue.add(gift)
            "effect_anchor_set" -> {
                pendingSetEffect = currentEffect
                playGift3D(gift)
            }
            "effect_pk" -> playGift3D(gift)
            else -> playGift3D(gift)
        }
    }

    private fun playEffect(effectPlayModel: LiveEffectPlayModel) {
        // Reports the effect as applied with its id; the result and any error are ignored.
        ApiClient.service()
            .reportLiveMagicEffect(LiveMagicEffectRequest(1, effectPlayModel.effectId))
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, {})
        // Recorded before the engine call, so the scene checks see the new effect even when no
        // engine exists.
        currentEffect = effectPlayModel
        StreamEngineHolder.getEngine()?.setStickerFilter(effectPlayModel.effectParam) { _, _, _ ->
            // sticker restore callback: only touches the logger and the tag
            AppLogger
            logTag()
        }
    }

    private fun stopEffect(unBinderEffectType: String) {
        ApiClient.service()
            .reportLiveMagicEffect(LiveMagicEffectRequest(2))
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, {})
        val streamUser = StreamEngineHolder.getEngine()
        if (streamUser == null) {
            // With no engine, only local state is dropped.
            clearEffects()
        } else {
            when (unBinderEffectType) {
                "effect_pk",
                "effect_anchor_set" -> {
                    // Unbinding a set effect with nothing queued just stops; otherwise the next
                    // queued gift takes over, or the effect stops if none waits.
                    if (unBinderEffectType == "effect_anchor_set" && effectQueue.isEmpty()) {
                        stopCurrentEffect()
                    } else {
                        effectQueue.poll()?.let {
                            playGift3D(it)
                        } ?: run {
                            stopCurrentEffect()
                        }
                    }
                }
                "effect_3d_gift" -> {
                    // When the gift scene ends, a held set effect is restored instead of leaving
                    // the stream without one.
                    if (pendingSetEffect != null) {
                        resumeAnchorSetEffect()
                    } else {
                        stopCurrentEffect()
                    }
                }
                else -> stopCurrentEffect()
            }
        }

    }

    private fun stopCurrentEffect() {
        // Reapplies the current param with its path cleared to take the sticker off, then sets the
        // session's sticker id to 0.
        currentEffect?.effectParam?.let {
            it.path = null
            StreamEngineHolder.getEngine()?.setStickerFilter(it, null)
        }
        currentEffect = null
        roomSession().setStickerId(0)
    }

    private fun clearEffects() {
        currentEffect = null
        pendingSetEffect = null
        effectQueue.clear()
    }

    private fun playGift3D(playModel: EffectPlayModel) {
        playModel.gift.let {
            val path = it.localFilePath
            // Uses 8 when the gift gives no positive sticker type.
            val stickId = if (it.stickerGiftType > 0) it.stickerGiftType else 8
            if (FileUtils.isFileExists(path)) {
                val effect: LiveEffectPlayModel = LiveEffectPlayModel(
                    "effect_3d_gift",
                    null,
                    playModel.count
                )
                currentEffect = effect
                // Unpacking and folder scanning run on the io scheduler, and the result is applied
                // on main.
                addDisposable(o_2.just(path)
                    .map { _ ->
                        val file = File(path)
                        // For /x/rose.zip this is giftDir + anchor_stick_gift/rose/; an existing
                        // folder is reused without unzipping.
                        var stickerPathBasePath: String = anchorStickDir + File.separator + file.nameWithoutExtension + File.separator
                        val stickerDir = File(stickerPathBasePath)
                        // A failed unzip deletes the partial folder and throws, which sends
                        // control to the error callback that skips the gift.
                        if (!stickerDir.exists() && !FileUtils.unzip(file, stickerPathBasePath)) {
                            FileUtils.deleteFile(stickerDir)
                            throw IOException("unzip error: " + file.path)
                        }
                        if (stickerDir.isDirectory) {
                            val list = stickerDir.listFiles()
                            if (list != null) {
                                for (f in list) {
                                    // Each subfolder except __MACOSX is searched for a file whose
                                    // name contains config in any case, and that file's folder
                                    // becomes the path; break leaves only the inner loop, so a
                                    // later match wins, and with no match the unzip folder is
                                    // used.
                                    if (f.isDirectory && !f.name.startsWith("__MACOSX")) {
                                        val subFiles = f.listFiles()
                                        if (subFiles != null) {
                                            for (ff in subFiles) {
                                                if (ff.isFile && ff.name.contains("config", true)) {
                                                    stickerPathBasePath = ff.parent ?: ""
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        stickerPathBasePath
                    }
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(f_2 { path ->
                        effect.effectParam = FilterParam(stickId, path, false)
                        playEffect(effect)
                        // The timer starts only after the sticker is applied.
                        scheduleAutoStop()
                    }, f_2 {
                        if (AppInfo.isDebug()) {
                            ToastUtils.show("播放3d礼物失败; 错误:" + it.message)
                        }
                        skipFailedGift(playModel.gift)
                    }))
            } else {
                // Missing file: the gift is reported and skipped.
                skipFailedGift(playModel.gift)
                if (AppInfo.isDebug()) {
                    ToastUtils.show("播放3d礼物失败; 错误：动画文件未下载: " + it.localFilePath)
                }
            }
        }
    }

    private fun resumeAnchorSetEffect() {
        pendingSetEffect?.let {
            playEffect(it)
        }
        // Cleared even when nothing was pending.
        pendingSetEffect = null
    }

    private fun skipFailedGift(errorInfoModel: GiftInfoModel?) {
        errorInfoModel?.let {
            GiftErrorReporter.report(errorInfoModel)
        }
        // Drops the queued run of entries with the failed gift's id; with queue [A, A, B] after A
        // fails, B plays, and if none remain the effect stops.
        var skipModel: EffectPlayModel? = effectQueue.poll()
        while (skipModel?.gift?.gift_id == errorInfoModel?.gift_id) {
            skipModel = effectQueue.poll()
        }

        skipModel?.let {
            playGift3D(it)
        } ?: let {
            stopCurrentEffect()
        }
    }

    private fun releaseTimer() {
        // Disposes only while still active; the reference is kept.
        timerDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    private fun scheduleAutoStop() {
        // A count of 3 gives 15 seconds; a count of 0 or no current effect gives 5.
        val duration = if ((currentEffect?.count ?: 0) > 0) currentEffect!!.count * 5L else 5L
        // 5 seconds per gift count, then play the next queued gift or stop
        timerDisposable = o_2.timer(duration, TimeUnit.SECONDS)
            .subscribe {
                effectQueue.poll()?.let {
                    playGift3D(it)
                } ?: let {
                    // With an empty queue, the gift scene is unbound only if a 3D gift is still
                    // current, which may restore the held set effect.
                    if (currentEffect?.effectScene == "effect_3d_gift")
                        stopEffect("effect_3d_gift")
                }
            }
        addDisposable(timerDisposable!!)
    }

    companion object
}
