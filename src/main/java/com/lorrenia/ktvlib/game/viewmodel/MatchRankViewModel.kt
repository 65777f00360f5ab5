/*
 * Loads the match ranking for a given index in the current room and exposes the outcome as two
 * observable streams: a request status and a list of rank rows. loadRanks hands over LOADING
 * first. The Rx subscription then routes a server reply to onRankResponse and a thrown error to
 * onRankError. A successful reply goes on to handleRankResponse, which builds the rows and stores
 * the caller's own rank in MatchRankCache.
 */
package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.z_2
import api.GameApi
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.game.bean.response.MatchRankRsp
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import app.AppHolder
import manager.MatchRankCache
import ui.rank.RankAdapter
import scheduler.RxSchedulers

class MatchRankViewModel : BaseViewModel() {

    private val mutableStatus = z_2<ReqStatusBean>()
    val status: LiveData<ReqStatusBean>
        get() = mutableStatus

    private val mutableRanks = z_2<List<Any?>>()
    val ranks: LiveData<List<Any?>>
        get() = mutableRanks

    private fun handleRankResponse(rsp: MatchRankRsp?) {
        // A reply counts as EMPTY when ranking is missing or when its matchRanks is null or empty;
        // the rows themselves are built from rankingWithIcon.
        if(rsp?.ranking == null || rsp.ranking?.matchRanks.isNullOrEmptyList()) {
            mutableStatus.m(ReqStatusBean(ReqState.EMPTY))
        } else {
            mutableRanks.m(rsp.ranking?.rankingWithIcon?.map {
                RankAdapter.RankItem(it.rankIcon, it.headImg, it.nickName, it.score, it.rank)
            })
            // Rows are handed over before the SUCCESS status, and the self rank is cached only on
            // this path.
            mutableStatus.m(ReqStatusBean(ReqState.SUCCESS))
            rsp.selfRank?.let {
                MatchRankCache.instance.updateSelfRank(it.rank, it.score)
            }
        }
    }

    private fun onRankResponse(it: BaseResponseBean<*>) {
        if (it.isSuccess) {
            handleRankResponse(it.data as MatchRankRsp?)
        } else {
            // On a server-side failure the server's message is shown, falling back to the generic
            // request_failed string when errorMsg is null.
            showShort(it.errorMsg ?: ResourceUtils.getString(R.string.request_failed))
            mutableStatus.m(ReqStatusBean(ReqState.FAIL))
        }
    }

    private fun onRankError(it: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error))
        mutableStatus.m(ReqStatusBean(ReqState.FAIL))
    }

    fun loadRanks(index:Int) {
        mutableStatus.m(ReqStatusBean(ReqState.LOADING))
        // roomId is null when no room bean is held, and it is passed to the API in that state.
        val roomId = AppHolder.instance.getRoomManager().getRoomBean()?.id
        GameApi.Companion.getService()
            .getMatchGameRanks(index, roomId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ onRankResponse(it) }, { onRankError(it) })
            ?.run {
                addDispose(this)
            }
    }
}
