package com.lorrenia.quasato.familylib.network

import app.AppComponent
import com.lorrenia.quasato.bean.FamilyRecommend
import com.lorrenia.quasato.general.base.ListResponse
import io.reactivex.Observable

/** The family module's API calls, as streams over the app's API client. */
object FamilyApiClient {
    /** The families recommended for a place of the app (its source type), a recording and a song. */
    fun getFamilyRecommend(type: String, smId: String?, songId: String?): Observable<ListResponse<FamilyRecommend>> =
        Observable.fromCallable {
            val response = AppComponent.get().apiClient.getFamilyRecommend(type, smId, songId).execute()
            response.body() ?: throw retrofit2.HttpException(response)
        }
}
