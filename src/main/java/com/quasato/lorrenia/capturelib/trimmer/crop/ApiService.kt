/*
 * Declares a suspending Retrofit POST that sends a map as the request body to a user's
 * dynamic-images path and returns an ApiResponse.
 */
package com.quasato.lorrenia.capturelib.trimmer.crop

import model.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/dynamic-images")
    suspend fun upLoadDynamicImage(@Path("user_id") userId: String?,
                          @Body map: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse
    
}
