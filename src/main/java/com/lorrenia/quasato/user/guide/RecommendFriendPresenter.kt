/*
 * Contract for a GuideView presenter: load recommended friends and follow a list of user ids, each
 * returning an o_2 of its response model.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.RecommendFriendModel

import response.BaseResponse

import vl0.o_2

abstract class RecommendFriendPresenter : BasePresenter<GuideView>() {

    abstract fun fetchRecommendFriends(): o_2<RecommendFriendModel>

    abstract fun followUsers(targetIds: List<String>): o_2<BaseResponse>

}
