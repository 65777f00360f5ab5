/*
 * Builds the profile edit screen's row models from a UserModel and wraps the avatar upload and
 * profile save requests. Each build method is an independent mapper. Only buildInfoItems needs the
 * attached view, for the Context that supplies the field title array, and fillUserInfoItem
 * resolves each title to a key and a value. saveProfile and uploadAvatar pass
 * RxSchedulers.applyNetworkSchedulers() to the request and return the result without subscribing.
 */
package com.lorrenia.quasato.user.profile

import android.content.Intent
import android.graphics.Bitmap
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ImageUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.AvatarModel
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.UserModel
import session.UserManager
import http.HttpClient
import rx.RxSchedulers
import entity.NoBodyEntity
import vl0.o_2

class ProfileEditPresenterImpl : ProfileEditPresenter() {

    override fun buildAvatarModel(userModel: UserModel): AvatarAdapter.AvatarItemModel {
        val avatarItemModel = AvatarAdapter.AvatarItemModel()
        avatarItemModel.avatarUrl = userModel.avatar
        avatarItemModel.verifiedInfo = userModel.verifiedInfo
        // The change button's visibility comes from UserManager for this user id; the bitmap field
        // is left null, so the adapter relies on the URL alone.
        avatarItemModel.hideChangeButton = UserManager.shouldHideAvatarChange(userModel.userID)
        return avatarItemModel
    }

    override fun buildSignatureModel(userModel: UserModel): SignatureAdapter.SignatureItemModel {
        val signatureModel = SignatureAdapter.SignatureItemModel()
        // A null signature becomes empty text, which SignatureAdapter then replaces with its
        // placeholder string.
        signatureModel.signature = userModel.signature ?: ""
        return signatureModel
    }

    override fun buildInfoItems(userModel: UserModel): ArrayList<UserInfoAdapter.UserInfoModel> {
        val list = arrayListOf<UserInfoAdapter.UserInfoModel>()
        // If no view is attached or the view has no context, the list comes back empty.
        getView()?.getContext()?.let { context ->
            val fields = context.resources.getStringArray(R.array.g)
            // One row is built per entry in the string array, in array order; a title that
            // fillUserInfoItem does not match still produces a row with only the title set.
            fields.forEach {
                val model = UserInfoAdapter.UserInfoModel()
                fillUserInfoItem(it, userModel, model)
                list.add(model)
            }
        }
        return list
    }

    override fun buildCareerItems(userModel: UserModel): ArrayList<CareerAdapter.Model> {
        val list = arrayListOf<CareerAdapter.Model>()
        // Returns early with an empty list when isEmptyList reports no career entries; education
        // below follows the same pattern.
        if (isEmptyList(userModel.career)) {
            return list
        }
        userModel.career?.forEach {
            val model = CareerAdapter.Model()
            model.index = it.infoId
            model.primary = it.careerPosition
            model.secondary = it.careerCompany
            list.add(model)
        }
        return list
    }

    override fun buildEducationItems(userModel: UserModel): ArrayList<EducationAdapter.OptionModel> {
        val list = arrayListOf<EducationAdapter.OptionModel>()
        if (isEmptyList(userModel.education)) {
            return list
        }
        userModel.education?.forEach {
            val model = EducationAdapter.OptionModel()
            model.optionId = it.infoId
            model.primaryText = it.concentrations
            model.secondaryText = it.school
            list.add(model)
        }
        return list
    }

    private fun fillUserInfoItem(field: String, user: UserModel, model: UserInfoAdapter.UserInfoModel) {
        model.title = field

        // Matching compares the title with resource strings, so the array entries must equal those
        // strings exactly. The userId set here is a fixed key naming the field.
        when (field) {
            ResourceUtils.getString(R.string.Y0) -> {
                model.userId = "user_id"
                model.content = user.userID
            }
            ResourceUtils.getString(R.string.b1) -> {
                model.userId = "stagename"
                model.content = user.stageName
            }
            ResourceUtils.getString(R.string.V0) -> {
                model.userId = "fullname"
                model.content = user.fullName
            }
            ResourceUtils.getString(R.string.d2) -> {
                model.userId = "email"
                model.content = user.email
            }
            ResourceUtils.getString(R.string.W0) -> {
                model.userId = "gender"
                model.content = getGenderText(user.gender)
            }
            ResourceUtils.getString(R.string.S0) -> {
                model.userId = "birthday"
                // The birthday is shown as its toString text, which is the form
                // BirthdayPickerDialog.setDate parses.
                model.content = user.birthday.toString()
            }
            ResourceUtils.getString(R.string.X0) -> {
                model.userId = "hometown"
                model.content = user.hometown
            }
        }
    }

    /**
     * Codes 0 to 3 map to their strings; any other code gives null, which becomes the gender row's
     * content.
     */
    override fun getGenderText(type: Int): String? {
        return when (type) {
            0 -> ResourceUtils.getString(R.string.N0)
            1 -> ResourceUtils.getString(R.string.M0)
            2 -> ResourceUtils.getString(R.string.L0)
            3 -> ResourceUtils.getString(R.string.O0)
            else -> null
        }
    }

    /**
     * Decodes the image referenced by the crop result, using the application instance as context,
     * then passes it to zoomBitmapByMax with a limit of 1024.
     */
    override fun cropResultToBitmap(data: Intent): Bitmap {
        val imageUri = CropImage.b(data).i()
        val bitmap = ImageUtils.decodeBitmap(App.INSTANCE, imageUri)
        return BitmapUtils.zoomBitmapByMax(bitmap, 1024)
    }

    override fun saveProfile(model: EditProfileModel): o_2<NoBodyEntity> {
        return HttpClient.API.editProfile(model).p(RxSchedulers.applyNetworkSchedulers())
    }

    override fun uploadAvatar(bitmap: Bitmap): o_2<NoBodyEntity> {
        val data = BitmapUtils.bitmapToBase64(bitmap)
        // The bitmap is sent as Base64 text labelled image/jpeg, with the type "profile".
        val model = AvatarModel(data, "image/jpeg", "profile")
        // When there is no current user id, an empty string is sent in its place.
        return HttpClient.API.uploadAvatar(UserManager.getCurrentUserId() ?: "", model).p(RxSchedulers.applyNetworkSchedulers<NoBodyEntity>())
    }

    override fun getViewClass(): Class<*> {
        return ProfileEditView::class.java
    }
}
