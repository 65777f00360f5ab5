package speak

import app.network.RetrofitProvider
import app.session.LoginApi
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import retrofit2.http.GET
import scheduler.applyNetworkSchedulers

/** The server call that tells whether the current user is banned from speaking. */
interface SpeakApi {
    @GET("/api/v17/users/banned_speak")
    fun getBannedSpeakStatus(): Observable<BannedSpeakStatus>

    companion object {
        @JvmField
        val API: SpeakApi = RetrofitProvider.ServiceBuilder(App.INSTANCE).create(SpeakApi::class.java)
    }
}

/** Whether the current user is banned from speaking, answered on the main thread. */
fun LoginApi.checkBannedSpeak(): Observable<BannedSpeakStatus> =
    SpeakApi.API.getBannedSpeakStatus().compose(applyNetworkSchedulers())
