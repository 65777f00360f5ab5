/*
 * Shows mention notifications: a MessageMentionFragment, built with this page's name and the
 * source name, goes into the base layout's fragment container under a titled toolbar.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.fragment.MessageMentionFragment
import com.lorrenia.quasato.message.fragment.MessageTabBaseFragment

class MessageMentionActivity : MessageBaseActivity() {
    override fun getPageName() = "notification_mention"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar.title = getString(R.string.notification_subtype_mention)

        val transaction = supportFragmentManager.beginTransaction()
        val fragment: MessageTabBaseFragment =
            MessageMentionFragment.newInstance(getPageName(), getSourceName())
        // Set before the transaction, so the fragment already holds the base class's playlist
        // source, which may be null, when it is added.
        fragment.setPageSource(sourcePlayList)
        transaction.add(R.id.fl_fragment_container, fragment)
        transaction.commit()
    }
}
