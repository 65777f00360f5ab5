/*
 * Holds the current vote of a live room and turns server messages into LiveData and event updates.
 * handleMessage sends two message codes to loadVoteInfo, which queries by liveId and replaces
 * voteData on success. A third code, whose obj is a LiveVoteNotifyBean, goes to handleVoteNotify.
 * Notifications start, clear, finish or rescore the vote. voteData carries the whole vote,
 * voteUpdates only the latest notify payload, and voteResults the final scores. All writes use
 * LiveData setValue, so they must happen on the main thread.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.livelib.bean.LiveVoteData
import com.lorrenia.livelib.bean.LiveVoteNotifyBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.livelib.room.repository.LiveVoteQueryRepository
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.online.smgateway.ServerClock
import livedata.EventChannel

/**
 * 处理投票逻辑
 */
class LiveVoteLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {
    private val mutableVoteData = MutableLiveData<LiveVoteData?>()
    private val mutableVoteUpdates = MutableLiveData<LiveVoteData?>()
    /**
     * This is a plain flag written by setVoteOpen and read by isVoteOpen; no notification changes
     * it.
     */
    private var voteOpen = false
    // 分数的 events
    // first: A，second： B，third: closeTime
    val voteResults = EventChannel<Triple<Int, Int, Long>>()

    val voteData: LiveData<LiveVoteData?>
        get() = mutableVoteData

    val voteUpdates: LiveData<LiveVoteData?>
        get() = mutableVoteUpdates

    private fun handleVoteNotify(notify: LiveVoteNotifyBean) {
        AppLogger.r(TAG) {
            "handleVoteNotify,notity:$notify,anchor:$anchorUid"
        }
        when (notify.type) {
            "live_vote_start" -> {
                // The payload replaces the whole vote and may be null.
                mutableVoteData.setValue(notify.data)
            }
            "live_vote_close" -> {
                clearVoteData()
            }
            "live_vote_end" -> {
                // The fields change in place without a new setValue, so voteData observers are not
                // called; only voteUpdates and voteResults announce the result. If no vote is
                // held, nothing is changed, and any field missing from the payload becomes 0.
                mutableVoteData.value?.apply {
                    voteCount1 = notify.data?.voteCount1 ?: 0
                    voteCount2 = notify.data?.voteCount2 ?: 0
                    endTime = notify.data?.endTime ?: 0L
                    closeTime = notify.data?.closeTime ?: 0L
                }
                mutableVoteUpdates.value = notify.data
                // The Triple holds the score for option 1, the score for option 2, then the close
                // time.
                voteResults.setValue(
                    Triple(notify.data?.voteCount1 ?: 0,
                        notify.data?.voteCount2 ?: 0,
                        notify.data?.closeTime ?: 0L)
                )
            }
            "update_score"-> {
                // Only the two counts change here; endTime and closeTime keep their values.
                mutableVoteData.value?.apply {
                    voteCount1 = notify.data?.voteCount1 ?: 0
                    voteCount2 = notify.data?.voteCount2 ?: 0
                }
                mutableVoteUpdates.value = notify.data
            }
            else -> {

            }
        }
    }

    private fun loadVoteInfo() {
        LiveVoteQueryRepository().let { repo ->
            repo.req.liveId = liveId.toString()
            // On error voteData keeps whatever it held before.
            launchRequest(repo, errorBizAction = {
                // ignore error
            }, successAction = {
                if (it?.isSuccess() == true) {
                    AppLogger.r(TAG) {
                        "loadVoteInfo success,rsp:$it,anchor:$anchorUid"
                    }
                    mutableVoteData.value = it.data
                }
            })
        }
    }

    fun isVoteEnded(): Boolean {
        // The clock is divided by 1000 before the comparison with endTime. With no vote, endTime
        // is 0 and any positive time counts as ended. For example, a clock of 5_000_500 gives
        // 5_000, and against an endTime of 5_100 the result is false.
        val now = ServerClock.now() / 1000
        val endTime = mutableVoteData.value?.endTime ?: 0L
        return now > endTime
    }


    override fun handleMessage(msg: Message?) {
        // The base class handles the message first, then the vote codes are checked.
        super.handleMessage(msg)
        when (msg?.what) {
            8007 ->
                loadVoteInfo()
            23 -> {
                loadVoteInfo()
            }
            // The cast with as? drops messages whose obj is not a LiveVoteNotifyBean.
            7065 -> {
                (msg.obj as? LiveVoteNotifyBean)?.let {
                    handleVoteNotify(it)
                }
            }
        }
    }


    fun isVoteOpen() = voteOpen

    fun clearVoteData() {
        mutableVoteData.value = null
    }

    fun setVoteOpen(isOpen: Boolean) {
        voteOpen = isOpen
    }
}
