package v10

import callback.CommonResCallback
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SendRoomMessageRes
import io.reactivex.Observable

/** What the live room sends on the gateway from its chat: a message, a follow of the anchor, a GIF. */
interface LiveGatewayService {
    fun sendRoomMessage(toUid: Long, text: String, mentioned: List<UserInfo>, callback: CommonResCallback<SendRoomMessageRes>)

    fun sendFollow(callback: CommonResCallback<SMGatewayResponse<*>>)

    fun sendGift(msg: MessageGifBean): Observable<*>

    /** A room-wide notice ([com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonMessage]: a user made or no longer an admin, ...). */
    fun sendCommonMessage(msg: com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonMessage, callback: CommonResCallback<*>?)
}

/** The live room's gateway service while one is joined (the room sets it), else null. */
object LiveServiceLocator {
    private var gatewayService: LiveGatewayService? = null

    @JvmStatic
    fun getGatewayService(): LiveGatewayService? = gatewayService

    @JvmStatic
    fun setGatewayService(service: LiveGatewayService?) {
        gatewayService = service
    }
}
