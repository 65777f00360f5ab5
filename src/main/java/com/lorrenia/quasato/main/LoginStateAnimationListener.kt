/*
 * When an animation ends, reads the login state and applies it to MainFragment. If the first value
 * of the result is true, it opens a login request dialog tagged with the selected tab's key and
 * posts a visible LoginStateEvent. Otherwise it hides the floating button. Each subscription it
 * creates is handed to the fragment through addDisposable.
 */
package com.lorrenia.quasato.main

import android.view.animation.Animation
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import dialog.DialogBuilder
import events.LoginStateEvent
import login.LoginRepository
import rxbus.EventBus
import rxbus.RxSchedulers

class LoginStateAnimationListener(private val fragment: MainFragment) : AnimationListenerAdapter() {
    override fun onAnimationEnd(animation: Animation?) {
        // Does nothing once the fragment has lost its context, because the dialog builder is given
        // that context.
        if (fragment.context != null) {
            val disposable = LoginRepository.loginState().q(
                RxSchedulers.applySchedulers()).P0({ result ->
                fragment.setLoginState(result.first, result.second)
                if (result.first) {
                    val builder = DialogBuilder(fragment.context)
                    val loginDialog = builder.requestLogin(
                        false,
                        "main_" + MainTabsManager.getTabKeyAt(fragment.selectPosition),
                        "click_float_login",
                        true,
                        true)
                    // When the dialog reports no login, the shown state is reset from the current
                    // stored state rather than from the earlier result.
                    val dialogDisposable = loginDialog.O0 { loggedIn ->
                        // refresh the shown login state when the login did not succeed
                        if (!loggedIn) {
                            val state = LoginRepository.currentLoginState()
                            fragment.setLoginState(state.first, state.second)
                        }
                    }
                    // Registers the handle only when one was returned, so the fragment can dispose
                    // it later.
                    dialogDisposable?.let {
                        fragment.addDisposable(it)
                    }
                    EventBus.getInstance().post(LoginStateEvent(visible = true))
                } else {
                    fragment.hideFloatingButton()
                }
            }) {
                // The handler that receives no result also hides the button, so the button is not
                // left showing on that path.
                fragment.hideFloatingButton()
            }
            disposable?.let {
                fragment.addDisposable(it)
            }
        }
    }
}
