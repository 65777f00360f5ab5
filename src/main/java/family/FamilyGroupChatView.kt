/*
 * View contract for a group chat room: loading, toast, empty and retry states, and rendering a
 * GroupChatPartyRoomBean.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.GroupChatPartyRoomBean

/**
 * description: 家族页群组语聊房
 */
interface FamilyGroupChatView : MvpView {

    fun showLoading()

    fun showToast(msg: String)

    fun showRoom(bean: GroupChatPartyRoomBean)

    fun hideLoading()

    fun showEmpty()

    fun showRetry()
}
