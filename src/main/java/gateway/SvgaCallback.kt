package gateway

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.GatewayResponseBean
import io.reactivex.Observable
import retrofit2.http.GET

/** The app's gateway API (where its long link connects), under the name the gateway's developer page imports. */
class SvgaCallback private constructor() {

    interface GatewayService {
        /** The gateway to connect to ("host:port" and its group) and its heartbeat's interval. */
        @GET("gateway/info")
        fun getGatewayInfo(): Observable<GatewayResponseBean>
    }

    fun gateway(): GatewayService = service.ServiceBuilder.Builder(App.INSTANCE).create(GatewayService::class.java)

    companion object {
        @JvmStatic
        val instance = SvgaCallback()
    }
}
