/*
 * Builds the room-list stream for the family KTV row: a reset load fetches the family room list
 * through a per-user cache, a later load searches by keyword, and each emission is unwrapped to
 * its RoomListBean after failures are turned into errors.
 */
package com.lorrenia.ktvlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.ktv.bean.RoomListBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.user.UserManager
import contract.SingleRowPresenter
import ktvapi.KtvApiClient as BucketViewModel
import reactive.Observable3
import rxcache.RxSchedulers

class FamilyKtvPresenter : SingleRowPresenter() {

    override fun requestData(reset: Boolean): Observable3<RoomListBean> {
        val observable = if (reset) {
            // The cache key includes the user id, so each user gets a separate cached family list;
            // the TypeToken gives the cache the full generic response type to deserialize into.
            BucketViewModel.getService().getFamilyKtvRoom().compose(
                    RxSchedulers.withCache(
                            "ktv_family_" + UserManager.getUserId(),
                            object :
                                    TypeToken<BaseResponseBean<RoomListBean>>() {}.type))
        } else {
            // With no keyword, a non-reset call completes without emitting, so no search request
            // is sent.
            if (keyword.isNullOrEmpty()) Observable3.empty() else BucketViewModel.getService().getFamilyKtvRoom(keyword)
        }
        return observable
                .compose(RxSchedulers.schedulerIo())
                .filter {
                    // 请求失败或没有数据时抛出异常
                    if (!it.isSuccess || it.data == null) {
                        // Throwing inside filter turns a failed or data-less response into a
                        // stream error instead of a dropped item; past this point data is
                        // non-null, so the !! in map holds.
                        throw Exception()
                    }
                    it.isSuccess
                }
                .map { it.data!! }
                .doOnNext { updateCallback(it.callback) }
    }

    companion object

}
