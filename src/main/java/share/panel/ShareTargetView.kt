/*
 * View contract that ShareTargetPresenter drives, for showing a user, chat recording, carousel,
 * recommended family and share result, answering a loading query and showing an empty state. Only
 * the user and the family may be null.
 */
package share.panel

import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.profile.bean.CarouselBean
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel
import com.lorrenia.quasato.user.model.UserModel

interface ShareTargetView : MvpView {
    fun showUser(user: UserModel?)
    fun showChatRecording(recording: ChatRecordingBean)
    fun showShareResult(resp: ShareCallbackResp)
    fun showCarousel(carousel: CarouselBean)
    fun showRecommendedFamily(family: ShareRecordRecommendFamilyModel?)
    fun isLoading() : Boolean
    fun showEmptyState()

}
