/*
 * Exposes three chat-settings requests on one server path: GET reads the stranger-silent setting,
 * POST turns it on and DELETE reverts it. They go through a single lazily created instance, and
 * each is returned as an Observable that runs on the io scheduler.
 */
package bk

import com.lorrenia.chatlib.bean.GetStrangerSilentResult
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ly.ContestResponse
import network.ServiceBuilder
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

/** The chat settings' API calls: whether messages from strangers arrive silently. */
class ApiManager private constructor() {

    interface Api {
        @GET("chat/stranger/silent")
        fun getStrangerSilent(): Observable<GetStrangerSilentResult>

        @POST("chat/stranger/silent")
        fun setStrangerSilent(): Observable<ContestResponse>

        @DELETE("chat/stranger/silent")
        fun revertStrangerSilent(): Observable<ContestResponse>
    }

    /**
     * Built on first use, so the service is not created until a request is made.
     */
    private val api by lazy { ServiceBuilder.Builder(App.INSTANCE).create(Api::class.java) }

    /**
     * subscribeOn moves only the request; callers receive results on the io thread unless they add
     * their own observeOn.
     */
    fun getSetStrangerSilent(): Observable<GetStrangerSilentResult> = api.getStrangerSilent().subscribeOn(Schedulers.io())

    fun setStrangerSilent(): Observable<ContestResponse> = api.setStrangerSilent().subscribeOn(Schedulers.io())

    fun revertSetStrangerSilent(): Observable<ContestResponse> = api.revertStrangerSilent().subscribeOn(Schedulers.io())

    companion object {
        private val INSTANCE by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = INSTANCE
    }
}
