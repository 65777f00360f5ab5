/*
 * A factory that builds a new ChatDuetFragment on every call; it never reuses an instance.
 */
package com.lorrenia.chatlib.chat

object DuetFragmentProvider : Function0<ChatDuetFragment> {
    override fun invoke(): ChatDuetFragment = ChatDuetFragment()
}
