package com.lorrenia.quasato.core.mvvm.ext

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import java.util.concurrent.CancellationException
import net.StringResConfig
import retrofit2.HttpException

/**
 * A failed call as (code, message), the pair BaseViewModel reports: the server's error code and
 * message for an HTTP error, "-3" for a cancelled call, "-1" without network and "-2" for any
 * other failure.
 */
object ErrorMapper {

    @JvmStatic
    fun map(error: Throwable): Pair<String, String> {
        if (error is HttpException) {
            return try {
                val bean = serverError(error)
                Pair(bean?.code.toString(), bean?.message ?: "")
            } catch (e: Exception) {
                Pair("-2", App.getString(StringResConfig.getNetDataFailedRes()))
            }
        }
        if (error is CancellationException) return Pair("-3", "")
        return if (NetworkUtils.isNetworkAvailable(App)) {
            Pair("-2", App.getString(StringResConfig.getNetDataFailedRes()))
        } else {
            Pair("-1", App.getString(StringResConfig.getLackOfNetworkRes()))
        }
    }

    /** The server's own error (its error body's {"error": {"code", "message"}}); null without a body. Throws on a body that isn't one. */
    @JvmStatic
    fun serverError(error: HttpException): ErrorMessageBean.ErrorBean? =
        Gsons.gson.fromJson(error.response()?.errorBody()?.string(), ErrorMessageBean::class.java)?.error

    /** The server's own message of a refused call (an HTTP error's body), else null. */
    @JvmStatic
    fun serverMessage(error: Throwable): String? =
        (error as? HttpException)?.let { runCatching { serverError(it)?.message }.getOrNull() }

    @JvmStatic
    fun mapError(error: Throwable): Pair<String, String> = map(error)

    @JvmStatic
    fun parse(error: Throwable): Pair<String, String> = map(error)

    @JvmStatic
    fun parseError(error: Throwable): Pair<String, String> = map(error)
}

/** A failed call as (code, message), as [ErrorMapper.map] gives it. */
fun parseError(error: Throwable): Pair<String, String> = ErrorMapper.map(error)
