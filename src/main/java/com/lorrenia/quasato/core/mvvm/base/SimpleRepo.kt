package com.lorrenia.quasato.core.mvvm.base

import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest

abstract class SimpleRepo<T : BaseResponse> : BaseRepository<T> {
    override var req: BaseRequest = Req()
    /**
     * The cast is unchecked, so rspClass stays Resp whichever T a subclass names.
     */
    override var rspClass: Class<T> = Resp::class.java as Class<T>
    override suspend fun execute(request: BaseRequest): String = super.execute(request)

    class Resp : BaseResponse()
    class Req : SimpleBaseRequest()
}
