package comment

import android.app.Activity
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.newdetail.RecordingGiftController
import gift.BaseGiftPresenter
import playlist.MediaSourceEntity

/**
 * The gift side of a recording's detail page: the gift panel and gift plays of the recording that
 * plays there. The page hears of each gift sent and of the panel closing.
 */
class CommentManager(
    activity: Activity,
    dataSource: RecordingGiftController.RecordingDataSource,
    historyPlayView: GiftHistoryPlayView,
    realtimePlayView: GiftRealtimePlayView?,
    bigPlayView: GiftBigPlayView?,
    private val commentListener: CommentListener,
    private val stateListener: StateListener
) {

    interface CommentListener {
        fun onGiftSent(giftPlayModel: GiftPlayModel)
    }

    interface StateListener {
        fun onDismiss()
    }

    private var playingItem: MediaSourceEntity? = null

    private val controller = RecordingGiftController(activity, dataSource, historyPlayView, realtimePlayView, bigPlayView,
        object : BaseGiftPresenter.GiftSendListener {
            override fun onGiftSendSuccess(giftPlayModel: GiftPlayModel) {
                commentListener.onGiftSent(giftPlayModel)
            }

            override fun onGiftSendFailed(gift: Int, code: Int, msg: String?, giftPlayModel: GiftPlayModel?) {
            }
        })

    /** Ready once the page's recording plays; gifts then go to it. */
    fun isReady(): Boolean = playingItem != null

    /** The item that plays now, or null when another page's item plays. Its gift history is shown. */
    fun setPlayingItem(item: MediaSourceEntity?) {
        val changed = item?.mediaId != playingItem?.mediaId
        playingItem = item
        if (item != null && changed) {
            controller.loadGiftHistory()
        }
    }

    fun onGiftButtonClick() {
        controller.onGiftButtonClick()
    }

    /** Closes the gift panel if it shows. */
    fun dismiss() {
        if (controller.isPanelVisible) {
            controller.closePanel()
            stateListener.onDismiss()
        }
    }

    fun destroy() {
        controller.release()
    }
}
