/*
 * Lazily builds one ApiService from ServiceBuilder with App on the first getApiService call, then
 * returns that instance.
 */
package upload.service

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.uploader.v2.cos.network.ApiService
import network.ServiceBuilder

object ApiHolder {

    private val apiService: ApiService by lazy {
        ServiceBuilder.Builder(App).create(ApiService::class.java)
    }

    fun getApiService(): ApiService {
        return apiService
    }

}
