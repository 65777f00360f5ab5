/*
 * Paged user-list presenter that passes each UserModel through unchanged and adds a follow action.
 * followUser sends a follow request for the user's ID through UserManager and reports the outcome
 * only by toast: the server message or a default on error, a network-error text on failure, and a
 * success text otherwise. The subscription is registered with addDisposable, so it is tied to the
 * presenter's lifetime.
 */
package com.lorrenia.quasato.newdetail.contract

import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageDataSource as UserDataSource
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.UserManager

open class FollowUserPresenter(source: UserDataSource<UserModel>) : PagePresenter<UserModel, UserListView>(source, { it }) {
    override fun attachView(view: UserListView?) {
        super.attachView(view)
    }

    override fun getViewClass(): Class<*> {
        return UserListView::class.java
    }

    fun followUser(userModel: UserModel) {
        val back = object : ResponseCallback<FollowResponseBean>() {
            override fun onError(code: Int, message: String?) {
                ToastUtils.showShort(
                    if (message.isNullOrEmpty()) {
                        ResourceUtils.getString(R.string.follow_fail)
                    } else {
                        message
                    }
                )
            }

            override fun onFinish() {
            }

            override fun onFailure(error: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            override fun onSuccess(model: FollowResponseBean) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
            }

        }

        // A user without an ID is skipped entirely, so no request, toast or disposable is
        // produced.
        userModel.userID?.let {
            UserManager.follow("", it).subscribe(back)
            addDisposable(back.disposable)
        }
    }
}
