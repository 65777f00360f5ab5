package tv

import com.lorrenia.ktvlib.feature.watchvideo.bean.req.MultiVideoPlayRequest
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoOperationRes
import gateway.KtvGateway
import io.reactivex.Observable

/** The watch-video room's requests to the gateway. */
class MultiWatchService private constructor() {

    /** The host's play, pause or stop, with the video's place, for the room (33555235). */
    fun operateVideo(request: MultiVideoPlayRequest): Observable<MultiWatchVideoOperationRes> = KtvGateway.request(request)

    companion object {
        private val INSTANCE = MultiWatchService()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
