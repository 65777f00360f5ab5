/*
 * Function object that, on every call, looks up the current-chat share checkbox inside the given
 * holder.
 */
package com.lorrenia.quasato.share.ui

import android.widget.CheckBox
import com.melodi.android.melodi.R

@Suppress("ClassName")
internal class CurrentChatCheckBoxLazy(val holder:ShareRecordShareHolder):() -> CheckBox {
    override fun invoke(): CheckBox = holder.findViewById(R.id.cb_share_current_chat)

}
