package app.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit callback that hands on the parsed body of a successful answer, and a message for an
 * HTTP error, an empty body or a failed call.
 */
abstract class ResultCallback<T> : Callback<T> {
    abstract fun onSuccess(model: T)

    open fun onFailure(message: String) {
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccess(body)
        } else {
            onFailure(response.errorBody()?.string() ?: response.message())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(t.message ?: "")
    }
}
