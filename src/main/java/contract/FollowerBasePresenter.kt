package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowListModel
import io.reactivex.Observable
import java.util.ArrayList

/** Loads the pages of someone's followers, and turns a page into the list's rows. */
abstract class FollowerBasePresenter : BasePresenter<FollowerViewer>() {
    abstract fun fetchFollowers(userID: String): Observable<FollowListModel>

    abstract fun fetchMoreFollowers(url: String): Observable<FollowListModel>

    abstract fun convertUsers(model: FollowListModel): ArrayList<FollowStates.FollowState>

    abstract fun getViewerClass(): Class<*>

    override fun getViewClass(): Class<*> = getViewerClass()
}
