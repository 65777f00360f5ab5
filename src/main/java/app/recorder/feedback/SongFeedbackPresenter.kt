/*
 * Reports a problem with a song. It logs an analytics event and sends a feedback request built
 * from the chosen reason index and the detail text. restoreState reads the song and page context
 * from a Bundle, then builds the reason list from a string-array resource on an IO thread and
 * shows it on the main thread. Those restored fields are what onReportError later puts into the
 * event and the request, so restoreState must run first for them to be filled. The submit result
 * only raises toasts.
 */
package app.recorder.feedback

import android.os.Bundle
import analytics.AnalyticsTracker
import app.recorder.ReportPresenter
import com.lorrenia.common.view.dialog.ReportReason
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.baserecord.model.RalviRaFeedbackRequest
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R as GeneralR
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import services.GoogleServices
import recorderapi.RecorderHttpClient
import net.ResponseCallback
import rx.RxSchedulers
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class SongFeedbackPresenter : ReportPresenter() {

    /**
     * These default to "", but Bundle.getString can set them to null. The analytics step turns
     * null back into "" for name and id only.
     */
    private var songId: String? = ""
    private var from: String? = ""
    private var songName: String? = ""
    private var page: String? = ""

    override fun onReportError(sort: Int, detail: String?) {
        val extra = HashMap<String, Any?>()
        extra["song_name"] = songName ?: ""
        extra["song_id"] = songId ?: ""
        // A local timestamp in English format, such as "2020-01-31 14:05:09", is stored in the
        // event extras.
        extra["feedback_song_time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        extra["feedback_sort"] = sort
        extra["feedback_detail"] = detail
        AnalyticsTracker.getInstance().logEvent(
            page,
            "feedback_detail",
            from,
            extra
        )

        RecorderHttpClient
            .getApi()
            .ralviRaFeedback(
                RalviRaFeedbackRequest(
                    songId,
                    GoogleServices.getPhoneModel() + "|" + GoogleServices.getClientVersion(),
                    sort + 1,
                    detail
                )
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(FeedbackSubmitObserver())
    }

    override fun restoreState(bundle: Bundle?) {
        addDisposable2(
            Observable
                .fromCallable {
                    // A null bundle leaves the fields as they were, but the reasons are still
                    // built.
                    if (bundle != null) {
                        page = bundle.getString("page")
                        from = bundle.getString("source")
                        songId = bundle.getString("song_id")
                        songName = bundle.getString("song_name")
                    }
                    // 载入资源文件, 并装载进数据集合中
                    val array = ResourceUtils.getStringArray(R.array.song_feedback_reasons)
                    val reasons = ArrayList<ReportReason>()
                    val checked = ArrayList<Boolean>()
                    // Each reason's id is its position in the resource array, and every checkbox
                    // starts unchecked, so both lists have the same length.
                    array.forEachIndexed { index, item ->
                        reasons.add(ReportReason().apply {
                            id = index
                            text = item
                        })
                        checked.add(false)
                    }
                    Pair(reasons, checked)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showReportReasons(it.first, it.second) }, { ignoreError(it) })
        )
    }

    private fun ignoreError(e: Throwable) {
        // ignore
    }

    /**
     * Shows the server error text, a network error string, or a success string as a short toast.
     * Completion does nothing.
     */
    class FeedbackSubmitObserver : ResponseCallback<Response<Void>>() {
        override fun onError(code: Int, error: String) {
            ToastUtils.showShort(error)
        }

        override fun onNetworkError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(GeneralR.string.network_error))
        }

        override fun onSuccess(data: Response<Void>?) {
            ToastUtils.showShort(ResourceUtils.getString(GeneralR.string.feedback_success))
        }

        override fun onComplete() {
        }
    }
}
