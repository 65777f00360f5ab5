/*
 * Implements the recommended-friend calls through HttpClient.API and applies
 * applyNetworkSchedulers to each stream.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.user.model.RecommendFriendModel

import http.HttpClient

import scheduler.applyNetworkSchedulers

import session.UserManager

import app.prefs.AppPrefs
import response.BaseResponse
import app.session.UserPrefs

import vl0.o_2

class RecommendFriendPresenterImpl : RecommendFriendPresenter() {

    override fun getViewClass(): Class<*> = GuideView::class.java

    /**
     * Sends the literal "nux", 1 and true along with the stored country code and launch source, so
     * the list depends on those two prefs.
     */
    override fun fetchRecommendFriends(): o_2<RecommendFriendModel> {
        return HttpClient.API.getPYMKList(
            "nux",
            1,
            UserPrefs.countryCode,
            AppPrefs.getLaunchSource(),
            true
        ).compose(applyNetworkSchedulers())
    }

    /**
     * All target ids go in a single call. A missing user id is sent as an empty string instead of
     * failing here.
     */
    override fun followUsers(targetIds: List<String>): o_2<BaseResponse> {
        return HttpClient.API.multiFollow(UserManager.getUserId()
            ?: "", targetIds).compose(applyNetworkSchedulers())
    }
}
