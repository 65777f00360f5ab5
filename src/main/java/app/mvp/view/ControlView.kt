/*
 * A view contract that can show and hide loading.
 */
package app.mvp.view

import com.lorrenia.quasato.core.mvp.MvpView

interface ControlView : MvpView {
    fun showLoading()
    fun hideLoading()
}
