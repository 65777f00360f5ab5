package gift

import android.app.Activity
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.user.model.BaseUserModel
import giftplay.GiftSender
import giftview.IGiftViewSendToUser
import playlist.MediaSourceEntity

/**
 * The gift panel for a recording shown in a list (a billboard's card): a gift presenter whose
 * receiver is the recording's singer, opened by showDialog. The sends' results go to the send
 * callback, a recharge offer to the recharge callback, the panel's showing and closing to the
 * dismiss callback.
 */
class GiftDialog(
    activity: Activity,
    historyPlayView: GiftHistoryPlayView?,
    realtimePlayView: GiftRealtimePlayView?,
    bigPlayView: GiftBigPlayView?,
    private val sendCallback: SendCallback?
) : BaseGiftPresenter(activity), IGiftViewSendToUser {

    interface SendCallback {
        fun onSendSuccess(giftPlayModel: GiftPlayModel)

        /** [code]: the server's; [subCode]: the send's result in the gift funnel (5 to 8, 3 for any other code). */
        fun onSendFailed(code: Int, subCode: Int, msg: String, model: GiftPlayModel?)

        fun onStarReceived(starBean: Recordings.StarBean)
    }

    interface DismissCallback {
        fun onDismiss()
        fun onShow()
    }

    private var mediaSource: MediaSourceEntity? = null
    private var pageName: String = ""
    private var sourceName: String = ""
    private var dismissCallback: DismissCallback? = null
    private var lastResult = 0

    init {
        giftSender = GiftSender()
            .setHistoryPlayView(historyPlayView)
            .setBigPlayView(bigPlayView)
            .setRealtimePlayView(realtimePlayView)
        giftSender.setCallback(this)
        setGiftSendListener(object : GiftSendListener {
            override fun onGiftSendSuccess(giftPlayModel: GiftPlayModel) {
                sendCallback?.onSendSuccess(giftPlayModel)
            }

            override fun onGiftSendFailed(gift: Int, code: Int, msg: String?, giftPlayModel: GiftPlayModel?) {
                sendCallback?.onSendFailed(code, lastResult, msg ?: "", giftPlayModel)
            }
        })
    }

    /** The recording the gifts are for; its singer receives them. */
    fun setMediaSource(mediaSource: MediaSourceEntity?) {
        this.mediaSource = mediaSource
    }

    /** The page and source the gifts are sent from (the send's scene and channel). */
    fun setLogParams(pageName: String?, sourceName: String?) {
        this.pageName = pageName ?: ""
        this.sourceName = sourceName ?: ""
    }

    fun setDismissCallback(callback: DismissCallback?) {
        dismissCallback = callback
    }

    fun setRechargeCallback(callback: (RechargeDialogConfig) -> Unit) {
        setRechargeListener(RechargeConfigListener { callback(it) })
    }

    /** Opens the panel once the user passed the login check. */
    fun showDialog() {
        checkTouristForPanel()
    }

    fun dismiss() {
        closePanel()
    }

    private fun singer(): BaseUserModel? = mediaSource?.getRecordings()?.user

    override val userModel: BaseUserModel?
        get() = singer()

    override val listener: List<BaseUserModel?>?
        get() = null

    override fun getToUser(): BaseUserModel? = singer()

    override fun getToUserId(): Long = singer()?.userID?.toLongOrNull() ?: 0L

    override fun getWorkId(): String? = mediaSource?.getRecordingId()

    override fun getSourceType(): Int = 16

    override fun getSendScene(): String = pageName

    override fun getChannel(): String = sourceName

    override fun getLiveId(): Long = 0

    override fun getUserId(): Long = getToUserId()

    override fun getUserName(): String? = singer()?.stageName

    override fun getRoomId(): Long = 0

    override fun getSongId(): String? = mediaSource?.getSongId()

    override fun getUserType(): Int = 0

    override fun getExtraData(): Void? = null

    override fun getExtraInfo(): String? = ""

    /** The panel closed. */
    override fun onDismiss() {
        dismissCallback?.onDismiss()
    }

    override fun onPanelShown() {
        dismissCallback?.onShow()
    }

    override fun onGiftSelectorViewCreated(gsv: GiftSelectorView?) {
        super.onGiftSelectorViewCreated(gsv)
        gsv?.setSource("RECORDING")
        gsv?.setIGiftViewSendToUser(this)
    }

    override fun onLuckyBoxSent(giftPlayModel: GiftPlayModel?) {
        sendGiftModel(giftPlayModel)
    }

    override fun onGiftSendResult(gift: GiftInfoModel?, actualCount: Int, i: Int, message: String?) {
        lastResult = i
    }
}
