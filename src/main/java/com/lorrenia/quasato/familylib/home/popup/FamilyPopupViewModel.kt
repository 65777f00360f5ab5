/*
 * Decides whether to ask the server for family home popups, sends the request, and stores the
 * outcome in LiveData and in CoolDownStore. loadPopupData skips the call if the global show
 * interval has not passed or a request is already running. Otherwise it sends the family id, a
 * timestamp and a comma-joined list of popup keys to filter out. The response is parsed on IO, and
 * every outcome is passed to applyResult on the main thread. applyResult saves the new interval,
 * refreshes the stored cool-down limits and publishes the config. Callers report shown popups
 * through updatePopupCoolDown, and that count feeds the filter list of the next load.
 */
package com.lorrenia.quasato.familylib.home.popup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.AppConfig.AppSettings
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import network.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FamilyPopupViewModel : BaseViewModel() {

    /**
     * Keys that are filtered out unless the caller names them in popupKeys.
     */
    private val defaultPopupKeys = listOf("family_ranking_popup")

    private val popupLiveData = MutableLiveData<FamilyPopupConfig>()
    /**
     * Exposes the same object as popupLiveData, so observers see every value applyResult posts.
     */
    val popupData: MutableLiveData<FamilyPopupConfig> = popupLiveData

    /** 请求标记，防止重复执行当前网络请求 */
    private var requesting = false

    /**
     * 获取弹窗数据
     *
     * @param popupKeys 弹窗key
     */
    fun loadPopupData(familyId: String, vararg popupKeys: String) {
        val nowTime = System.currentTimeMillis()
        // Throttle by wall-clock time: with showInterval 60000 and a popup shown 30000 ms ago, the
        // call returns at once.
        if (nowTime - AppSettings.lastShowTime < AppSettings.showInterval) return

        if (requesting) {
            return
        }

        // The filter is the cooling keys plus any default keys the caller did not ask for. Passing
        // "family_ranking_popup" keeps it off the filter, and passing only "x" adds it.
        val filterPopup = if (popupKeys.isNotEmpty()) {
            readCoolingKeys().union(defaultPopupKeys.minus(popupKeys.toList())).toList()
        } else {
            readCoolingKeys()
        }
        // Only cleared when applyResult receives Complete, so it stays set until the flow
        // finishes.
        requesting = true

        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { popupUrl() }
        request.reqMode { requestMethod() }
        request.params { familyIdParam(familyId) }
        request.params { timestampParam() }
        request.params { filterParam(filterPopup) }
        repo.req = request

        flow<FamilyPopupConfig> {
            // The blocking call runs on IO because of the flowOn below. A null parse result
            // becomes a thrown exception, so the catch handles it like other failures.
            val json = repo.execute(repo.req)
            val response = runCatching {
                Gsons.get().fromJson(json, FamilyPopupConfig::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.map(e)
                // "-3" marks a cancelled request
                val result: RspResult<FamilyPopupConfig> = if (error.second == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error)
                }
                // Results are always delivered on Main, where applyResult updates LiveData and the
                // requesting flag.
                viewModelScope.launch(Dispatchers.Main) { applyResult(result) }
            }
            .onEach {
                val result: RspResult<FamilyPopupConfig> = RspResult.Success(it)
                viewModelScope.launch(Dispatchers.Main) { applyResult(result) }
            }
            .catch { e ->
                val error = ErrorMapper.map(e)
                val result: RspResult<FamilyPopupConfig> = if (error.second == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error)
                }
                viewModelScope.launch(Dispatchers.Main) { applyResult(result) }
            }
            .onCompletion {
                val result: RspResult<FamilyPopupConfig> = RspResult.Complete()
                viewModelScope.launch(Dispatchers.Main) { applyResult(result) }
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * 根据当前家族弹窗配置更新对应弹窗的冷却信息, 并存储到本地
     */
    private fun updateCoolDownConfigs(popupCoolDownConfigs: List<FamilyPopupConfig.PopupConfig>) {
        viewModelScope.launch {
            popupCoolDownConfigs.forEach {
                // Server entries without a key are skipped.
                val key = it.popupKey ?: return@forEach
                // Reuses the stored record so that fields other than the server limits copied
                // below are kept.
                val savedConfig =
                    CoolDownStore.get(key, FamilyPopupCoolDownConfig::class.java)
                        ?: FamilyPopupCoolDownConfig()
                savedConfig.popupKey = key
                savedConfig.coolTime = it.coolTime
                savedConfig.totalTimes = it.totalTimes
                savedConfig.dayTimes = it.dayTimes
                savedConfig.weekTimes = it.weekTimes
                CoolDownStore.put(key, savedConfig)
            }
        }
    }

    private fun popupUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/family/home-v2/popup"

    private fun requestMethod() = HttpMethod.POST

    private fun familyIdParam(familyId: String) = "family_id" to familyId

    private fun timestampParam() = "user_timestamp" to System.currentTimeMillis()

    /**
     * Keys are joined with commas, so ["a","b"] becomes "a,b".
     */
    private fun filterParam(filter: List<String>) = "filter_popup" to filter.joinToString(",")

    /**
     * 弹窗数据获取结果
     */
    private fun applyResult(result: RspResult<FamilyPopupConfig>) {
        if (result is RspResult.Success) {
            val it = result.value
            AppSettings.apply {
                // If the interval is missing, it becomes 0, so the throttle check in loadPopupData
                // never blocks the next call.
                showInterval = it.interval ?: 0L
                lastShowTime = System.currentTimeMillis()
            }
            it.popupConfig?.let { popupConfig -> updateCoolDownConfigs(popupConfig) }
            popupLiveData.value = it
        }

        if (result is RspResult.Complete) {
            requesting = false
        }
    }

    /**
     * 更新弹窗冷却次数
     */
    fun updatePopupCoolDown(vararg popupKeys: String) {
        viewModelScope.launch {
            popupKeys.forEach {
                // Falls back to the limits from the last loaded config when nothing is stored. If
                // the key is in neither place, nothing is recorded.
                val savedConfig = CoolDownStore.get(it, FamilyPopupCoolDownConfig::class.java)
                    ?: popupLiveData.value?.popupConfig
                        ?.firstOrNull { c -> c.popupKey == it }
                        ?.let { tempConfig ->
                            val config = FamilyPopupCoolDownConfig()
                            tempConfig.run {
                                config.popupKey = popupKey
                                config.coolTime = coolTime
                                config.totalTimes = totalTimes
                                config.dayTimes = dayTimes
                                config.weekTimes = weekTimes
                            }
                            config
                        }

                savedConfig?.apply {
                    // The updated record is saved, so readCoolingKeys can filter this popup on the
                    // next load.
                    recordShow()
                    CoolDownStore.put(it, this)
                }
            }
        }
    }

    private fun readCoolingKeys(): List<String> {
        // Collects every stored key whose record reports it is cooling down. If allKeys returns
        // null, the result is an empty list.
        return mutableListOf<String>().also { ret ->
            CoolDownStore.allKeys()?.forEach { key ->
                val cd = CoolDownStore.get(key, FamilyPopupCoolDownConfig::class.java)
                if (cd?.isCoolingDown() == true) {
                    ret.add(key)
                }
            }
        }
    }
}
