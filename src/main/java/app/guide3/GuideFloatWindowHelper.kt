/*
 * Fetches the guide float-window data from the API and, when the response carries portraits, shows
 * a user-follow dialog over MainActivity. show() checks DisposableHub.canShowFloatWindow before
 * any request, and the subscriber checks it again when the response arrives, so a change of state
 * during the request still blocks the dialog. The disposable of each subscription is handed to
 * DisposableHub.
 */
package app.guide3

import app.core.MelodiApplication
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.guide.newuser.bean.GuideFloatWindowBean
import com.lorrenia.quasato.guide.userfollow.UserFollowDialogFragment
import guidestate.DisposableHub
import rxutil.RxSchedulers
import callback.ResponseCallback
import appstate.StateManager

class GuideFloatWindowHelper {
    companion object {
        fun show(autoShow: Boolean) {
            if (!DisposableHub.canShowFloatWindow(autoShow)) return
            requestFloatWindow(autoShow)
        }

        private fun requestFloatWindow(autoShow: Boolean) {
            val observer = FloatWindowSubscriber(autoShow)
            MelodiApplication.getInstance().getAppComponent().getApi().guideFloatWindow()
                .p(RxSchedulers.io())
                .d(observer)
            // Registered right after subscribing, so DisposableHub holds this request's
            // disposable.
            DisposableHub.add(observer.disposable)
        }


        internal class FloatWindowSubscriber(private val autoShow: Boolean) : ResponseCallback<GuideFloatWindowBean>() {

            override fun onSuccess(floatWindowBean: GuideFloatWindowBean?) {
                val portraits = floatWindowBean?.portraits
                // A null bean, a null list or an empty list ends here: nothing is shown and
                // clearFloatWindowPending is not called.
                if (portraits != null && !portraits.isEmpty()) {
                    if (!DisposableHub.canShowFloatWindow(autoShow)) return
                    // The dialog needs the current activity to be a live MainActivity; on any
                    // other screen the response is dropped and the pending state is left
                    // unchanged.
                    if (StateManager.getInstance().getCurrentActivity() != null && isAlive(StateManager.getInstance().getCurrentActivity()) && StateManager.getInstance().getCurrentActivity() is MainActivity) {
                        val fragment = UserFollowDialogFragment.newInstance(portraits, autoShow)
                        fragment.showDialogFragment((StateManager.getInstance().getCurrentActivity() as MainActivity).supportFragmentManager, "guide_float_window")
                        // Pending is cleared only after the dialog has been handed to the fragment
                        // manager.
                        DisposableHub.clearFloatWindowPending()
                    }
                }
            }

            override fun onComplete() {
            }

            override fun onFailure(e: Throwable) {
            }

            override fun onError(code: Int, error: String?) {
            }
        }
    }
}
