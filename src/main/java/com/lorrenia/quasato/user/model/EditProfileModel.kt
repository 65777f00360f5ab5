/*
 * Profile edit request in which every field stays null until it is set, and isEmpty reports
 * whether any profile content was filled in.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep

import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty

import he.c_2

/**
 * 个人信息编辑请求
 */
@Keep
class EditProfileModel {

    /**
     * Not checked by isEmpty, and neither are isRegister and skip.
     */
    @c_2("country_code_diy")
    var countryCode: String? = null

    @c_2("portrait")
    var portrait: String? = null

    @c_2("stage_name")
    @JvmField
    var stageName: String? = null

    @c_2("full_name")
    var fullName: String? = null

    @c_2("email")
    @JvmField
    var email: String? = null

    @c_2("gender")
    var gender: Int? = null

    @c_2("birthday")
    var birthday: Int? = null

    @c_2("hometown")
    var hometown: String? = null

    @c_2("education")
    var education: ArrayList<EducationInfoModel>? = null

    @c_2("career")
    var career: ArrayList<CareerInfoModel>? = null

    /**
     * 是否为注册阶段提交
     */
    @c_2("is_register")
    var isRegister: Boolean? = null

    @c_2("signature")
    var signature: String? = null

    // 是否跳过
    @c_2("skip")
    var skip: Boolean? = null

    /**
     * True only when every content field is null or empty; countryCode, isRegister and skip are
     * ignored, so a request that carries only skip = true still counts as empty. Gender and
     * birthday count as empty only when they are null, so gender 0 makes the result false.
     */
    fun isEmpty(): Boolean {
        return stageName.isNullOrEmpty()
                && fullName.isNullOrEmpty()
                && email.isNullOrEmpty()
                && gender == null
                && birthday == null
                && hometown.isNullOrEmpty()
                && education.isCollectionEmpty()
                && career.isCollectionEmpty()
                && signature.isNullOrEmpty()
                && portrait.isNullOrEmpty()
    }

}
