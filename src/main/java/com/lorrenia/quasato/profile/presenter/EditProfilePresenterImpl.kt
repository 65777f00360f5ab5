package com.lorrenia.quasato.profile.presenter

import android.content.Intent
import app.core.MelodiApplication
import com.google.gson.JsonObject
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.MediaUtils
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.AvatarModel
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import editprofile.EditProfilePresenter
import editprofile.EditProfileView
import http.HttpClient
import invitation.InvitationCodeState
import invite.InviteCodeCheckRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The profile edit screen's presenter: the user comes from the intent (the signed-in user when it
 * is theirs) and is loaded again from the server with the album; each change goes to the API, and
 * the signed-in user's copy is updated when it succeeds.
 */
class EditProfilePresenterImpl : EditProfilePresenter() {

    private var user: AdvanceUserModel? = null
    private var album: UserAlbum? = null

    private fun api(): ApiService = MelodiApplication.getAppComponent().getApiClient().getApiService()

    private fun <T> Observable<T>.onMain(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getViewClass(): Class<*> = EditProfileView::class.java

    override fun getUser(): AdvanceUserModel? = user

    override fun getUserAlbum(): UserAlbum? = album

    override fun loadFromIntent(intent: Intent?) {
        @Suppress("DEPRECATION")
        val given = intent?.getParcelableExtra<UserModel>("key_user")
        user = when {
            given == null -> UserManager.getUser()
            UserManager.isSelf(given.userID) -> UserManager.getUser() ?: toAdvance(given)
            else -> toAdvance(given)
        }
    }

    private fun toAdvance(model: UserModel): AdvanceUserModel =
        model as? AdvanceUserModel ?: com.google.gson.Gson().let { it.fromJson(it.toJson(model), AdvanceUserModel::class.java) }

    override fun loadProfile() {
        val userId = user?.userID
        if (userId.isNullOrEmpty()) {
            view?.onError(null)
            return
        }
        addDisposable(UserManager.fetchUserInfo("edit_profile", userId).onMain().subscribe({ loaded ->
            user = loaded
            view?.showUser(loaded)
        }, { error -> view?.showMessage(ErrorMapper.map(error).second) }))
        addDisposable(api().photoUserAlbum(AppContext.getLanguage(), AppContext.getDensity(), userId).onMain().subscribe({ loaded ->
            album = loaded
            view?.showUser(user)
        }, { }))
    }

    override fun saveProfile(username: String, desc: String, gender: Int, birthday: String?, marital: Int, hometown: String) {
        val body = JsonObject().apply {
            addProperty("stage_name", username)
            addProperty("signature", desc)
            addProperty("gender", gender)
            if (!birthday.isNullOrEmpty()) addProperty("birthday", birthday)
            addProperty("marital_status", marital)
            addProperty("hometown", hometown)
        }
        val request = body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        addDisposable(api().updateProfileRx(AppContext.getLanguage(), AppContext.getDensity(), request).onMain().subscribe({
            user?.let { saved ->
                saved.stageName = username
                saved.signature = desc
                saved.gender = gender
                saved.maritalStatus = marital
                saved.hometown = hometown
                if (UserManager.isSelf(saved.userID)) UserManager.saveCurrentUser(saved)
            }
            view?.onSaveSuccess()
        }, { view?.showMessage(ErrorMapper.map(it).second) }))
    }

    override fun hasProfileChanged(username: String, userId: String?, desc: String, gender: Int, birthday: String?, marital: Int, hometown: String): Boolean {
        val loaded = user ?: return false
        if (userId != loaded.userID) return false
        return username != (loaded.stageName ?: "") ||
            desc != (loaded.signature ?: "") ||
            gender != loaded.gender ||
            marital != loaded.maritalStatus ||
            hometown != (loaded.hometown ?: "") ||
            (!birthday.isNullOrEmpty() && birthday != loaded.birthday)
    }

    override fun updateAgeVisibility(invisible: Boolean) {
        val body = JsonObject().apply { addProperty("age_invisible", invisible) }
        val request = body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        addDisposable(api().updateBirthdayState(request).onMain().subscribe({
            user?.isAgeInVisible = invisible
            view?.onUpdateFinished(true)
        }, { error -> view?.onAgeVisibilityFailed(ErrorMapper.map(error).second) }))
    }

    override fun deleteCareer(bean: AddProfileInfoBean) {
        addDisposable(api().deleteCareer(bean).onMain().subscribe({
            user?.career?.removeAll { it?.infoId?.toString() == bean.index }
            view?.onProfileInfoDeleted()
        }, { view?.showFailure(R.string.network_error_tips) }))
    }

    override fun deleteEducation(bean: AddProfileInfoBean) {
        addDisposable(api().deleteEducation(bean).onMain().subscribe({
            user?.education?.removeAll { it?.infoId?.toString() == bean.index }
            view?.onProfileInfoDeleted()
        }, { view?.showFailure(R.string.network_error_tips) }))
    }

    override fun updateAvatar(data: Intent) {
        val uri = CropImage.getActivityResult(data)?.uri
        val bitmap = BitmapUtils.decodeSampledBitmap(MediaUtils.getBitmap(App.INSTANCE, uri), 1024)
        if (bitmap == null) {
            view?.showFailure(R.string.choose_damaged_picture_tip)
            return
        }
        val model = AvatarModel(BitmapUtils.toBase64(bitmap), "image/jpeg", "profile")
        addDisposable(HttpClient.API.uploadAvatar(UserManager.getToken() ?: "", model).onMain().subscribe({
            view?.showAvatar(bitmap)
            view?.onProfileInfoChanged()
        }, { view?.showFailure(R.string.network_error_tips) }))
    }

    override fun submitInvitationCode(code: String?) {
        if (code.isNullOrEmpty()) return
        addDisposable(HttpClient.API.checkInviteCode(InviteCodeCheckRequest(code)).onMain().subscribe({ answer ->
            if (answer.isValid()) view?.onInvitationCodeAccepted(InvitationCodeState(code, answer.getMessage()))
            else view?.showInvitationCodeError(answer.getMessage())
        }, { error -> view?.showInvitationCodeError(ErrorMapper.map(error).second) }))
    }
}
