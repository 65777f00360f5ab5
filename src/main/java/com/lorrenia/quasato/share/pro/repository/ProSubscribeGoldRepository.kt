/*
 * Describes one POST request that subscribes to the pro gold tier with a SKU, a price and an
 * auto-renew flag, and the response it expects back. The outer class builds its request once from
 * its constructor arguments. It pairs that request with the response class, which BaseRepository
 * presumably uses to send the call and parse the reply.
 */
package com.lorrenia.quasato.share.pro.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

class ProSubscribeGoldRepository(sku: String, price: Int, isAutoRenew: Boolean) : BaseRepository<ProSubscribeGoldRepository.Rsp> {
    class Rsp : BaseResponse() {
        @SerializedName("code")
        var code: Int = -1

        @SerializedName("msg")
        var msg: String? = ""

        /**
         * Only a code of exactly 0 counts as success, so a response that leaves code at its
         * default of -1 reads as a failure.
         */
        val isSuccess: Boolean
            get() {
                return code == 0
            }
    }

    class Req(
        @SerializedName("sku")
        val sku: String,
        @SerializedName("price")
        val price: Int,
        @SerializedName("is_auto_renew")
        val isAutoRenew: Boolean
    ) : BaseRequest() {

        // BaseRequest |	v17/android/{flavor}/{language}/phone/{density}/shop/pro/gold-subscribe
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/shop/pro/gold-subscribe"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    override val rspClass: Class<ProSubscribeGoldRepository.Rsp> = ProSubscribeGoldRepository.Rsp::class.java
    /**
     * Built once from the constructor arguments, so to change the SKU, price or renewal choice you
     * need a new repository.
     */
    override val req: BaseRequest = ProSubscribeGoldRepository.Req(sku, price, isAutoRenew)
}
