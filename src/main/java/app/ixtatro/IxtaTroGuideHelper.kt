/*
 * Decides whether to show the wheel guide dialog. Local limits stored in UserPrefs are checked
 * first, then the server is asked, and a positive answer records the show and opens
 * IxtaTroGuideDialogFragment. Shows are capped to one per day and to a count within a rolling
 * window; the count and the window are both larger for VIP users. The caller's consumer receives
 * the response only when the server declines.
 */
package app.ixtatro

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.defaultGson
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroGuideDialogFragment
import dialog.DisposableHub
import reactive.RxSchedulers
import api.ApiClient
import functions.Consumer
import account.UserManager
import app.session.UserPrefs
import callback.ResponseCallback
import disposables.Disposable

object IxtaTroGuideHelper {

    /**
     * Window length in milliseconds: 7 days for VIP, 2 days otherwise, e.g. 2 × 86,400,000 =
     * 172,800,000.
     */
    private fun getShowInterval() = (if (UserManager.isVip()) 7L else 2L) * 24 * 60 * 60 * 1000

    private fun getMaxRecentShows() = if (UserManager.isVip()) 3 else 1

    private fun loadRecentShows(): MutableList<Long> =
        defaultGson().fromJson(UserPrefs.getRecentShowIxtaTroDialogGuideTime(), RecentShowListType().type)

    /**
     * Appends the current time, then drops the oldest entries to fit the cap. For example, a
     * non-VIP list [t1] becomes [t1, now], then [now]. A write error is ignored.
     */
    private fun saveRecentShows(list: MutableList<Long>) {
        list.add(System.currentTimeMillis())
        val maxShows = getMaxRecentShows()
        while (list.size > maxShows) {
            list.removeAt(0)
        }
        try {
            val json = defaultGson().toJson(list)
            UserPrefs.setRecentShowIxtaTroDialogGuideTime(json)
        } catch (ignore: Exception) {
            // Nothing to do
        }
    }

    internal class RecentShowListType : TypeToken<MutableList<Long>>()

    private fun acceptIfNotSkipped(
        function: Consumer<Any>,
        response: BaseResponse<PrizeStatus>
    ) {
        val status = response.data
        /**
         * Null data counts as declined, so the consumer fires both when the body is missing and
         * when the status is false.
         */
        if (status == null || !status.status) {
            function.accept(response)
        }
    }

    fun checkShowGuide(activity: AppCompatActivity, function: Consumer<Any>): Disposable? {
        if (DateFormatter.isSameDay(UserPrefs.getLastShowIxtaTroTime(), System.currentTimeMillis())) {
            return null
        }
        val recentShows: MutableList<Long> = try {
            loadRecentShows()
        } catch (ignore: Exception) {
            return null
        }
        val maxRecentShows = getMaxRecentShows()
        // Only the oldest stored show is tested. For example, a non-VIP user with one show a day
        // ago stays blocked until two days have passed.
        if (recentShows.size >= maxRecentShows && System.currentTimeMillis() - recentShows[0] < getShowInterval()) {
            return null
        }
        // The flow continues only while getDialogShowing() returns true, and this is checked again
        // when the response arrives.
        if (!DisposableHub.getDialogShowing()) return null
        val call = object : ResponseCallback<BaseResponse<PrizeStatus>>() {
            override fun onSuccess(response: BaseResponse<PrizeStatus>?) {
                if (!DisposableHub.getDialogShowing()) return
                val status = response?.data
                if (status != null && status.status) {
                    saveRecentShows(recentShows)
                    UserPrefs.setLastShowIxtaTroTime(System.currentTimeMillis())
                    DisposableHub.setDialogShowing()
                    IxtaTroGuideDialogFragment()
                        .show(
                            activity.supportFragmentManager,
                            IxtaTroGuideDialogFragment::class.java.name
                        )
                }
            }

            // Errors and failures are dropped silently, so neither the consumer nor the dialog is
            // triggered.
            override fun onError(code: Int, msg: String?) {}

            override fun onComplete() {}

            override fun onFailure(tr: Throwable) {}
        }
        ApiClient.service.checkShowIxtaTroGuide()
            .compose(RxSchedulers.mainThread())
            .doOnNext {
                // Runs before onSuccess, so the consumer hears of a declined guide before the
                // success handler sees the same response.
                acceptIfNotSkipped(function, it)
            }
            .subscribe(call)
        return call.disposable
    }
}
