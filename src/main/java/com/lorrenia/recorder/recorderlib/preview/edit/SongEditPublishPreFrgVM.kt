/*
 * Decides whether the user can move on from the song edit and publish preview, and asks them to
 * log in or pay first when needed. The selected effect and template are held in two LiveData
 * fields. A mediator republishes them as a pair only when a price-related field or the VIP status
 * changes. proceedWithPayment uses the cached effect and template flags once prices have been
 * fetched. Otherwise it first fetches the effect price list on the IO dispatcher, saves it and
 * sets priceFetched. getCiEffect fetches a smart-effect model on its own path, and the purchase
 * manager is disconnected when the ViewModel is cleared.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.recorder.recorderlib.preview.bean.SmartEffectModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.CiEffectRepository
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent
import com.lorrenia.quasato.audio.SMAudioPriceResult
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.audio.parms.SMCiEffect
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.purchase.pay.manager.PurchaseManager
import com.lorrenia.quasato.user.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import login.LoginDialogHelper

class SongEditPublishPreFrgVM : BaseViewModel() {

    private val purchaseManager: PurchaseManager by lazy { createPurchaseManager() }

    val effectLiveData = MutableLiveData<RecordPreviewEffectComponent.AudioEffect>()

    val templateLiveData = MutableLiveData<SMAudioTemplateBean>()

    /**
     * Both sources end in updateCombinedValue, so a new effect or template emits a pair only if
     * one of the compared fields changed.
     */
    val combinedLiveData = MediatorLiveData<Pair<RecordPreviewEffectComponent.AudioEffect?, SMAudioTemplateBean?>>().apply {
        addSource(effectLiveData) {
            onEffectChanged(it)
        }
        addSource(templateLiveData) {
            updateCombinedValue()
        }
    }

    val smartEffectLiveData = MutableLiveData<SmartEffectModel>()

    private fun onEffectChanged(it: RecordPreviewEffectComponent.AudioEffect?) {
        updateCombinedValue()
    }

    /**
     * This is a snapshot taken at construction, so a later VIP change republishes the pair even
     * when no price field differs.
     */
    private var vipStatus = UserManager.isVip()


    private fun onEffectPriceFetched(
        forceLogin: Boolean,
        context: Context,
        success: (Boolean) -> Unit,
        effectResult: SMAudioPriceResult
    ) {
        // Picks the first fetched entry whose effectType matches the selected effect; with no
        // match or no selection, priceConfigs becomes null and needPay is false.
        val effect = effectResult.audioEffectList?.firstOrNull {
            it.effectType == effectLiveData.value?.effectBean?.effectType
        }
        effectLiveData.value?.priceConfigs = effect?.priceConf
        val needPay = effect?.effectBlock ?: false
        // With needPay false and forceLogin false, success(false) runs at once with no dialog;
        // otherwise success runs only if the dialog reports ok, and on cancel neither callback
        // runs.
        if (needPay || forceLogin) {
            LoginDialogHelper.checkLoginAndPay(
                context = context,
                needPay = needPay,
            ) { app, ok ->
                onPriceDialogConfirmed(success, needPay, app, ok)
            }
        } else {
            success(needPay)
        }
    }

    private fun onPriceDialogConfirmed(
        success: (Boolean) -> Unit,
        needPay: Boolean,
        app: Context,
        ok: Boolean
    ) {
        if (ok) {
            success(needPay)
        }
    }

    /**
     * Before the first emit the stored value is null, so it is compared as a pair of nulls. For
     * example, a template goldPrice going from 10 to 20 republishes, while a new effect object
     * with equal proOnly and prices does not.
     */
    private fun updateCombinedValue() {
        val (oldEffect, oldTemplate) = combinedLiveData.value ?: Pair(null, null)
        val (newEffect, newTemplate) = Pair(effectLiveData.value, templateLiveData.value)

        if (oldEffect?.proOnly != newEffect?.proOnly
            || oldEffect?.coinPrice != newEffect?.coinPrice
            || oldEffect?.diamondPrice != newEffect?.diamondPrice
            || oldTemplate?.templateBlock != newTemplate?.templateBlock
            || oldTemplate?.goldPrice != newTemplate?.goldPrice
            || oldTemplate?.silverPrice != newTemplate?.silverPrice
            || vipStatus != UserManager.isVip()
        ) {
            vipStatus = UserManager.isVip()
            combinedLiveData.value = Pair(effectLiveData.value,templateLiveData.value)
        }
    }

    private fun getPriceApiPath(): String {
        return "/api/v17/android/{flavor}/{language}/phone/{density}/audio/effects-all"
    }

    private fun buildParams(isShow: Boolean): Pair<String, Any> {
        return Pair("with_smart_effect", isShow)
    }

    private fun createPurchaseManager(): PurchaseManager {
        return PurchaseManager()
    }

    /**
     * This is set only after a successful fetch and save, and nothing in this class resets it, so
     * later calls to proceedWithPayment skip the network.
     */
    var priceFetched = false
    /**
     * The response string is parsed with Gson, and a null or unparsable result is thrown as
     * JsonSyntaxException so the first catch reports it.
     */
    fun fetchEffectPrice(withSmartEffect: Boolean, success: (SMAudioPriceResult) -> Unit, failure: (String) -> Unit) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { getPriceApiPath() }
        request.params { buildParams(withSmartEffect) }
        repo.req = request
        flow {
            val result = repo.execute(repo.req)
            emit(Gsons.defaultGson().runCatching { fromJson(result, SMAudioPriceResult::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("请求网络执行结果转化为object失败"))
        }.flowOn(Dispatchers.IO)
            .catch {
                val e = ErrorMapper.map(it)
                // Error code "-3" is handled as a cancellation, so failure is not invoked.
                if (e.first == "-3") {
                    RspResult.Cancel()
                } else {
                    failure(RspResult.Failure(e).p.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                AudioEffectManager.getInstance().save(value)
                priceFetched = true
                success(value)
            }
            .catch {
                val e = ErrorMapper.map(it)
                if (e.first == "-3") {
                    RspResult.Cancel()
                } else {
                    failure(RspResult.Failure(e).p.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }.launchIn(viewModelScope).start()
    }

    fun getCiEffect(isShowSmart: Boolean, ciEffect: SMCiEffect?, completeCallBack: (SmartEffectModel?) -> Unit) {
        // Without the smart-effect flag or a ciEffect, the callback gets null at once and no
        // request is made.
        if (isShowSmart && ciEffect != null) {
            val req = CiEffectRepository.Req(
                timbre = ciEffect.timbre,
                vocalBmp = ciEffect.vocalBpm,
                pitch = ciEffect.pitch,
                audioEffectIds = ciEffect.effectIdList,
            )
            val repository = CiEffectRepository(req)
            // On success the model goes to the callback and to smartEffectLiveData; the complete
            // handler passes null to the same callback.
            launch(
                repository,
                complete = {
                    completeCallBack(null)
                },
                success = {
                    completeCallBack(it)
                    smartEffectLiveData.value = it
                },
            )
        } else {
            completeCallBack(null)
        }
    }

    fun proceedWithPayment(
        forceLogin: Boolean,
        context: Context,
        withSmartEffect: Boolean,
        showLoading: () -> Unit,
        success: (Boolean) -> Unit,
        failure: (String) -> Unit
    ) {
        if (priceFetched) {
            // For example, an effect with proOnly false and a template with templateBlock true
            // gives needPay true, which opens the login and pay dialog.
            val needPay = effectLiveData.value?.proOnly == true || templateLiveData.value?.templateBlock == true
            if (needPay || forceLogin) {
                LoginDialogHelper.checkLoginAndPay(
                    context = context,
                    needPay = needPay,
                    enterFrom = "record_edit_page",
                    trackObj = "selectpaidsoundeffect_nextbutton_click"
                ) { app, ok ->
                    onPayDialogConfirmed(success, needPay, app, ok)
                }
            } else {
                success(needPay)
            }
        } else {
            // On this path onEffectPriceFetched decides needPay from the fetched effectBlock
            // alone, without checking the template.
            showLoading()
            fetchEffectPrice(withSmartEffect, { onEffectPriceFetched(forceLogin, context, success, it) }, failure)
        }
    }

    private fun onPayDialogConfirmed(
        success: (Boolean) -> Unit,
        payRequired: Boolean,
        app: Context,
        ok: Boolean
    ) {
        if (ok) {
            success(payRequired)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Accessing the lazy property here creates the manager if it was never used before it is
        // disconnected.
        purchaseManager.disconnect()
    }

}
