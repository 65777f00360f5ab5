/*
 * Performs the daily check-in and decides whether to prompt for it. checkIn2 and fetchCheckInPage
 * wrap API requests. They store the current time in LoginAccount and post CheckInEvent and
 * GetFlag(true) on RxBus on each check-in result, or on a page result with haveCheckedIn while
 * CheckInPageManager.isLoggedIn. This happens before the network schedulers are applied. Day
 * comparisons use toDayNumber, so a day turns over at UTC midnight.
 */
package user.award

import app.core.state.GetFlag
import app.session.LoginAccount
import award.CheckInPageManager
import com.lorrenia.quasato.user.model.CheckInEvent
import com.lorrenia.quasato.user.model.CheckInPageModel
import com.lorrenia.quasato.user.model.CheckInResultModel
import http.HttpClient
import network.ResponseCallback
import rxtools.RxBus
import rxtools.RxSchedulers
import vl0.o_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CheckInManager {

    /** Checks the user in for today, handing the result to [callback] (the check-in page's button). */
    fun addListener(callback: ResponseCallback<CheckInResultModel>) {
        checkIn2().subscribe(callback)
    }

    companion object {
        /**
         * lazy builds the instance once, on first access.
         */
        private val shared by lazy { CheckInManager() }

        @JvmStatic
        fun getInstance(): CheckInManager = shared

        // 当天既未进入签到页也未签到时返回 true
        val shouldShowCheckIn: Boolean
            get() {
                val account = LoginAccount
                val lastEnterCheckInTime =
                    toDayNumber(account.userLastEnterCheckInActTime)
                val lastCheckInTime = toDayNumber(account.userLastCheckInTime)
                val now = toDayNumber(System.currentTimeMillis())
                // Both the last page entry and the last check-in must fall on an earlier UTC day
                // than now. A stored timestamp ahead of the clock also hides the prompt.
                return lastEnterCheckInTime < now && lastCheckInTime < now
            }

        fun isDifferentDay(time: Long): Boolean {
            return toDayNumber(time) < toDayNumber(System.currentTimeMillis())
        }

        fun toDayNumber(timestamp: Long): Long {
            // Year, month and day sit in fixed digit positions from most to least significant, so
            // a later day always yields a larger Long.
            val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            // At UTC+8, this day number changes at 08:00 local time.
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date(timestamp)).toLong()
        }

        private fun onCheckInSuccess(it: CheckInResultModel) {
            LoginAccount.userLastCheckInTime = System.currentTimeMillis()
            RxBus.getDefault().post(CheckInEvent())
            RxBus.getDefault().post(GetFlag(true))
        }

        private fun onCheckInPageLoaded(it: CheckInPageModel) {
            // Comparing with true makes a null haveCheckedIn count as not checked in.
            if (it.haveCheckedIn == true && CheckInPageManager.isLoggedIn) {
                LoginAccount.userLastCheckInTime = System.currentTimeMillis()
                RxBus.getDefault().post(CheckInEvent())
                RxBus.getDefault().post(GetFlag(true))
            }
        }


        fun fetchCheckInPage(): o_2<CheckInPageModel> {
            return HttpClient.API.getCheckInPageData()
                .doOnNext {
                    onCheckInPageLoaded(it)
                }
                .compose(RxSchedulers.applyNetworkSchedulers())
        }

        fun checkIn2(): o_2<CheckInResultModel> {
            return HttpClient.API.checkIn()
                .doOnNext {
                    onCheckInSuccess(it)
                }
                .compose(RxSchedulers.applyNetworkSchedulers())
        }

    }
}
