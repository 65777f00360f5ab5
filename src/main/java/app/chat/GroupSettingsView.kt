/*
 * MvpView contract for a settings screen: a user list, a header title, and success, enabled and
 * loading states.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.MvpView

interface GroupSettingsView : MvpView {
    fun showList(adminUsers: List<Any>)

    fun showHeaderTitle(title: String?)

    fun onSuccess()

    fun setEnabledState(stateEnable: Boolean)

    fun setLoadingVisible(visible: Boolean)
}
