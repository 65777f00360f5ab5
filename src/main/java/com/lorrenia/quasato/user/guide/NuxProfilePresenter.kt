/*
 * Declares what a presenter for NuxProfileView must supply: code checks, profile and avatar saves,
 * the eighteen-plus config, the registering user and stage-name suggestions. All of these return
 * an o_2 of the response model. decodeBitmap instead returns a nullable Bitmap taken from the
 * Intent. onStart is redeclared abstract, so every subclass must define it.
 */
package com.lorrenia.quasato.user.guide

import android.content.Intent
import android.graphics.Bitmap

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.EighteenPlusSettingConfigModel
import com.lorrenia.quasato.user.model.NuxRegisterUserModel
import com.lorrenia.quasato.user.model.SuggestStageNameModel

import response.BaseResponse
import verify.CodeCheckResult

import vl0.o_2

abstract class NuxProfilePresenter : BasePresenter<NuxProfileView>() {

    abstract fun checkCode(code: String): o_2<CodeCheckResult>
    abstract fun saveProfile(model: EditProfileModel): o_2<BaseResponse>
    abstract fun uploadAvatar(bitmap: Bitmap): o_2<BaseResponse>
    abstract fun fetchEighteenPlusConfig(): o_2<EighteenPlusSettingConfigModel>
    abstract fun decodeBitmap(data: Intent): Bitmap?
    abstract fun fetchRegisterUser(): o_2<NuxRegisterUserModel>
    abstract override fun onStart()

    abstract fun suggestStageName(stageName: String): o_2<SuggestStageNameModel>

}
