package viewmodel

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import callback.CommonResCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.proto.ConfAgreeGift
import com.lorrenia.quasato.online.proto.NumberBombNotifyMessage
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombAgreeMode
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameAgreeReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameCloseReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameInitReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameKickReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameSelectNumReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameSignUpReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameStartReq
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.request.NumberBombGameUpdateConfigReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import roomlistener.RoomJoinListener
import user.CurrentUserIdProvider

/**
 * A room's number bomb game: the last game notify (type 0 a new game, 1/2/8 players changed,
 * 3 started, 6 the bomb went off, 10 closed) and the game's requests to the room gateway, whose
 * progress [getReqStatus] reports.
 */
class NumberBombViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val notify = MutableLiveData<NumberBombNotifyBean?>()
    private val reqStatus = MutableLiveData<ReqStatusBean>()

    fun notifyData(): LiveData<NumberBombNotifyBean?> = notify
    fun getNotifyData(): LiveData<NumberBombNotifyBean?> = notify
    fun getNumberBombNotify(): LiveData<NumberBombNotifyBean?> = notify
    fun getNumberBombNotifyData(): LiveData<NumberBombNotifyBean?> = notify
    fun getReqStatus(): LiveData<ReqStatusBean> = reqStatus
    fun getNotifyBean(): NumberBombNotifyBean? = notify.value

    /** The room's game notifies (message [NOTIFY], from the gateway) come to [onNotify] while the room is held. */
    private val controller = KtvRoomManager.getRoomController(roomId)
    private val notifyListener = object : RoomJoinListener {
        override fun handleMessage(message: Message) {}

        override fun handleMessageAsync(message: Message) {
            if (message.what == NOTIFY) (message.obj as? NumberBombNotifyBean)?.let { onNotify(it) }
        }
    }

    init {
        controller.addListener(notifyListener)
    }

    override fun onCleared() {
        controller.removeListener(notifyListener)
    }

    /** Set by the start notify (3), cleared by a new game (0) or its close (10). */
    private var started = false

    /** A game notify from the room gateway. */
    fun onNotify(message: NumberBombNotifyMessage) {
        onNotify(NumberBombNotifyBean().parseProto(message))
    }

    fun onNotify(bean: NumberBombNotifyBean?) {
        when (bean?.type) {
            3 -> started = true
            0, 10, null -> started = false
        }
        notify.postValue(bean)
    }

    fun isGameStarted(): Boolean = started

    val agreeMode: Int get() = notify.value?.agreeMode ?: NumberBombAgreeMode.AGREE_AUTO

    /** A game is open in the room (not closed). */
    fun isBombEnabled(): Boolean = notify.value.let { it != null && it.type != 10 }

    fun canShowWrap(): Boolean = isBombEnabled()

    /** A new game can be opened while none is running, or after the last one went off. */
    fun canStartGame(): Boolean = notify.value.let { it == null || it.type == 10 || it.type == 6 }

    /** The room's master runs the game. */
    fun isOwner(): Boolean = AppHolder.getMemberRole() == 2

    fun penaltyComment(): String? = notify.value?.configPunishText

    fun agreeModeText(): String = AppHolder.application.getString(
        when (agreeMode) {
            NumberBombAgreeMode.AGREE_MANUAL -> R.string.number_bomb_agree_manual
            NumberBombAgreeMode.AUTO_GIFT -> R.string.number_bomb_agree_gift
            else -> R.string.number_bomb_agree_auto
        }
    )

    private fun uid() = CurrentUserIdProvider.getUserId()

    fun startGame() = send(NumberBombGameInitReq(uid(), false))

    fun requestNextRound(isNextGame: Boolean) = send(NumberBombGameInitReq(uid(), isNextGame))

    fun signUp() = send(NumberBombGameSignUpReq(uid()))

    fun beginGame() = send(NumberBombGameStartReq(uid()))

    fun selectNumber(number: Int) = send(NumberBombGameSelectNumReq(uid(), number))

    fun agree(targetUid: Long) = send(NumberBombGameAgreeReq(uid(), targetUid))

    fun kick(targetUid: Long) = send(NumberBombGameKickReq(uid(), targetUid))

    /** The manager picks a player: one waiting for approval is let in. */
    fun selectPlayer(targetUid: Long) = agree(targetUid)

    fun updateConfig(
        onlySeat: Boolean = notify.value?.configOnlySeat == true,
        agreeMode: Int = this.agreeMode,
        agreeGift: ConfAgreeGift? = notify.value?.agreeGift,
        comment: String? = penaltyComment()
    ) = send(NumberBombGameUpdateConfigReq(uid(), agreeMode, agreeGift, onlySeat, comment))

    /** The master ends the game: the gateway is asked to close a running one, and it is forgotten. */
    fun reset() {
        if (isBombEnabled()) send(NumberBombGameCloseReq(uid()))
        clearGame()
    }

    /** Forgets the game shown (the gateway closed it). */
    fun clearGame() {
        started = false
        notify.postValue(null)
    }

    companion object {
        /** The room message that carries a game notify (the registrars' room notify type). */
        const val NOTIFY = 900408
    }

    private fun send(request: BaseSocketRequest) {
        val gateway = SMGatewayManager.getGateway()
        if (gateway == null) {
            reqStatus.postValue(ReqStatusBean(ReqState.FAIL))
            return
        }
        reqStatus.postValue(ReqStatusBean(ReqState.LOADING))
        gateway.send(request, object : CommonResCallback<Any?>() {
            override fun onResult(result: Any?) {
                reqStatus.postValue(ReqStatusBean(ReqState.SUCCESS, data = result))
            }

            override fun onFailure(retCode: Int, msg: String?) {
                reqStatus.postValue(ReqStatusBean(ReqState.FAIL, retCode, msg))
            }
        })
    }
}
