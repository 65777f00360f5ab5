package prepare

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.bean.CoverImage
import com.lorrenia.livelib.bean.LiveModelResponse
import com.lorrenia.livelib.bean.LiveVerifiedConfigBean
import com.lorrenia.quasato.general.bean.LiveModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import xz.ApiClient
import java.io.File

/**
 * The anchor's prepare page's data: the live as it would start (its categories and options), the title's check before
 * the start, the live's start, the verification tip, the tips, the cover and its upload. Each answer comes once to the page.
 */
class LiveRoomSession : ViewModel() {
    /** A value the page takes once: an observer added later doesn't get it again. */
    class Event<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        fun observeEvent(owner: LifecycleOwner, block: (T) -> Unit) {
            var seen = if (value == null) version else version - 1
            observe(owner) { value ->
                if (version != seen) {
                    seen = version
                    block(value)
                }
            }
        }
    }

    private val disposables = CompositeDisposable()
    private val coverImage = Event<CoverImage>()
    private val nameCheckResult = Event<Boolean>()
    private val verifiedConfig = Event<LiveVerifiedConfigBean?>()
    private val tips = Event<List<String>?>()
    private val durationLimit = Event<Pair<Long, String>>()
    private val errorCode = Event<Int>()
    private val coverUploadResult = Event<Pair<String?, Boolean>>()
    private val prepareData = Event<LiveModelResponse.DataBean>()
    private val liveStarted = Event<LiveModel>()

    fun getCoverImage(): Event<CoverImage> = coverImage
    fun getNameCheckResult(): Event<Boolean> = nameCheckResult
    fun getVerifiedConfig(): Event<LiveVerifiedConfigBean?> = verifiedConfig
    fun getTips(): Event<List<String>?> = tips
    fun getDurationLimit(): Event<Pair<Long, String>> = durationLimit
    fun getErrorCode(): Event<Int> = errorCode
    fun getCoverUploadResult(): Event<Pair<String?, Boolean>> = coverUploadResult
    fun getPrepareData(): Event<LiveModelResponse.DataBean> = prepareData
    fun getLiveStarted(): Event<LiveModel> = liveStarted

    private fun <T : Any> request(call: io.reactivex.Observable<T>, onAnswer: (T) -> Unit, onError: (Throwable) -> Unit = {}) {
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onAnswer, onError))
    }

    /** Loads the anchor's cover, kept from the last live. */
    fun initialize() {
        request(ApiClient.service().getLiveCover(), { answer -> answer.data?.let { coverImage.setValue(it) } })
    }

    /**
     * Loads the live as it would start; a refusal gives its error code (a failed call -1, as the start does), and a live the anchor may not start yet
     * (a ban's reason) gives the time left until [LiveModelResponse.DataBean.expireTimestamp] and the reason.
     */
    fun requestPrepareData(name: String, params: Map<String, Any?>) {
        val query = params.filterValues { it != null }.mapValues { it.value.toString() }
        request(ApiClient.service().getPrepareData(name, query), { answer ->
            val data = answer.data
            when {
                answer.dm_error != 0 -> errorCode.setValue(answer.dm_error)
                data == null -> Unit
                !data.banReason.isNullOrEmpty() ->
                    durationLimit.setValue(Pair(data.expireTimestamp * 1000 - System.currentTimeMillis(), data.banReason!!))
                else -> prepareData.setValue(data)
            }
        }, { errorCode.setValue(-1) })
    }

    /** Checks the live's title: true when the server takes it, and the live may start. */
    fun checkLiveName(name: String) {
        request(ApiClient.service().checkLiveName(name), { answer -> nameCheckResult.setValue(answer.dm_error == 0) },
            { nameCheckResult.setValue(false) })
    }

    /**
     * Starts [liveModel], the live the page prepared: once the server takes it, the live it answers (the prepared one
     * where it answers none), its anchor the prepared live's; a refusal gives its error code.
     */
    fun startLive(liveModel: LiveModel) {
        request(ApiClient.service().startLive(liveModel.live_id, liveModel.name, liveModel.liveCategoryId, liveModel.live_photo,
            if (liveModel.isInformFans) 1 else 0), { answer ->
            if (answer.dm_error != 0) {
                errorCode.setValue(answer.dm_error)
            } else {
                val live = answer.data ?: liveModel
                if (live.creator == null) live.creator = liveModel.creator
                liveStarted.setValue(live)
            }
        }, { errorCode.setValue(-1) })
    }

    fun requestVerifiedConfig() {
        request(ApiClient.service().getVerifiedConfig(), { answer -> verifiedConfig.setValue(answer.data) })
    }

    fun requestTips() {
        request(ApiClient.service().getPrepareTips(), { answer -> tips.setValue(answer.data) })
    }

    /** Uploads the cover picture at [path]: its link and true once the server has it, else the path and false. */
    fun uploadCover(path: String) {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        request(ApiClient.service().uploadLiveCover(part), { answer ->
            val url = answer.data?.photo_url
            coverUploadResult.setValue(if (answer.dmError == 0 && !url.isNullOrEmpty()) Pair(url, true) else Pair(path, false))
        }, { coverUploadResult.setValue(Pair(path, false)) })
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
