/*
 * Contract for presenters driving a FollowView2: sending a follow and accepting the user shown.
 */
package chat.userprofile

import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class AbstractFollowPresenter : BasePresenter<FollowView2>() {
    abstract fun follow(value: String)
    abstract fun setUser(userBean: ChatUserBean?)
}
