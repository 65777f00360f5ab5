/*
 * Supplies a profile's followee list as Rx streams and turns a response into follow-state rows for
 * the viewer. The first page is wrapped by RxSchedulers.withCache with a per-user key and the
 * FollowListModel type token. Later pages are fetched from a url without that step. Both streams
 * pass through the network schedulers.
 */
package com.lorrenia.quasato.profile.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowListModel

import contract.FolloweeBasePresenter
import contract.FolloweeViewer

import http.HttpClient

import network.RxSchedulers

import java.util.ArrayList

class FolloweePresenter : FolloweeBasePresenter() {

    /**
     * This is the cache key prefix. For example, userID "42" gives "followee_42", which differs
     * from the "follower_" keys used for the follower list.
     */
    private val prefix = "followee_"

    override fun fetchFollowees(userID: String): vl0.o_2<FollowListModel> {
        val observable = HttpClient.API.getFollowees(userID)
                .compose(RxSchedulers.withCache(prefix + userID, object : TypeToken<FollowListModel>() {}.type))
                .compose(RxSchedulers.applyNetworkSchedulers())
        return observable
    }

    /**
     * There is no cache key here, so only the first page goes through withCache.
     */
    override fun fetchMoreFollowees(url: String): vl0.o_2<FollowListModel> {
        val observable = HttpClient.API.getMoreFollowees(url)
                .compose(RxSchedulers.applyNetworkSchedulers())
        return observable
    }

    override fun convertUsers(model: FollowListModel): ArrayList<FollowStates.FollowState> {
        val users = ArrayList<FollowStates.FollowState>()
        // A null userList yields an empty list. Each entry becomes a new FollowState whose
        // display, VIP, noble, pendant, family and room fields are copied one to one.
        model.userList?.forEach {
            val user = FollowStates.FollowState().apply {
                userID = it.userID
                stageName = it.stageName
                avatar = it.avatar
                isFollow = it.isFollow
                verifiedInfoModel = it.verifiedInfoModel
                vipLevel = it.vipLevel
                isHideVipTag = it.isHideVipTag
                userLevel = it.userLevel
                isNoble = it.isNoble
                isNobleVisible = it.isNobleVisiable
                nobleUserModel = it.nobleUserModel
                setUserNameColorModel(it.userNameColorModel)
                portraitPendantInfo = it.portraitPendantInfo
                family = it.family
                this.room = it.room
            }
            users.add(user)
        }
        return users
    }

    override fun getViewerClass(): Class<*> = FolloweeViewer::class.java
}
