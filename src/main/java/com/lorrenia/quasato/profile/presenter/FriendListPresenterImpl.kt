/*
 * Gives BaseFriendListPresenter its friend-list sources and a mapping from FriendListModel users
 * to UserIntroModel rows. getFriendListData fetches the first page for a key, and loadMoreFriends
 * fetches a given url, with applySchedulers applied to both. search does nothing.
 */
package com.lorrenia.quasato.profile.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FriendListModel
import contract.BaseFriendListPresenter
import contract.FriendListView
import n71.o_2
import rx.RxSchedulers
import com.lorrenia.quasato.user.UserApi

class FriendListPresenterImpl : BaseFriendListPresenter() {

    override fun getViewerClass(): Class<*> {
        return FriendListView::class.java
    }

    /**
     * Prefix for the first-page cache key, joined directly with userID; for example, userID 42
     * gives friend_42.
     */
    private val mKeyPrefix = "friend_"

    override fun search(userID: String, text: String) {
        // nothing 不做这个
    }

    /**
     * Builds one row per user in userList, keeping their order, and a null userList yields an
     * empty list. Each row also carries an InsideUserModel copied from the same user's id, follow
     * and friend flags, avatar, name, verification and signature. canChat follows isFriend.
     */
    override fun toUserIntroModels(model: FriendListModel): ArrayList<UserIntroWithFollowComponent.UserIntroModel> {
        val list = ArrayList<UserIntroWithFollowComponent.UserIntroModel>()
        model.userList?.forEach { insideUserModel ->
            val userIntroModel = UserIntroWithFollowComponent.UserIntroModel()
            userIntroModel.userId = insideUserModel.userID
            userIntroModel.username = insideUserModel.stageName
            userIntroModel.avatarUrl = insideUserModel.avatar
            userIntroModel.followed = insideUserModel.isFollow
            userIntroModel.verifiedInfo = insideUserModel.verifiedInfoModel
            userIntroModel.level = insideUserModel.vipLevel
            userIntroModel.nameDefault = insideUserModel.vipLevelIcon
            userIntroModel.nameLocalized = insideUserModel.vipLevelRtlIcon
            userIntroModel.setHideVipTag(insideUserModel.isHideVipTag)
            userIntroModel.setVipNameColor(insideUserModel.vipNameColor)
            userIntroModel.userLevel = insideUserModel.userLevel
            userIntroModel.canChat = insideUserModel.isFriend

            val userModel = InsideUserModel()
            userModel.id = insideUserModel.userID
            userModel.isFollow = insideUserModel.isFollow
            userModel.isFriend = insideUserModel.isFriend
            userModel.avatarUrl = insideUserModel.avatar
            userModel.username = insideUserModel.stageName
            userModel.verifiedInfoModel = insideUserModel.verifiedInfoModel
            userModel.signature = insideUserModel.signature
            userIntroModel.setInsideUser(userModel)
            list.add(userIntroModel)
        }
        return list
    }

    override fun getFriendListData(userID: String, key: String): o_2<FriendListModel> {
        var observable = UserApi.instance.service().getFriends(key)
        // The cache step is added only for a non-empty key, so an empty key always goes straight
        // to getFriends. The cache key omits the key itself, so different non-empty keys for one
        // userID share one cache entry.
        if (key.isNotEmpty()) {
            observable = observable.q(RxSchedulers.withCache("$mKeyPrefix$userID", object : TypeToken<FriendListModel>() {}.type))
        }
        // Schedulers are applied after the optional cache step, so both paths get them.
        return observable.q(RxSchedulers.applySchedulers())
    }

    override fun loadMoreFriends(url: String): o_2<FriendListModel> {
        return UserApi.instance.service().getMoreFriends(url).q(RxSchedulers.applySchedulers())
    }

}
