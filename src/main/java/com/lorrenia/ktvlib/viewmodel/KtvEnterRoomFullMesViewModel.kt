/*
 * Fetches KTV room-entry tips by racing a network request against a local cached copy and passing
 * whichever finishes first to a caller's callback. Network results are cached in AppPrefs, and the
 * local read uses that cache on later calls. An invalid or missing cache falls back to the default
 * tips.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.viewModelScope
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.KtvEnterRoomFullMesTips
import com.lorrenia.ktvlib.repository.KtvEnterRoomFullMesRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine

class KtvEnterRoomFullMesViewModel : BaseViewModel() {

    companion object {
        /**
         * Key under which network tips are written to AppPrefs and from which the local fetch
         * reads them back.
         */
        const val DATA_SAVE_KEY = "ktv_room_enter_mes_tips"
    }

    @get:JvmName("defaultTipsValue")
    private val defaultTips: KtvEnterRoomFullMesTips by lazy {
        KtvEnterRoomFullMesTips(notEnterTips = ResourceUtils.getString(R.string.Ab),vipEnterTips = ResourceUtils.getString(R.string.Bb))
    }

    //suspendCancellable 协成
    private suspend fun fetchRoomFromLocalAsync() = suspendCancellableCoroutine<KtvEnterRoomFullMesTips> { scc ->
        viewModelScope.launch {
            val bean = AppPrefs.getParcelable(DATA_SAVE_KEY, KtvEnterRoomFullMesTips::class.java).apply {
                // A cached entry is used only if both tip texts are non-blank and vipEnterLevel is
                // above zero. For example, a level of 0 yields the default tips after 1000 ms.
                if (this == null || this.vipEnterTips.isBlank() || this.notEnterTips.isBlank() || this.vipEnterLevel <= 0
                ) {
                    // Because of this wait, a network reply arriving within one second wins the
                    // select over an invalid cache.
                    delay(1000)
                    scc.resume(getDefaultTips())
                    return@launch
                }
            }
            scc.resume(bean!!)
        }
    }

    //suspendCancellable 协成
    private suspend fun fetchRoomTipsAsync() = suspendCancellableCoroutine<KtvEnterRoomFullMesTips> { scc ->
        launch(KtvEnterRoomFullMesRepository(), error = {
            scc.resume(getDefaultTips())
        }, success = {
            it?.data?.let { bean ->
                AppPrefs.putParcelable(DATA_SAVE_KEY, bean)
                scc.resume(bean)
            }
        })
    }

    private fun getDefaultTips() = defaultTips

    //select 协成
    private suspend fun fetchAllAsync(success: (KtvEnterRoomFullMesTips) -> Unit) {
       viewModelScope.launch {
            val f1 = async { fetchRoomTipsAsync() }
            val f2 = async { fetchRoomFromLocalAsync() }

            //select的使用, 哪个线程执行的快,就返回什么:
            //网络请求比较快, 返回的是网络请求的结果;
            //local比较快, 返回的是本地拿到的 值;
            select<KtvEnterRoomFullMesTips> {
                // select takes whichever deferred completes first, and the other one is not
                // cancelled here.
                f1.onAwait { it }
                f2.onAwait { it }
            }.let { success.invoke(it) }
      }.join()
    }

    fun fetchRoomTips(success: (KtvEnterRoomFullMesTips) -> Unit) {
        viewModelScope.launch {
            // Exceptions from the race are caught here, so callers only ever see the success
            // callback.
            try {
                fetchAllAsync { tips ->
                    success(tips)
                }
            } catch (e: CancellationException) {
                // failures are swallowed
            } catch (e: Exception) {
                // failures are swallowed
            }
        }
    }
}
