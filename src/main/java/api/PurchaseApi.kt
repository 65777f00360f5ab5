package api

import com.lorrenia.quasato.purchase.network.model.request.GoogleOrderCheckBody
import com.lorrenia.quasato.purchase.network.model.response.GoogleOrderCheckResponse
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The coin recharge's calls: the products sold to a user on a device, and the check of a store purchase (paths guessed: no file names them). */
interface PurchaseApi {

    @GET("/api/v17/android/mld/{language}/phone/{density}/money/charge-product")
    fun getChargeProduct(@Query("user_id") userId: String?, @Query("country_code") countryCode: String?,
                         @Query("device_id") deviceId: String?): Observable<ProductResponse>

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/google-order-check")
    fun checkGoogleOrder(@Body body: GoogleOrderCheckBody): Observable<GoogleOrderCheckResponse>
}
