/*
 * Operations ChatUserProfilePresenter calls to render a profile: show the user, set the block,
 * silence and stick switches, open chat, or close.
 */
package chat.userprofile

import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.mvp.MvpView

interface ChatUserProfileView : MvpView {
    fun openChat(userId: String)

    fun showUser(userBean: ChatUserBean)

    fun updateBlocked(blocked: Boolean)

    fun setBlockedChecked(value: Boolean)

    fun setSticked(value: Boolean)

    fun showStageName(stageName: String)

    fun finish()
}
