/*
 * Shows collab notifications by adding a MessageCollabFragment, built with this page's name and
 * the source name, into the base layout's fragment container under a titled toolbar.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.fragment.MessageCollabFragment

class MessageCollabActivity : MessageBaseActivity() {
    override fun getPageName() = "notification_collab"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mToolbar.title = getString(R.string.notification_subtype_collab)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            R.id.fl_fragment_container,
            MessageCollabFragment.newInstance(getPageName(), getSourceName())
        )
        transaction.commit()
    }
}
