/*
 * Requests the automatic daily check-in from the family API unless lastCheckInTime2 falls on the
 * current day. On success it posts GetFlag(true) and shows a check-in dialog over the current
 * activity, provided that activity is a live FragmentActivity. Dismissing that dialog opens the
 * reward list fragment for the same data bean, so the two dialogs appear in sequence.
 */
package app.family

import account.AccountManager2
import androidx.fragment.app.FragmentActivity
import app.session.UserPrefs
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogHomeCheckInFragment
import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogHomeRewardListFragment
import com.lorrenia.quasato.familylib.ui.OnCheckInDismissListener
import app.core.state.GetFlag
import eventbus.AppEventBus
import family.FamilyRouter
import familyapi.ApiClientHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ResponseCallback

object FamilyTaskDialogHelper {
    // 是否有正在请求的任务
    private var checkInPending = false

    /**
     * No dialog appears unless the current activity is a FragmentActivity that FamilyRouter
     * reports alive. lastCheckInTime is written only when the dialog is shown.
     */
    private fun openCheckInDialog(bean: FamilyTaskCheckInDialogDataBean) {
        (AccountManager2.getInstance().getCurrentActivity() as? FragmentActivity)?.let {
            if (FamilyRouter.isActivityAlive(it)) {
                FamilyTaskDialogHomeCheckInFragment.show(it, bean, FamilyCheckInDismissCallback(bean))
                UserPrefs.instance.lastCheckInTime = System.currentTimeMillis()
            }
        }
    }

    private fun openRewardList(bean: FamilyTaskCheckInDialogDataBean) {
        (AccountManager2.getInstance().getCurrentActivity() as? FragmentActivity)?.let {
            if (FamilyRouter.isActivityAlive(it)) {
                val fragment = FamilyTaskDialogHomeRewardListFragment.factory.newInstance(bean)
                fragment.showSafely(it.supportFragmentManager, "FamilyTaskDialogHomeRewardListFragment")
            }
        }
    }

    /**
     * Carries the bean from the check-in dialog to the reward list opened on dismissal.
     */
    class FamilyCheckInDismissCallback(private val bean: FamilyTaskCheckInDialogDataBean) : OnCheckInDismissListener {
        override fun onDismiss() {
            openRewardList(bean)
        }
    }


    fun autoCheckIn() {
        // Returns early while checkInPending is true, or when lastCheckInTime2 falls on the same
        // day as now.
        if (checkInPending) return
        if (DateFormatter.isSameDay(System.currentTimeMillis(), UserPrefs.instance.lastCheckInTime2)) return
        ApiClientHolder
            .instance
            .api()
            .homeTaskAutoCheckIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(FamilyCheckInFetchCallback())
    }

    class FamilyCheckInFetchCallback : ResponseCallback<FamilyTaskCheckInDialogBean>() {
        override fun onFinish() {
            // The flag is cleared whatever the outcome; API and network errors are otherwise
            // silent.
            checkInPending = false
        }

        override fun onApiError(code: Int, msg: String?) {
        }

        override fun onNetError(error: Throwable) {
        }

        override fun onSuccess(model: FamilyTaskCheckInDialogBean?) {
            // GetFlag(true) is posted even when the response has no data and no dialog is shown.
            AppEventBus.get().post(GetFlag(true))
            model?.data?.let {
                openCheckInDialog(it)
            }
        }
    }
}
