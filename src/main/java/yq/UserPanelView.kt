package yq

import com.lorrenia.livelib.bean.LiveUserPanelBean
import com.lorrenia.quasato.core.mvp.MvpView

/**
 * A live room's user card as its presenter ([UserPanelBasePresenter]) drives it. The card shows
 * the panel, its manage (or report) button and its follow button; the presenter's other names for
 * the same steps come to those.
 */
interface UserPanelView : MvpView {
    fun showPanel(panelData: LiveUserPanelBean?, showFollow: Boolean)

    fun updateTailLights(panelData: LiveUserPanelBean?)

    fun showManageButton(btnStr: String)

    fun hideManageButton()

    /** The follow button: as friends, as following, or to follow. */
    fun updateFollowButton(showUserLevel: Boolean, showNewLevel: Boolean)

    fun showUser(showUseId: String)

    fun clearShowUser()

    fun refreshUserInfo(panelData: LiveUserPanelBean) = showPanel(panelData, true)

    fun showActionButton(title: String) = showManageButton(title)

    fun hideActionButton() = hideManageButton()

    fun updateFollowState(isFriend: Boolean, isFollow: Boolean) = updateFollowButton(isFriend, isFollow)

    /** [uid] is no longer an admin of the room. */
    fun onAdminRemoved(uid: String) {}

    fun onRemoveAdminFailed() {}
}
