/*
 * Concrete profile presenter that gives ProfileView as its view class.
 */
package com.lorrenia.quasato.user.profile

class ProfilePresenter : ProfilePresenterBase() {

    override fun getViewClass(): Class<*> {
        return ProfileView::class.java;
    }
}
