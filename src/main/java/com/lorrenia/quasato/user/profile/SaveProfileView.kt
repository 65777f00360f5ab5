/*
 * Callbacks that the save presenter drives: a loading flag and a success signal.
 */
package com.lorrenia.quasato.user.profile

import com.lorrenia.quasato.core.mvp.MvpView

interface SaveProfileView : MvpView {
    fun setLoading(loading: Boolean)
    fun onSaveSuccess()
}
