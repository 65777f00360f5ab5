/*
 * Describes a parameterless GET call for the full-room configuration on VIP entry, with the
 * response parsed into KtvEnterRoomFullMesRsp.
 */
package com.lorrenia.ktvlib.repository

import com.lorrenia.ktvlib.bean.KtvEnterRoomFullMesRsp
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class KtvEnterRoomFullMesRepository : BaseRepository<KtvEnterRoomFullMesRsp> {

    /**
     * The getter builds a new Req at every read, so no request instance is kept between reads.
     */
    override val req: BaseRequest
        get() = Req()
    override val rspClass: Class<KtvEnterRoomFullMesRsp>
        get() = KtvEnterRoomFullMesRsp::class.java

    class Req : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/vip-enter-full-conf"
        }
    }
}
