package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * One side of the PK view: the side's anchor (whose video the room's stream shows there), its result
 * (win, lose, tie) and its top gifters. A tap on the side is its video's tap.
 */
class LiveRoomPkVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** A tap on the side's user, its video or its profile. */
    interface CallBack {
        fun onUserInfoClick(user: UserInfo?, isFollow: Boolean?)

        fun onVideoClick()

        fun onProfileClick(uid: Long)
    }

    private val resultView = TextView(context).apply { gravity = Gravity.CENTER }
    private var callback: CallBack? = null
    private var user: UserInfo? = null
    private var isLeft = false
    private var isSelf = false
    private var rankData: List<LiveUserModel>? = null

    /** The side's result, as last shown: "win", "lose", "tie", or empty. */
    var result: String = ""
        private set

    init {
        addView(resultView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { callback?.onVideoClick() }
    }

    fun setShowUserInfo(user: UserInfo?) {
        this.user = user
    }

    fun setMCallback(callback: CallBack?) {
        this.callback = callback
    }

    /** [isLeft]: the left side; [isSelf]: the side of this room's anchor. */
    fun setupVideo(isLeft: Boolean, isSelf: Boolean, user: UserInfo?) {
        this.isLeft = isLeft
        this.isSelf = isSelf
        this.user = user
    }

    fun showWinResult(animate: Boolean) = showResult("win")

    fun showLoseResult(animate: Boolean) = showResult("lose")

    fun showTieResult(animate: Boolean) = showResult("tie")

    private fun showResult(result: String) {
        this.result = result
        resultView.text = result
    }

    fun updateRankData(rankData: List<LiveUserModel>?) {
        this.rankData = rankData
    }

    fun reset() {
        showResult("")
        rankData = null
    }
}
