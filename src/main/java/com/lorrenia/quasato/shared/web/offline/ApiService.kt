package com.lorrenia.quasato.shared.web.offline

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import webpatchapi.PatchList
import webpatchapi.PatchListRequest
import webpatchapi.ServerList

/** The API's offline web packages: which are newer than the device's, and the hosts that serve them. */
interface ApiService {
    @POST("api/v17/android/mld/h5/offline/patch-list")
    fun getPatchList(@Body req: PatchListRequest): Observable<PatchList>

    @GET("api/v17/android/mld/h5/offline/server-list")
    fun getServerList(): Observable<ServerList>
}
