/*
 * Exchanges gold for silver through a POST request and loads the exchange page's data, which is
 * the user's bank info plus the exchange config, fetched in parallel. Each request runs as a cold
 * flow built by toFlow, moved to Dispatchers.IO and launched in viewModelScope. Results and errors
 * reach the caller only through callbacks. Errors go through ErrorMapper: code "-3" ends quietly
 * with no callback, and any other code calls failure. Successful page data is cached in the two
 * fields, so later fetch calls skip the network.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeExchangeConfigBean
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeSilverExchangeResponse
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeUserBankBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ExchangeDFVM : BaseViewModel() {

    /**
     * Cache for fetch, set only after both page requests succeed; null means it has not loaded
     * yet.
     */
    var userBank: RechargeUserBankBean? = null
    var exchangeConfig: RechargeExchangeConfigBean? = null

    /**
     * 1 兑换
     */
    fun exchange(gold: Int, success: (balance: Int) -> Unit, failure: (code: Int, message: String) -> Unit) {
        // A fresh repo and request are built on each call, so calls share no request state.
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { exchangeUrl() }
        request.reqMode { postMethod() }
        // Sends a single "gold" parameter, e.g. gold=100 gives "gold" to 100.
        request.params { goldParams(gold) }
        repo.req = request
        // The first catch handles network and parsing errors from upstream. The second catch
        // handles exceptions thrown inside onEach, including any thrown by the success callback.
        repo.toFlow(RechargeSilverExchangeResponse::class.java).flowOn(Dispatchers.IO)
            .catch { handleExchangeError(it, failure) }
            .onEach {
                val value = RspResult.Success(it).value
                // The response's silverNum is reported to the caller as the new balance.
                success(value.silverNum)
            }
            .catch { handleExchangeError(it, failure) }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * 2 页面数据
     */
    fun fetch(success: (bank: RechargeUserBankBean, config: RechargeExchangeConfigBean) -> Unit, failure: (message: String) -> Unit) {
        // Local copies let the null check smart-cast, so both cached values are read once.
        val bank = userBank
        val config = exchangeConfig
        if (bank != null && config != null) {
            success(requireNotNull(bank), requireNotNull(config))
            return
        }
        val bankRepo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val bankRequest = object : SimpleBaseRequest() {}
        bankRequest.url { userBankUrl() }
        bankRepo.req = bankRequest
        val configRepo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val configRequest = object : SimpleBaseRequest() {}
        configRequest.url { exchangeListUrl() }
        configRepo.req = configRequest
        val flow1 = bankRepo.toFlow(RechargeUserBankBean::class.java).flowOn(Dispatchers.IO)
        val flow2 = configRepo.toFlow(RechargeExchangeConfigBean::class.java).flowOn(Dispatchers.IO)
        // combine emits only after both flows have emitted; each flow emits at most once, so
        // success runs at most once per fetch.
        combine(flow1, flow2) { bank, config -> listOf<BaseResponse>(bank, config) }
            .catch { handleFetchError(it, failure) }
            .onEach {
                val (bank, config) = it
                // These casts narrow the list elements back to their types; a failed cast is
                // caught by the second catch.
                bank as RechargeUserBankBean
                config as RechargeExchangeConfigBean
                val value = RspResult.Success(Pair<RechargeUserBankBean, RechargeExchangeConfigBean>(bank, config)).value
                // The cache is written before success runs, so data already counts as loaded even
                // if the callback throws.
                this.userBank = value.first
                this.exchangeConfig = value.second
                success(value.first, value.second)
            }
            .catch { handleFetchError(it, failure) }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Runs the repo's request and parses the raw result. A null parse result becomes a
     * JsonSyntaxException so the catch stages report it as a failure.
     */
    private fun <T : BaseResponse> BaseRepository<*>.toFlow(clazz: Class<T>) = flow<T> {
        val data = execute(req)
        (data as String).asObject(clazz)?.let { emit(it) }
            ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
    }

    /**
     * runCatching turns any Gson parse exception into null, which lets toFlow raise a single error
     * type.
     */
    private fun <T> String.asObject(clazz: Class<T>): T? = runCatching {
        Gsons.getGson().fromJson(this, clazz)
    }.getOrNull()

    private suspend fun handleExchangeError(throwable: Throwable, failure: (code: Int, message: String) -> Unit) {
        val mapper = ErrorMapper.mapError(throwable)
        // 用户中断请求
        if (mapper.first == "-3") {
            RspResult.Cancel()
        } else {
            RspResult.Failure(mapper).p.let {
                // The string error code is turned into an Int, with 0 for codes that are not
                // numeric, e.g. "abc" gives 0.
                failure(it.first.toIntOrNull() ?: 0, it.second)
            }
        }
    }

    private suspend fun handleFetchError(throwable: Throwable, failure: (message: String) -> Unit) {
        val mapper = ErrorMapper.mapError(throwable)
        // 用户中断请求
        if (mapper.first == "-3") {
            RspResult.Cancel()
        } else {
            RspResult.Failure(mapper).p.let {
                // Unlike the exchange path, only the message is passed on and the code is dropped.
                failure(it.second)
            }
        }
    }

    /**
     * 兑换接口
     * POST /api/v17/android/{flavor}/{language}/phone/{density}/user/silver/exchange
     * gold 消耗金币
     */
    private fun exchangeUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/user/silver/exchange"

    /**
     * 请求方式
     */
    private fun postMethod() = HttpMethod.POST

    /**
     * 兑换参数
     */
    private fun goldParams(gold: Int) = "gold" to gold

    /**
     * 用户银行信息接口
     */
    private fun userBankUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/get-user-bank"

    /**
     * 兑换列表接口
     */
    private fun exchangeListUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/user/silver/exchange-list"
}
