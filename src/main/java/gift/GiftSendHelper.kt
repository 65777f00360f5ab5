package gift

import android.app.Activity
import android.webkit.ValueCallback
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import giftpanel.GiftSendSession
import playlist.MediaSourceEntity

/**
 * Opens the gift panel for a feed card (through [GiftDialog]): the gifts go to the recording's
 * singer. Each send's result goes to the result callback: 1 when sent, else the send's result code.
 */
object GiftSendHelper {

    fun sendRecordingGift(
        media: MediaSourceEntity,
        activity: Activity,
        pageName: String?,
        sourceName: String?,
        realtimePlayView: GiftRealtimePlayView?,
        onNoEffectView: () -> Unit,
        onStarReceived: (Recordings.StarBean) -> Unit,
        onResult: ValueCallback<Int>,
        source: String?,
    ): GiftSendSession {
        val dialog = GiftDialog(activity, null, realtimePlayView, null, object : GiftDialog.SendCallback {
            override fun onSendSuccess(giftPlayModel: GiftPlayModel) {
                if (realtimePlayView == null) onNoEffectView()
                onResult.onReceiveValue(1)
            }

            override fun onSendFailed(code: Int, subCode: Int, msg: String, model: GiftPlayModel?) {
                onResult.onReceiveValue(subCode)
            }

            override fun onStarReceived(starBean: Recordings.StarBean) = onStarReceived(starBean)
        })
        dialog.setMediaSource(media)
        dialog.setLogParams(pageName, source ?: sourceName)
        dialog.showDialog()
        return GiftSendSession(dialog)
    }

    /** A post's gifts go to its recording's singer. */
    fun sendTweetGift(tweet: TweetBean, activity: Activity, realtimePlayView: GiftRealtimePlayView?, onResult: ValueCallback<Int>): GiftSendSession {
        val media = MediaSourceEntity(tweet.tweetId ?: "", "", null, null, tweet.recoding)
        return sendRecordingGift(media, activity, null, null, realtimePlayView, {}, {}, onResult, null)
    }
}
