/*
 * Adds a user name view and a tag text to the views MessageButtonHolder binds, each found by id
 * through bindView.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R

class MessageTopHolder(itemView: View) : MessageButtonHolder(itemView) {
    val userNameView: UserNameView by bindView(R.id.EP)

    val tvTag: TextView by bindView(R.id.we)
}
