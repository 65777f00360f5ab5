/*
 * Declares the partner and family network calls as an interface of annotated methods, each tied to
 * a path under the same /api/v17/android prefix with flavor, language and density segments. Calls
 * that send a body pass a request bean through the a_2-annotated parameter, and getFamilyInfo
 * passes its id under the family_id key. Two methods have no path on their annotation and take
 * their whole target as a string argument instead. Every method but getUserSong returns n71.o_2
 * wrapping its response bean.
 */
package com.lorrenia.buddy.network

import bd1.a_2
import bd1.f_2
import bd1.o_2
import bd1.t_2
import bd1.y_2

import com.lorrenia.buddy.buddy.bean.BaseApiResponse
import com.lorrenia.buddy.buddy.bean.BuddyAutisticRequest
import com.lorrenia.buddy.buddy.bean.BuddyCheckRequest
import com.lorrenia.buddy.buddy.bean.BuddyConfigResponse
import com.lorrenia.buddy.buddy.bean.BuddyFamilyInfoResponse
import com.lorrenia.buddy.buddy.bean.BuddyGetLyricResponse
import com.lorrenia.buddy.buddy.bean.BuddyPublishReq
import com.lorrenia.buddy.buddy.bean.BuddySquareResponse
import com.lorrenia.buddy.buddy.bean.DefaultPublishTextBean
import com.lorrenia.quasato.profile.bean.ProductsBean

/**
 * The first page of recommendations comes from getBuddySquareInfo, while later pages come from
 * getBuddySquareMore, whose target is the callBack string rather than a fixed path;
 * getBuddySongAddition fixes scene=partner in its query.
 */
interface ApiService {

    /**
     *  创建partner资料
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/create")
    fun postBuddyCreate(@a_2 smViewRequest: BuddyPublishReq): n71.o_2<BaseApiResponse>

    /**
     *  更新partner资料
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/update")
    fun postBuddyUpdate(@a_2 smViewRequest: BuddyPublishReq): n71.o_2<BaseApiResponse>

    /**
     *  删除partner资料
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/delete")
    fun deleteBuddy(): n71.o_2<BaseApiResponse>

    /**
     *  partner检查
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/checked")
    fun checkBuddy(@a_2 request: BuddyCheckRequest): n71.o_2<BaseApiResponse>

    /**
     *  默认发布文本
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/default-publish-text")
    fun getDefaultPublishText(): n71.o_2<DefaultPublishTextBean>

    /**
     *  家族信息接口
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/family/info")
    fun getFamilyInfo(@t_2("family_id") id: String?): n71.o_2<BuddyFamilyInfoResponse>

    /**
     * 歌词模式配置接口
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/song/addition?scene=partner")
    fun getBuddySongAddition(): n71.o_2<BuddyGetLyricResponse>

    /**
     * 推荐列表
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/recommend-list")
    fun getBuddySquareInfo(): n71.o_2<BuddySquareResponse>

    /**
     *  加载更多推荐列表
     */
    @f_2
    fun getBuddySquareMore(@y_2 callBack: String): n71.o_2<BuddySquareResponse>

    /**
     *  自闭状态设置
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/status")
    fun modifyAutisticState(@a_2 request: BuddyAutisticRequest): n71.o_2<BaseApiResponse>

    /**
     *  获取buddy发布模板配置
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/partner/template")
    fun getBuddyPublishConfig(): n71.o_2<BuddyConfigResponse>


    /**
     * Unlike the other methods, this one suspends and returns the ProductsBean itself, so it must
     * be called from a coroutine. Its nullable url supplies the whole target.
     */
    @f_2
    suspend fun getUserSong(@y_2 url: String?): ProductsBean
}
