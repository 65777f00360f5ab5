/*
 * View the follow presenter drives: binds the shown user and sets its followed state.
 */
package chat.userprofile

import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.mvp.MvpView

interface FollowView2 : MvpView {
    fun setUserBean(value: ChatUserBean)

    fun setFollowed(value: Boolean)
}
