/*
 * Declares the shop's HTTP endpoints as a Retrofit interface: saving decoration, reading the
 * user's wallet, tab configuration, hot recommendations, goods lists, buying, popup summaries and
 * goods details. All but one method return o_2 wrapping a response type. The detail check is a
 * suspend function that returns SvgaCallback directly. Every URL starts with the same prefix,
 * which holds the {flavor}, {language} and {density} placeholders.
 */
package com.lorrenia.shoplib.network

import com.lorrenia.shoplib.data.ShopBuyResp
import com.lorrenia.shoplib.data.ShopGoodsHotResp
import com.lorrenia.shoplib.data.ShopGoodsListResp
import com.lorrenia.shoplib.data.ShopTabConfigResp
import com.lorrenia.shoplib.data.UserBankBean
import com.lorrenia.shoplib.popup.PopupRequest
import com.lorrenia.shoplib.popup.ShopPopUpConfig
import model.BucketViewModel
import model.ButtonKeyOrBuilder
import model.FriendRelationFormatter
import model.SvgaCallback
import n71.o_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    /**
     * 保存装扮信息
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/save")
    fun saveShopGoodsDecoration(@Body param: FriendRelationFormatter): o_2<ButtonKeyOrBuilder>

    /**
     * 获取用户钱包信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/get-user-bank")
    fun getUserCoinBank(): o_2<UserBankBean>

    /**
     * 获取商城标签配置
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/tabs")
    fun getShopTabsConfig(@Query("performance_level") level: Int, @Query("source") source: String, @Query("mode") avatarMode: String? = null): o_2<ShopTabConfigResp>

    /**
     * 获取热门推荐数据
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/hot-recommend")
    fun getShopHotGoodsList(): o_2<ShopGoodsHotResp>

    /**
     * 获取商品列表接口信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}{path}")
    fun getShopGoodsList(@Path("path", encoded = true) path: String): o_2<ShopGoodsListResp>

    /**
     * 获取商品列表接口信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}{path}")
    fun getShopGoodsListWithParams(
        @Path("path", encoded = true) path: String,
        @QueryMap params: Map<String, Any>
    ): o_2<ShopGoodsListResp>

    /**
     * 购买商品
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/bought")
    fun buyShopGood(@Body param: BucketViewModel?): o_2<ShopBuyResp>

    /**
     * 获取用户弹窗信息
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/popup-summary")
    fun getPopupSummary(@Body req: PopupRequest): o_2<ShopPopUpConfig>

    //检查商品详情
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/detail")
    suspend fun checkGoodsDetails(
        @Query("goods_id") goodsId: Int,
        @Query("goods_type") goodsType: String?,
        @Query("source") source: String?,
        @Query("penetrate_info") penetrateInfo: String?
    ): SvgaCallback

}
