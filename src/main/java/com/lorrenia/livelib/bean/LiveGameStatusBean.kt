/*
 * Tracks one game's state with an id, a name and two flags. onGameCreate sets the id and name,
 * onGameStart opens the game, onGameResume and onGamePause switch pushing on and off, and
 * onGameStop clears everything. The two state queries require a non-empty id, so onGameStart
 * alone, or any call after a stop, leaves them false.
 */
package com.lorrenia.livelib.bean

class LiveGameStatusBean {

    val gameId
        get() = rawGameId ?: ""

    val gameName
        get() = rawGameName ?: ""

    private var rawGameId: String? = null
    private var rawGameName: String? = null
    private var isGameOpen: Boolean = false //游戏是否已开启
    private var isGamePushing: Boolean = false

    /**
     * 在收到开启本地游戏创建
     */
    fun onGameCreate(gameId: String, gameName: String?) {
        this.rawGameId = gameId
        this.rawGameName = gameName
    }

    fun hasGame() = !rawGameId.isNullOrEmpty()

    /**
     * 主播是否正在玩游戏
     */
    fun isGameOpened() = hasGame() && isGameOpen

    /**
     * 主播开启了本地游戏，但是未推流
     */
    fun isGamePaused() = hasGame() && isGameOpen && !isGamePushing

    /**
     * 开始游戏
     */
    fun onGameStart() {
        isGameOpen = true
    }

    /**
     * 收到移除本地游戏通知
     */
    fun onGameStop() {
        // Set to an empty string rather than null; gameId reads empty either way, and hasGame
        // treats both the same.
        rawGameId = ""
        rawGameName = null
        isGameOpen = false
        isGamePushing = false
    }


    fun onGameResume() {
        isGamePushing = true
    }

    fun onGamePause() {
        isGamePushing = false
    }

}
