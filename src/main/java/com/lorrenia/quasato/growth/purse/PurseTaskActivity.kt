/*
 * Shows a reward tip dialog for the TaskMsgBean passed in the intent extras under PARAM_TASK_INFO,
 * and finishes the activity when that dialog is dismissed. If no bean arrives, the activity
 * finishes at once. If the bean has no deep link, tapping outside cannot close the dialog, and
 * finishOnTimer ends the activity after 5 seconds. Every finish plays a fade transition and calls
 * DisposableHub.onPurseTaskClosed.
 */
package com.lorrenia.quasato.growth.purse

import account.AccountManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import hub.DisposableHub
import reward.RewardTipsDialog
import vl0.o_2
import zl0.b_2
import java.util.concurrent.TimeUnit

class PurseTaskActivity : SMBaseActivity() {

    companion object

    private val taskBean by lazy { intent?.extras?.get("PARAM_TASK_INFO") as? TaskMsgBean }
    private val taskName by lazy { intent?.extras?.get("PARAM_TASK_NAME") as? String }

    private fun showTaskDialog(context: Context, bean: TaskMsgBean) {
        val dialog = RewardTipsDialog(context, R.style.RewardDialog)
        dialog.setTitle(bean.text)
        dialog.setImageUrl(bean.image)
        dialog.setMoney(bean.awardMoney)
        dialog.setActionText(bean.buttonText)
        dialog.setActionUrl(bean.deepLink)

        dialog.setPageName("cashtaskfinish")
        // taskName comes from PARAM_TASK_NAME; when that extra is absent, the string template
        // yields the dialog name mission_null.
        dialog.setDialogName("mission_$taskName")
        dialog.setShowPage(AccountManager.getInstance().getCurrentPage())
        dialog.setOnDismissListener(::finishOnDismiss)

        if (taskBean?.deepLink.isNullOrBlank()) {
            dialog.setCanceledOnTouchOutside(false)
        }

        dialog.show()
    }

    private fun finishOnDismiss(dialog: DialogInterface?) {
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        DisposableHub.onPurseTaskClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.setBackgroundColor(ResourceUtils.getColor(R.color.c_black_25))
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a TaskMsgBean, leaves taskBean null, so the activity
        // finishes without showing a dialog.
        taskBean?.let { showTaskDialog(this, it) } ?: finish()
        if (taskBean?.deepLink.isNullOrBlank()) {
            timerDisposable = o_2.just(0)
                .delay(5, TimeUnit.SECONDS)
                .subscribe(::finishOnTimer)
        }
    }

    override fun registerNotifier() {

    }

    private var timerDisposable: b_2? = null
    private fun finishOnTimer(value: Int) {
        finish()
    }

    /**
     * Disposing here keeps the 5-second timer from calling finish after the activity is destroyed.
     */
    override fun onDestroy() {
        timerDisposable?.dispose()
        super.onDestroy()
    }
}
