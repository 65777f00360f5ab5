package heartgif

import app.network2.ApiServiceHolder
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/**
 * The heart GIFs of the comment panel, found by a GIF search for "heart" and kept for the app's
 * run. refresh blocks on the request, so it is called off the main thread.
 */
object HeartGifCache {
    @Volatile
    var gifs: List<ChatGifBean>? = null
        private set

    fun refresh() {
        val response = ApiServiceHolder.getApiService().searchGif("heart").execute()
        if (response.isSuccessful) gifs = response.body()?.items
    }
}
