package social

import app.AppComponent
import io.reactivex.Observable
import response.ContestResponse

/** Likes the post on the API. */
fun likeTweet(tweetId: String): Observable<ContestResponse> =
    AppComponent.getWorkConfiguration().getApiClient().unlikeTweet(tweetId, true)

/** Takes the like back on the API. */
fun unlikeTweet(tweetId: String): Observable<ContestResponse> =
    AppComponent.getWorkConfiguration().getApiClient().unlikeTweet(tweetId, false)
