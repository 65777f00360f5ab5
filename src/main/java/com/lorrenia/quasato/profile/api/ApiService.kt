/*
 * Declares the suspend calls behind the profile screen, each taking one nullable url string as its
 * only argument. Records and songs both yield a nullable ProductsBean, while the two playlist
 * calls declare non-null results.
 */
package com.lorrenia.quasato.profile.api

import bd1.f_2
import bd1.y_2
import com.lorrenia.quasato.playlist.model.PlayListDetailResponse
import com.lorrenia.quasato.profile.bean.ProductsBean
import com.lorrenia.quasato.profile.bean.ProfilePlaylistBean

interface ApiService {

    /**
     * 获取用户录音/记录
     */
    @f_2
    suspend fun getUserProfileRecords(@y_2 url: String?): ProductsBean?

    /**
     * 获取用户songs
     */
    @f_2
    suspend fun getUserProfileSongs(@y_2 url: String?): ProductsBean?

    /**
     * Me页面播放列表
     */
    @f_2
    suspend fun getPlayListInfoCallback(@y_2 url: String?): PlayListDetailResponse

    /**
     * Me页面播放列表排序Item
     */
    @f_2
    suspend fun getPlayListSortInfoCallback(@y_2 url: String?): ProfilePlaylistBean

}
