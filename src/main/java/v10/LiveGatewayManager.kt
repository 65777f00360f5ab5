package v10

import callback.CommonResCallback
import com.lorrenia.quasato.online.proto.LiveGetSeatResponse
import com.lorrenia.quasato.online.smgateway.bean.response.MultiPlayerSeatRes

/**
 * The live room's gateway services. The seat service (the multi-player seats of the room) is set
 * by the room's gateway join, which is not built yet: until then there is none, and seat requests
 * are not sent.
 */
object LiveGatewayManager {
    interface SeatService {
        fun requestMultiPlayerSeats(callback: CommonResCallback<MultiPlayerSeatRes<LiveGetSeatResponse>>)
    }

    @Volatile
    private var seatService: SeatService? = null

    @JvmStatic
    fun setGiftRecordService(service: SeatService?) {
        seatService = service
    }

    @JvmStatic
    fun getGiftRecordService(): SeatService? = seatService
}
