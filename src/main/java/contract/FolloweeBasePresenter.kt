package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowListModel
import io.reactivex.Observable
import java.util.ArrayList

/** Loads the pages of the users someone follows, and turns a page into the list's rows. */
abstract class FolloweeBasePresenter : BasePresenter<FolloweeViewer>() {
    abstract fun fetchFollowees(userID: String): Observable<FollowListModel>

    abstract fun fetchMoreFollowees(url: String): Observable<FollowListModel>

    abstract fun convertUsers(model: FollowListModel): ArrayList<FollowStates.FollowState>

    abstract fun getViewerClass(): Class<*>

    override fun getViewClass(): Class<*> = getViewerClass()
}
