/*
 * Shows InboxFansGroupMessageFragment in the activity's content view over a background colour, and
 * handles chat intercept actions. Actions 2 and 7 finish the activity; 7 also turns off the exit
 * transition. Any other action returns false, which means it was not handled here.
 */
package com.lorrenia.chatlib.inbox.fansgroup

import android.os.Bundle
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import intercept.ChatInterceptor

class InboxFansGroupMessageActivity : SMBaseActivity(), ChatInterceptor {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ViewGroup>(android.R.id.content).setBackgroundResource(R.color.c)
        val fragment = InboxFansGroupMessageFragment()
        // The fragment is tagged with its class name.
        supportFragmentManager.p().c(android.R.id.content, fragment, InboxFansGroupMessageFragment::class.java.name).j()
    }

    override fun onChatIntercept(action: Int, vararg args: Any?): Boolean {
        return when (action) {
            // close the page
            2 -> {
                finish()
                true
            }
            // leave without transition animation
            7 -> {
                finish()
                // Passing 0 for both animations after finish means no exit transition is played.
                overridePendingTransition(0, 0)
                true
            }
            else -> false
        }
    }
}
