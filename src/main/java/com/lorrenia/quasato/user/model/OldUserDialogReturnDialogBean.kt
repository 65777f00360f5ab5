package com.lorrenia.quasato.user.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * The main popup's gift to a returning user (active_user_gift): its title, rewards and button (a link, or the
 * sign-in dialog with its title), and the toasts after the button and after a sign-in.
 */
@Parcelize
data class OldUserDialogReturnDialogBean(
    @c_2("title")
    var title: String? = null,
    @c_2("rewards")
    var rewards: List<Reward>? = null,
    @c_2("btn_text")
    var btnText: String? = null,
    @c_2("btn_deeplink")
    var btnDeeplink: String? = null,
    @c_2("login_title")
    var loginTitle: String? = null,
    @c_2("toast_text")
    var toastText: String? = null,
    @c_2("login_succ_toast")
    var loginSuccToast: String? = null
) : Parcelable {

    /** One reward row: its icon, name, text and corner mark. */
    @Parcelize
    data class Reward(
        @c_2("icon_url")
        var iconUrl: String? = null,
        @c_2("name")
        var name: String? = null,
        @c_2("desc")
        var desc: String? = null,
        @c_2("subscript")
        var subscript: String? = null
    ) : Parcelable
}
