/*
 * Empty profile view contract that inherits everything from MvpView.
 */
package com.lorrenia.quasato.user.profile

import com.lorrenia.quasato.core.mvp.MvpView

interface ProfileView : MvpView {
}
