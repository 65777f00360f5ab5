/*
 * Presenter contract for the profile edit screen. It turns a UserModel into the item models each
 * row adapter displays, maps gender codes to text and converts a crop result to a Bitmap. Avatar
 * upload and profile save are returned as o_2<NoBodyEntity> values.
 */
package com.lorrenia.quasato.user.profile

import android.content.Intent
import android.graphics.Bitmap
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.UserModel
import entity.NoBodyEntity
import vl0.o_2

abstract class ProfileEditPresenter : BasePresenter<ProfileEditView>() {

    abstract fun buildAvatarModel(userModel: UserModel): AvatarAdapter.AvatarItemModel
    abstract fun buildSignatureModel(userModel: UserModel): SignatureAdapter.SignatureItemModel
    abstract fun buildInfoItems(userModel: UserModel): ArrayList<UserInfoAdapter.UserInfoModel>
    abstract fun buildCareerItems(userModel: UserModel): ArrayList<CareerAdapter.Model>
    abstract fun buildEducationItems(userModel: UserModel): ArrayList<EducationAdapter.OptionModel>

    abstract fun getGenderText(type: Int): String?
    abstract fun cropResultToBitmap(data: Intent): Bitmap
    abstract fun uploadAvatar(bitmap: Bitmap): o_2<NoBodyEntity>
    abstract fun saveProfile(model: EditProfileModel): o_2<NoBodyEntity>
}
