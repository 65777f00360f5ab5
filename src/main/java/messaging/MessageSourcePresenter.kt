package messaging

import android.app.Activity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.message.action.MessageListAdapter
import analytics.AnalyticsTracker
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import rx.RxSchedulers
import bus.EventBus
import com.lorrenia.quasato.message.presenter.GiftReplyPresenter

/**
 * What a notification list's rows do on its page ([activity], opened from [pageSource]): a user
 * opens their profile, a link or a recording opens, a follow goes to the server, a tap is logged.
 */
class MessageSourcePresenter(private val activity: Activity, private val pageSource: String?) : MessageListAdapter.Listener {

    override fun onUserClick(userId: String) {
        DeeplinkRouter.open(activity, DeepLinks.getProfileUrl(userId, pageSource))
    }

    override fun onDeeplinkClick(url: String) {
        DeeplinkRouter.open(activity, url)
    }

    override fun onFollowUser(position: Int, userId: String?, callback: ResponseCallback<FollowResponseBean>) {
        if (userId.isNullOrEmpty()) return
        UserManager.follow(pageSource ?: "message", userId).compose(RxSchedulers.applySchedulers()).subscribe(callback)
    }

    override fun onRecordingClick(recordingId: String, source: String, page: String) {
        DeeplinkRouter.openRecording(activity, recordingId)
    }

    override fun onLogClick(params: HashMap<String, Any>) {
        AnalyticsTracker.getInstance().logClick((activity as? SMBaseActivity)?.pageName ?: (activity as? BaseActivity<*>)?.pageId(), "message_item", pageSource, params)
    }

    /** A gift row's reply: the gift page's reply input opens to answer the sender on the recording. */
    override fun onReportUser(userId: String, userName: String, recordingId: String) {
        EventBus.getInstance().post(GiftReplyPresenter.GiftMessageReplyEvent(userId, userName, recordingId))
    }

    /** A notice is not deleted on the server in this version: the row stays until the list reloads. */
    override fun onItemDelete(position: Int, messageId: String) {
    }
}
