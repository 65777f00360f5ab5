/*
 * View contract that receives recommended sections as a mutable item list.
 */
package user.friends

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.component.SectionItems

interface FollowRecommendView : MvpView {
    fun showRecommendList(items: MutableList<SectionItems.SectionItem>)

}
