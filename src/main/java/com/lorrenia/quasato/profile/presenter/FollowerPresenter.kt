/*
 * Supplies a profile's follower list as Rx streams and turns a response into follow-state rows for
 * the viewer. The first page is wrapped by RxSchedulers.withCache with a per-user key and the
 * FollowListModel type token. Later pages are fetched from a url without that step. Both streams
 * pass through the network schedulers.
 */
package com.lorrenia.quasato.profile.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowListModel

import contract.FollowerBasePresenter
import contract.FollowerViewer

import http.HttpClient

import network.RxSchedulers

import java.util.ArrayList

class FollowerPresenter : FollowerBasePresenter() {

    /**
     * This is the cache key prefix. For example, userID "42" gives "follower_42", which differs
     * from the "followee_" keys used for the followee list.
     */
    private val prefix = "follower_"

    override fun fetchFollowers(userID: String): vl0.o_2<FollowListModel> {
        val observable = HttpClient.API.getFollowers(userID)
                .compose(RxSchedulers.withCache(prefix + userID, object : TypeToken<FollowListModel>() {}.type))
                .compose(RxSchedulers.applyNetworkSchedulers())
        return observable
    }

    /**
     * There is no cache key here, so only the first page goes through withCache.
     */
    override fun fetchMoreFollowers(url: String): vl0.o_2<FollowListModel> {
        val observable = HttpClient.API.getMoreFollowers(url)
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

    override fun getViewerClass(): Class<*> = FollowerViewer::class.java
}
