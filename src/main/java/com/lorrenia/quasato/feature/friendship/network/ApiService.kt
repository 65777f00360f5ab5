/*
 * Declares the network endpoints behind the intimacy and special-relation screens: the header, the
 * relation list, saving a new list order, and the love-space header, bless-gift and token lists.
 * Each method pairs a path template with typed parameters and returns an o_2 of the matching bean.
 * None of the {flavor}, {language} and {density} placeholders is bound by a parameter here.
 */
package com.lorrenia.quasato.feature.friendship.network

import bd1.f_2
import bd1.t_2
import com.lorrenia.quasato.feature.friendship.bean.FriendShipListResult
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipSortReq
import com.lorrenia.quasato.feature.friendship.bean.FriendShipSortRsp
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceBlessGiftData
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceHeadData
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceIntimTokenListBean
import n71.o_2

interface ApiService {

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top")
    fun friendShipHead(@t_2("uid") uid: String): o_2<FriendShipNewHeaderBean>

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/list/v2")
    fun friendShipList(@t_2("uid") uid: String): o_2<FriendShipListResult>

    /**
     * Unlike the other endpoints, which take t_2-named values, this one sends the whole
     * FriendShipSortReq through bd1.a_2 under a bd1.o_2 annotation.
     */
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/list-sort-update")
    fun friendShipListSort(@bd1.a_2 req: FriendShipSortReq): o_2<FriendShipSortRsp>

    /**
     * Both uids are nullable, so a caller may pass null for either side of the pair.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/space/v2")
    fun loveSpaceHeadData(@t_2("uid1") uid1: String?, @t_2("uid2") uid2: String?): o_2<LoveSpaceHeadData>

    /**
     * Callers that omit offset send 0.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/space/gifts")
    fun loveSpaceBlessGiftList(@t_2("uid1") uid1: String?, @t_2("uid2") uid2: String?, @t_2("offset") offset: Int = 0): o_2<LoveSpaceBlessGiftData>

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/space/tokens")
    fun loveSpaceIntimateTokenList(@t_2("uid1") uid1: String?, @t_2("uid2") uid2: String?): o_2<LoveSpaceIntimTokenListBean>

}
