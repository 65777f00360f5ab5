package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FriendListModel
import io.reactivex.Observable
import java.util.ArrayList

/** Loads the pages of the user's friends (found by a key), and turns a page into the list's rows. */
abstract class FriendBasePresenter : BasePresenter<FollowerViewer>() {
    abstract fun fetchFriends(userID: String, key: String): Observable<FriendListModel>

    abstract fun fetchMoreFriends(url: String): Observable<FriendListModel>

    abstract fun convertUsers(model: FriendListModel): ArrayList<FollowStates.FollowState>

    abstract fun getViewerClass(): Class<*>

    abstract fun setRemark(userId: String, remark: String)

    override fun getViewClass(): Class<*> = getViewerClass()
}
