/*
 * Presenter contract with one operation: submit an EditProfileModel and report the outcome to
 * SaveProfileView.
 */
package com.lorrenia.quasato.user.profile

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.EditProfileModel

abstract class SaveProfilePresenter : BasePresenter<SaveProfileView>() {
    abstract fun saveProfile(model: EditProfileModel)
}
