/*
 * View contract exposing the Context that ProfileEditPresenterImpl reads for resource arrays.
 */
package com.lorrenia.quasato.user.profile

import android.content.Context
import com.lorrenia.quasato.core.mvp.MvpView

interface ProfileEditView : MvpView {
    fun getContext(): Context?
}
