package py0

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The post editor's repost calls: the recording a shared link points at, and that recording's post. */
object BucketViewModel {

    @JvmStatic
    val api: Api = Api

    object Api {
        private val repostApi: RepostApi by lazy { ServiceBuilder.Builder(App).create(RepostApi::class.java) }

        fun getService(): RepostApi = repostApi
    }

    interface RepostApi {
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/share/link-info")
        fun loadRepostInfo(@Body body: Map<String, @JvmSuppressWildcards String?>): Observable<RepostLinkInfo>

        @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail")
        fun getTweetByRecordingId(@Query("record_id") recordId: String?): Observable<TweetContainerBean>
    }

    /** What a shared link points at: the recording's id, when it is one. */
    class RepostLinkInfo {
        @SerializedName("recording_id") var recordingId: String? = null
    }
}
