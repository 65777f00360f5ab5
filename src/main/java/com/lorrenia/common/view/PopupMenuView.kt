package com.lorrenia.common.view

import android.content.Context
import com.lorrenia.quasato.shared.view.ActionPopup

/** The drop-down menu of a page's "more" button (the app's [ActionPopup]) under the name the family invites page imports. */
class PopupMenuView(context: Context) : ActionPopup(context) {
    class Item(text: String?) : ActionPopup.Item(text)
}
