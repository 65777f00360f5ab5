package li0

import io.reactivex.Observable
import network.ApiResponse
import social.likeTweet
import social.unlikeTweet

/** The post like calls that the post pages reach by this name: a post's like and unlike on the API. */
object GiftServiceHolder {
    val service = PostLikes

    object PostLikes {
        fun like(tweetId: String, sendLikeStateEvent: Boolean): Observable<ApiResponse> = likeTweet(tweetId).map { ApiResponse() }

        fun unlike(tweetId: String, sendLikeStateEvent: Boolean): Observable<ApiResponse> = unlikeTweet(tweetId).map { ApiResponse() }
    }
}
