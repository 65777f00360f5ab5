package unbind

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import dialogs.DialogUtils

/** Tells the user that the account's e-mail can't be unlinked (it is the account's only sign-in). */
class UnbindFailedHelper(activity: Activity) {
    init {
        DialogUtils.createConfirmDialog(activity, null, ResourceUtils.getString(R.string.email_unlink_failed),
            ResourceUtils.getString(R.string.user_text_ok)).show()
    }
}
