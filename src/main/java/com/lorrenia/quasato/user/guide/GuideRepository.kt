/*
 * Supplies NuxProfilePresenter's data calls as HTTP requests, each returned as an Observable
 * composed with applyNetworkSchedulers and left for the caller to subscribe to. The exception is
 * onStart, which subscribes itself: it asks the server for the step after profile editing and
 * passes the answer to the view. It also turns a crop-activity result into a downsampled bitmap
 * and uploads a bitmap as a Base64 avatar.
 */
package com.lorrenia.quasato.user.guide

import account.UserManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import callback.ResponseCallback
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.MediaUtils
import com.lorrenia.quasato.user.model.AvatarModel
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.EighteenPlusSettingConfigModel
import com.lorrenia.quasato.user.model.NuxRegisterUserModel
import com.lorrenia.quasato.user.model.NuxStep
import com.lorrenia.quasato.user.model.SuggestStageNameModel
import entity.NoBodyEntity
import http.HttpClient
import invite.InviteCodeCheckRequest as InviteCodeRequest
import invite.InviteCodeResult as InviteCodeResponse
import io.reactivex.Observable as RxObservable
import scheduler.applyNetworkSchedulers

class GuideRepository : NuxProfilePresenter() {
    override fun checkCode(code: String): RxObservable<InviteCodeResponse> {
        return HttpClient.API.checkInviteCode(InviteCodeRequest(code)).compose(
            applyNetworkSchedulers())
    }

    override fun saveProfile(model: EditProfileModel): RxObservable<NoBodyEntity> {
        return HttpClient.API.editProfile(model).compose(applyNetworkSchedulers())
    }

    override fun fetchEighteenPlusConfig(): RxObservable<EighteenPlusSettingConfigModel> {
        return HttpClient.API.getEighteenPlusSetting(
        ).compose(applyNetworkSchedulers())
    }

    /**
     * Only success reaches the view; a missing step or mNext is sent as an empty string, and API
     * or network errors are ignored.
     */
    override fun onStart() {
        HttpClient.API
            .postNextStepRequest(NuxStep.SupportSteps.getNextStep(NuxStep.SupportSteps.PROFILE_EDIT))
            .compose(applyNetworkSchedulers())
            .subscribe(object : ResponseCallback<NuxStep>() {
                override fun onSuccess(data: NuxStep?) {
                    view?.onCountrySelected(data?.mNext ?: "")
                }

                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }
            })

    }

    override fun fetchRegisterUser(): RxObservable<NuxRegisterUserModel> {
        return HttpClient.API
            .getRegisterUserInfo()
            .compose(applyNetworkSchedulers())
    }

    override fun suggestStageName(stageName: String): RxObservable<SuggestStageNameModel> {
        return HttpClient.API
            .getSuggestStageName(stageName)
            .compose(applyNetworkSchedulers())
    }

    override fun decodeBitmap(data: Intent): Bitmap? {
        // A missing crop result gives a null Uri, which is still passed to MediaUtils.getBitmap.
        val resultUri: Uri? = CropImage.getActivityResult(data)?.uri
        return BitmapUtils.decodeSampledBitmap(
            MediaUtils.getBitmap(App.INSTANCE, resultUri), 1024
        )
    }

    override fun uploadAvatar(bitmap: Bitmap): RxObservable<NoBodyEntity> {
        // The image is sent as Base64 text with the JPEG type and the profile label; without a
        // token, an empty string is sent in its place.
        val base64 = BitmapUtils.toBase64(bitmap)
        return HttpClient.API.uploadAvatar(
            UserManager.getToken() ?: "",
            AvatarModel(base64, "image/jpeg", "profile")
        ).compose(applyNetworkSchedulers())
    }

    override fun getViewClass(): Class<*> {
        return PreferCountryView::class.java
    }

}
