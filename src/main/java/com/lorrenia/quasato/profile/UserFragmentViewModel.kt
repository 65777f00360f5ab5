/*
 * Decides whether to show a family dialog for the current user: after local guards pass, the view
 * model sends one GET through UserJoinFamilyDialogRepo and hands the response to the caller only
 * when it carries a complete dialog. joinDialogPending is set before the request and cleared on
 * the main dispatcher in the complete callback, so calls made while a request is pending return at
 * once.
 */
package com.lorrenia.quasato.profile

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.profile.bean.UserJoinFamilyDialogBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HttpMethod
import popup.PopupManager

class UserFragmentViewModel : BaseViewModel() {

    private var joinDialogPending = false

    /**
     * Returns without a request when one is pending, the current user has no family id, UserStore
     * reports a saved draft, or a popup is showing.
     */
    fun fetchShowJoinFamilyDialog(success: (UserJoinFamilyDialogBean) -> Unit) {
        if (joinDialogPending) return
        val familyId = UserManager.currentUser()?.family?.familyId
        if (familyId.isNullOrBlank()) return
        if (UserStore.isDraftSaved()) return
        if (PopupManager.isShowing) return

        joinDialogPending = true
        launch(UserJoinFamilyDialogRepo(),
            complete = { withContext(Dispatchers.Main) { joinDialogPending = false } },
            success = { resp ->
                if (resp?.show != false || UserManager.currentUser()?.family?.familyId.isNullOrBlank()) {
                    resp ?: return@launch
                    resp.dialogInfo?.run {
                        // A missing title, content or button name drops the response without
                        // marking the chat guide as shown.
                        if (title.isNullOrBlank()
                            || content.isNullOrEmpty()
                            || btnName.isNullOrBlank()
                        ) {
                            return@launch
                        }
                        UserStore.setChatGuideShown(true)
                        success.invoke(resp)
                    } ?: return@launch
                } else {
                    // 已在家族中且无需弹框，仅记录标记
                    UserStore.setChatGuideShown(true)
                }
            }
        )
    }

    class UserJoinFamilyDialogRepo : BaseRepository<UserJoinFamilyDialogBean> {
        override val req: BaseRequest
            get() = Req()

        override val rspClass: Class<UserJoinFamilyDialogBean>
            get() = UserJoinFamilyDialogBean::class.java

        class Req : BaseRequest() {
            override fun requestMode(): HttpMethod {
                return HttpMethod.GET
            }

            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/family/task-dialog"
            }
        }

        class Rsp : BaseResponse()
    }
}
