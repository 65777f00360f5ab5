/*
 * Supplies pages of BaseUserModel. The first page comes from getAtUserList and later pages from
 * loadMoreSearchAtData with the given url. Each response is copied into a new PaginationModel that
 * keeps only items and callback.
 */
package com.lorrenia.quasato.contentclassify.atuser.network

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.bean.ChorusCoverAtBean
import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.user.model.BaseUserModel
import http.HttpClient
import n71.o_2
import pagination.PaginationDataSource
import provider.ServiceProvider
import rx.RxSchedulers

class RecommendAtUserDataSource : PaginationDataSource<BaseUserModel> {

    private val api: HttpClient = ServiceProvider.INSTANCE.getHttpClient()

    override fun getList(isFirst: Boolean, url: String?, vararg args: Any?): o_2<PaginationModel<BaseUserModel>> {
        val arg = args.getOrNull(0)
        return if (isFirst) {
            // A ChorusCoverAtBean as first argument sends its scene and recording; any other or
            // absent argument uses the call without parameters, and both first-page variants share
            // the cache key key_at_user_list.
            if (arg is ChorusCoverAtBean) {
                api.getApiService().getAtUserList(arg.scene, arg.recording)
                    .q(RxSchedulers.useCache("key_at_user_list", object : TypeToken<List<BaseUserModel>>() {}.type))
            } else {
                api.getApiService().getAtUserList()
                    .q(RxSchedulers.useCache("key_at_user_list", object : TypeToken<List<BaseUserModel>>() {}.type))
            }
        } else {
            api.getApiService().loadMoreSearchAtData(url)
        }.s0 {
            with(PaginationModel<BaseUserModel>()) {
                items = it.items
                callback = it.callback
                this
            }
        }
    }

    companion object
}
