/*
 * Presenter contract for the recommend screen: paged friend loading reports through a
 * ResponseCallback, and tabs are given as title and icon arrays.
 */
package user.friends

import android.graphics.drawable.Drawable
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.RecommendFriendModel
import network.callback.ResponseCallback

abstract class RecommendPresenter : BasePresenter<FollowRecommendView>() {

    abstract fun loadRecommendFriends(pageNo: Int, callback: ResponseCallback<RecommendFriendModel>)

    abstract fun setTabs(typeTile: Array<String>, typeIcon: Array<Drawable>)

    abstract fun loadRecommendTabs()
}
