package contract

import com.lorrenia.chatlib.chat.model.GroupRuleResq
import com.lorrenia.quasato.core.mvp.MvpView

/** The group chat rules page as its presenter drives it. */
interface GroupChatRuleView : MvpView {
    fun showGroupRules(groupRuleResq: GroupRuleResq?)
    fun showError(error: String?)
    fun showNoNetwork(title: String?)
}
