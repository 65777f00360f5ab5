/*
 * Abstract base that ties the profile presenters to ProfileView.
 */
package com.lorrenia.quasato.user.profile

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ProfilePresenterBase : BasePresenter<ProfileView>() {
}
