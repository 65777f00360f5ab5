/*
 * Shows comment notifications by placing a MessageCommentFragment into the base layout's fragment
 * container beneath a titled toolbar.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.fragment.MessageCommentFragment

class MessageCommentActivity : MessageBaseActivity() {

    companion object {}

    override fun getPageName() = "notification_comment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mToolbar.title = getString(R.string.notification_subtype_comment)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment =
            MessageCommentFragment.newInstance(getPageName(), getSourceName())
        // This is handed over before the fragment is added, so the fragment already has the
        // playlist source extra read by the base class, which may be null.
        fragment.setPageSource(sourcePlayList)
        transaction.add(
            R.id.fl_fragment_container,
            fragment
        )
        transaction.commit()
    }
}
