package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * 处理家族申请
 * */
class AcceptFamilyRequestBean(
        /**
         * 申请加入的用户的用户id
         * */
        @JvmField
        @SerializedName("user_id")
        var userId: String? = null,

        /**
         * 家族id
         * */
        @JvmField
        @SerializedName("family_id")
        var familyId: Int? = null,

        /**
         * 1. 同意
         * 2. 拒绝
         * */
        @JvmField
        @SerializedName("type")
        var type: Int? = null
)
