/*
 * Shows a dialog suggesting users from the saved seat list who are not yet followed, and follows
 * them on request. checkNotFollow reads the seat list stored in UserPrefs and asks the server
 * which of those users are not followed. NotFollowCallback passes the result to showDialog, which
 * opens FollowListDialog only on the activity that started the request. The dialog's follow-all
 * and follow-one clicks go through a login check before the follow calls. All state lives in the
 * companion object, so pending subscriptions and the current dialog are shared by every instance.
 */
package com.lorrenia.ktvlib.view.dialog.followktv

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lorrenia.ktvlib.PartyBaseActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.request.NotFollowRequest
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes
import com.lorrenia.quasato.online.smgateway.bean.response.UserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import account.UserManager
import app.session.UserPrefs
import api.ApiServiceHolder
import followpopup.DisposableHub
import rxutil.EventBus
import rxutil.RxSchedulers
import response.ContestResponse
import network.ResponseCallback
import zl0.b_2
import appstate.AccountManager2
import analytics.AnalyticsTracker

class FollowDialogManager : LifecycleObserver {

    /**
     * Because the disposables list is in the companion, destroying any observed owner cancels
     * every pending request started through this manager, not only its own.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposeAll()
    }

    companion object {
        /**
         * Holds subscriptions for requests started here; entries leave the list only when
         * disposeAll clears all of it.
         */
        private val pendingDisposables = mutableListOf<b_2>()

        /**
         * Holds the dialog most recently created by showDialog; follow callbacks rebind or dismiss
         * whatever dialog this holds when they complete.
         */
        private var currentDialog: FollowListDialog? = null

        private fun showDialog(model: NotFollowRes, activity: Activity) {
            // Results are dropped for PartyBaseActivity screens, and for finishing or destroyed
            // activities, since a dialog cannot be attached to those.
            if (activity is PartyBaseActivity<*, *>) return
            if (activity.isFinishingOrDestroyed()) return
            // 只在发起请求的 Activity 上弹窗
            val currentActivityHashCode = UserPrefs.getCurrentActivityHashCode()
            val activityHashCode = activity.hashCode().toString()
            // The compared hash was stored by fetchNotFollow; if the stored value has changed
            // since then, this response is discarded.
            if (activityHashCode != currentActivityHashCode) return
            currentDialog = FollowListDialog(activity, model, {
                // Dismissing the dialog clears DisposableHub's disposables; followAll's success
                // path reaches this through dismiss().
                DisposableHub.clearDisposables()
            }, { res ->
                // follow all
                if (!UserManager.isLoginedWithToast()) {
                    // The dialog is hidden rather than dismissed while login runs, so the dismiss
                    // callback does not fire. The same dialog is shown again whatever the login
                    // result, and the follow runs only when checkLogin emits true.
                    currentDialog?.hide()
                    LoginGuard(activity).checkLogin().subscribe {
                        currentDialog?.show()
                        if (it) {
                            followAll(res)
                        }
                    }
                } else {
                    followAll(res)
                }
            }, { userId ->
                // follow one
                if (!UserManager.isLoginedWithToast()) {
                    currentDialog?.hide()
                    LoginGuard(activity).checkLogin().subscribe {
                        currentDialog?.show()
                        if (it) {
                            followSingle(userId, model)
                        }
                    }
                } else {
                    followSingle(userId, model)
                }
            })
            currentDialog?.show()
            AnalyticsTracker.getInstance().logShow("follow_pop_ktv", null, null, null)

            DisposableHub.onDialogShown()
        }

        private fun fetchNotFollow(activity: Activity) {
            // Remembers which activity started this request; showDialog checks it when the
            // response arrives.
            val currentActivityHashCode = activity.hashCode().toString()
            UserPrefs.setCurrentActivityHashCode(currentActivityHashCode)

            val userIdList = mutableListOf<String>()
            GsonUtils.parseList<SeatItem>(
                UserPrefs.getSeatItemList(), SeatItem::class.java
            )?.forEach {
                // Seats whose userId is 0 add no id.
                if (it.userId != 0L) {
                    userIdList.add(it.userId.toString())
                }
            }
            // The stored list is cleared before the empty check, so each saved list is read at
            // most once, even when no request follows.
            UserPrefs.setSeatItemList("")

            if (userIdList.isEmpty()) return
            val callback = NotFollowCallback(activity)
            ApiServiceHolder.apiService.getNotFollow(NotFollowRequest(userIdList))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
            // Kept so disposeAll can cancel the request; addDisposable ignores a null disposable.
            this.addDisposable(callback.getDisposable())
        }

        private fun addDisposable(disposable: b_2?) {
            if (disposable == null) return
            this.pendingDisposables.add(disposable)
        }

        private fun disposeAll() {
            this.pendingDisposables.forEach {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            this.pendingDisposables.clear()
        }

        private fun multiFollow(userList: List<UserModel>, onSuccess: () -> Unit) {
            val idList = mutableListOf<String>()
            userList.forEach {
                idList.add(it.userId)
            }
            // A single request carries the userIds of all given users, in list order.
            val callback = MultiFollowCallback(onSuccess)
            ApiServiceHolder.apiService
                .multiFollow(UserManager.getUserId() ?: "", idList).compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
            this.addDisposable(callback.getDisposable())
        }

        private fun followAll(res: NotFollowRes) {
            val list = mutableListOf<UserModel>()
            // Only users whose isFollow equals false are followed; for example, users [A false, B
            // true, C false] yield [A, C].
            res.users?.filter {
                it.isFollow == false
            }?.forEach {
                list.add(it)
            }
            // The click is logged before the empty check, so it is recorded even when nobody is
            // left to follow.
            AnalyticsTracker.getInstance().logClick(
                "follow_pop_ktv",
                "follow_all_btn",
                "",
                null
            )
            if (list.isEmpty()) {
                return
            }
            // On success one FollowEvent is posted per followed user, then the dialog is
            // dismissed, which also fires its dismiss callback.
            multiFollow(list) {
                list.forEach {
                    EventBus.getInstance().post(
                        FollowEvent(it.userId, true, "follow_dialog", it.isFollowedForMe)
                            .apply { this.isFollowAction = true }
                    )
                }
                currentDialog?.dismiss()
            }
        }

        private fun followUser(userId: String, onSuccess: () -> Unit) {
            val callback = SingleFollowCallback(onSuccess)
            UserManager.follow("follow_dialog", userId).subscribe(callback)
            this.addDisposable(callback.getDisposable())
        }

        private fun followSingle(userId: String, res: NotFollowRes) {
            followUser(userId) {
                // Marks each matching entry in the dialog's model as followed, then rebinds.
                // Follow-all is disabled only when no unfollowed user remains. For example, with 3
                // users of whom 2 are unfollowed, following one leaves 1 and keeps the button
                // enabled; following the last leaves none and disables it.
                res.users?.forEach {
                    if (it.userId == userId) {
                        it.isFollow = true
                    }
                }
                val list = mutableListOf<UserModel>()
                res.users?.filter {
                    it.isFollow == false
                }?.forEach {
                    list.add(it)
                }
                currentDialog?.bindData(res, list.isEmpty())
            }
            // Logged as soon as the request is sent, not after it succeeds.
            AnalyticsTracker.getInstance().logClick(
                "follow_pop_ktv",
                "follow_btn",
                "",
                null
            )
        }

        fun checkNotFollow() {
            // Nothing is fetched while DisposableHub reports a running request, or when there is
            // no current activity; in both cases the stored seat list is kept.
            if (DisposableHub.requestRunning()) return
            fetchNotFollow(AccountManager2.getInstance().getCurrentActivity() ?: return)
        }
    }

    private class NotFollowCallback constructor(private val activity: Activity) :
        ResponseCallback<NotFollowRes>() {

        override fun onFinish() {
        }

        /**
         * Errors from the not-followed query are ignored, so no dialog and no message appear.
         */
        override fun onNetError(tr: Throwable) {}

        override fun onApiError(code: Int, message: String) {}

        override fun onSuccess(res: NotFollowRes?) {
            // A response without a users list shows nothing.
            if (res != null && res.users != null) {
                FollowDialogManager.showDialog(res, activity)
            }
        }
    }

    private class SingleFollowCallback constructor(private val onSuccess: () -> Unit) :
        ResponseCallback<FollowResponseBean>() {
        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            // Failures are only shown as a toast; onSuccess does not run, so the dialog's data
            // stays unchanged.
            ToastUtils.showShort(tr.message)
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.showShort(message)
        }

        override fun onSuccess(bean: FollowResponseBean?) {
            this.onSuccess()
        }
    }

    private class MultiFollowCallback constructor(private val onSuccess: () -> Unit) :
        ResponseCallback<ContestResponse>() {
        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(tr.message)
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.showShort(message)
        }

        override fun onSuccess(response: ContestResponse?) {
            this.onSuccess()
            // The toast is shown after onSuccess, which may already have dismissed the dialog.
            ToastUtils.showShort(ResourceUtils.getString(R.string.V))
        }
    }
}
