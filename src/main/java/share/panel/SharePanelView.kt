/*
 * View contract that SharePanelPresenter drives, covering progress and empty states, dismissing
 * the dialog, and showing recordings, friends, an activity record or loaded share items.
 * getFragment returns a non-null fragment, unlike SharePanelCallback.fragment.
 */
package share.panel

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.bean.ActivityRecord
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.user.model.FriendListModel

interface SharePanelView : MvpView {
    fun showRecordings(recordings: Recordings)
    fun showEmpty()
    fun showProgress()
    fun hideProgress()
    fun dismissDialog()
    fun showFriendList(friendList: FriendListModel)
    fun showMoreItems(items: List<ShareItemModel>, moreItems: ArrayList<PlayDetailMoreModel>)
    fun showActivityRecord(activityRecord: ActivityRecord)
    fun getFragment(): Fragment
}
