/*
 * Routes danmu beans to one of three players (scroll, top or bottom), each reached through its own
 * play method, and shares a single finish listener among them. The init block registers that
 * listener on every player, and release tears all three down together.
 */
package com.lorrenia.quasato.online.view.anim.danmu

import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.view.anim.danmu.play.DanMuBottomPlayer
import com.lorrenia.quasato.online.view.anim.danmu.play.DanMuScrollPlayer
import com.lorrenia.quasato.online.view.anim.danmu.play.DanMuTopPlayer

class DanMuAnimController(private val danMuDownBmpFinish: OnPlayFinishedListener?) {

    private val bottomPlayer: DanMuBottomPlayer by lazy {
        DanMuBottomPlayer()
    }
    private val topPlayer: DanMuTopPlayer by lazy {
        DanMuTopPlayer()
    }
    private val scrollPlayer: DanMuScrollPlayer by lazy {
        DanMuScrollPlayer()
    }

    /**
     * Reading each lazy property here builds all three players during construction, so none of
     * them is actually deferred.
     */
    init {
        topPlayer.setOnPlayFinishedListener(danMuDownBmpFinish)
        bottomPlayer.setOnPlayFinishedListener(danMuDownBmpFinish)
        scrollPlayer.setOnPlayFinishedListener(danMuDownBmpFinish)
    }

    fun release() {
        bottomPlayer.release()
        topPlayer.release()
        scrollPlayer.release()
    }

    /**
     * Only the top and bottom players expose start; the scroll player is driven by play alone.
     */
    fun startTop() {
        topPlayer.start()
    }

    fun startBottom() {
        bottomPlayer.start()
    }

    fun playScroll(danMuBean: DanMuAnimBean?) {
        scrollPlayer.play(danMuBean)
    }

    fun playTop(danMuBean: DanMuAnimBean?) {
        topPlayer.play(danMuBean)
    }

    fun playBottom(danMuBean: DanMuAnimBean?) {
        bottomPlayer.play(danMuBean)
    }

    /**
     * Single callback shared by all three players; the bean passed back may be null.
     */
    interface OnPlayFinishedListener {
        fun onPlayFinished(lineType: Int, danMuAnimBean: DanMuAnimBean?)
    }
}
