/*
 * Turns asynchronous calls into LiveData: toLiveData and toLiveDataApiResult enqueue a retrofit2
 * Call, toLiveDataResults subscribes to an o_2 with a ResponseCallback, and each returns a new
 * MutableLiveData that later receives one result. observeOnce passes the first change to an
 * observer and then removes its wrapper.
 */
package retrofit.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.network.model.ApiResults
import network.callback.ResponseCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import vl0.o_2

/**
 * tip：retrofit整合ViewModel到livedata 以回调方式执行

 */


fun <T> Call<T>.toLiveData(): LiveData<ApiResult<T>> {
    val liveData: MutableLiveData<ApiResult<T>> = MutableLiveData()
    this.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            // LiveData.value may only be set on the main thread, so these callbacks are expected
            // to run there.
            liveData.value = ApiResult.buildException(t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Every HTTP response lands here, so a 404 reaches buildSuccess with its code and a
            // body that may be null.
            liveData.value = ApiResult.buildSuccess(response.body(), response.code())
        }
    })
    return liveData
}

fun <T> o_2<T>.toLiveDataResults(): LiveData<ApiResults<T>> {
    val liveData: MutableLiveData<ApiResults<T>> = MutableLiveData()
    this.subscribe(object : ResponseCallback<T>() {
        override fun onError(code: Int, msg: String?) {
            liveData.value = ApiResults.apiError(code, msg)
        }

        override fun onNetworkError(tr: Throwable) {
            liveData.value = ApiResults.networkError()
        }

        override fun onSuccess(model: T) {
            liveData.value = ApiResults.success(model)
        }

        override fun onComplete() {

        }
    })
    return liveData
}


/**
 * 只去会observer一次数据
 * @param lifecycleOwner
 * @param observer
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Removal comes after delivery, so the observer gets exactly one value; a value
            // already held is delivered at once when the owner is active.
            removeObserver(this)
        }

    }
    )
}

/**以api apiresult 为泛型主体
 */
fun <T : ApiResult<*>> Call<T>.toLiveDataApiResult(): LiveData<T> {
    val liveData = MutableLiveData<T>()

    enqueue(object : Callback<T> {
        @Suppress("UNCHECKED_CAST")
        override fun onFailure(call: Call<T>, t: Throwable) {
            try {

                // Any exception here is printed and swallowed, leaving the LiveData without a
                // value.
                liveData.value = (ApiResult.buildException<Any>(t) as T)

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // The new ApiResult copies data, code, msg and exception from the body but takes the
            // HTTP status from the response; a null body falls to buildNormal.
            response.body()?.let { ApiResult(it.data, it.code, it.msg, response.code(), it.exception) }.let {
                if (it != null) {
                    liveData.value = it as T
                } else {

                    liveData.value = (ApiResult.buildNormal<Any>() as T)
                }
            }
        }
    })
    return liveData
}
