/*
 * Lets a subclass send a SimpleBaseRequest and get the answer parsed as its own type argument. The
 * no-argument execute() passes req to the inherited execute(request), which returns raw text, and
 * Gson then reads that text into T.
 */
package com.lorrenia.quasato.core.mvvm.base

import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import java.lang.reflect.ParameterizedType

abstract class SimpleRepo<T> : BaseRepository<T> {
    override var req: BaseRequest = Req()
    /**
     * The cast is unchecked, and this default is Resp whatever T is.
     */
    override var rspClass: Class<T> = Resp::class.java as Class<T>
    override suspend fun execute(request: BaseRequest): String = super.execute(request)

    /** Sends [req] and reads the answer as the T that the subclass names (`object : SimpleRepo<T>() {}`). */
    suspend fun execute(): T =
        Gsons.gson.fromJson(execute(req), (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])

    class Resp : BaseResponse()
    class Req : SimpleBaseRequest()
}
