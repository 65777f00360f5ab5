/*
 * Holds the recharge screen's response: products, VIP benefits and privileges, invite settings and
 * several links. JsonFieldName maps the snake_case JSON keys to these properties. The nested
 * InnerLink and VipPrivilege classes hold the show flags and the privilege entries.
 */
package com.lorrenia.recorder.recorderlib.recharge.recharge.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.StoreListBean

import json.JsonFieldName

/**
 * Every parameter has a default, so a no-argument constructor also exists; lists and strings start
 * as null and flags as false.
 */
data class RecordRechargeInfoBean(
        var productList: List<StoreListBean.Store>? = null,

        var vipBenefitsTitle: String? = null,

        var vipBenefits: List<String>? = null,

        var isVip: Boolean = false,

        var openActivity: String? = null,

        var invite: StoreListBean.Invite? = null,

        var aboutLink: String? = null,

        var promotionLink: String? = null,

        var promotionImg: String? = null,

        @JsonFieldName("link_list")
        var innerLink: InnerLink? = null,

        @JsonFieldName("privilege")
        var vipPrivilege: List<VipPrivilege>? = null,

        @JsonFieldName("invite_show")
        var isInviteShow: Boolean = false,

        @JsonFieldName("invite_title")
        var inviteTitle: String? = null,

        @JsonFieldName("invite_link")
        var inviteLink: String? = null,

        @JsonFieldName("gold_purchase_link")
        var goldPurchaseLink: String? = null

) : BaseResponse() {
    /**
     * Three show flags, each false unless set.
     */
    class InnerLink {
        @JsonFieldName("show_join")
        var isJoin: Boolean = false

        @JsonFieldName("show_ktv")
        var isJoinKtv: Boolean = false

        @JsonFieldName("show_live")
        var isJoinLive: Boolean = false
    }

    /**
     * Both fields start non-null even though their type allows null.
     */
    class VipPrivilege {
        @JsonFieldName("content")
        var privilegeContent: String? = ""

        @JsonFieldName("icon")
        var privilegeIcon: String? = ""
    }
}
