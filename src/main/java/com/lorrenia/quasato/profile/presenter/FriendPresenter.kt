/*
 * Supplies a user's friend list as Rx streams and maps it to follow-state rows that also carry an
 * InsideUserModel. fetchFriends sends key in the request but builds the applyCache key from
 * userID. Later pages come from a url without the cache step. setRemark accepts its arguments and
 * ignores them.
 */
package com.lorrenia.quasato.profile.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FriendListModel

import contract.FollowerViewer
import contract.FriendBasePresenter

import http.HttpClient

import network.RxSchedulers

import java.util.ArrayList

class FriendPresenter : FriendBasePresenter() {

    /**
     * This is the cache key prefix. For example, userID "42" gives "friend_42", whatever key is
     * sent to getFriends.
     */
    private val prefix = "friend_"

    override fun fetchFriends(userID: String, key: String): vl0.o_2<FriendListModel> {
        val observable = HttpClient.API.getFriends(key)
                .compose(RxSchedulers.applyCache(prefix + userID, object : TypeToken<FriendListModel>() {}.type))
                .compose(RxSchedulers.applyNetworkSchedulers())
        return observable
    }

    /**
     * Later pages skip the cache step and only switch schedulers.
     */
    override fun fetchMoreFriends(url: String): vl0.o_2<FriendListModel> {
        val observable = HttpClient.API.getMoreFriends(url)
                .compose(RxSchedulers.applyNetworkSchedulers())
        return observable
    }

    override fun convertUsers(model: FriendListModel): ArrayList<FollowStates.FollowState> {
        val users = ArrayList<FollowStates.FollowState>()
        // A null userList gives an empty result.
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
                isFriend = it.isFriend
                // The nested InsideUserModel repeats the id, follow and friend flags, avatar and
                // name from the same entry. It also adds the signature and sets isChatEnable to
                // true for every row.
                setInsideUserModel(InsideUserModel().apply {
                    id = it.userID
                    isFollow = it.isFollow
                    isFriend = it.isFriend
                    avatarUrl = it.avatar
                    username = it.stageName
                    isChatEnable = true
                    verifiedInfoModel = it.verifiedInfoModel
                    signature = it.signature
                })
            }
            users.add(user)
        }
        return users
    }

    override fun getViewerClass(): Class<*> = FollowerViewer::class.java

    override fun setRemark(userId: String, remark: String) {
        //do nothing
    }
}
