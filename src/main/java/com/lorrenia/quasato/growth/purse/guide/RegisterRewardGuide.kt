/*
 * Shows a registration reward dialog to logged-out users within three days of the creation time
 * passed in. It shows at most once per 24 hours. A login check from the dialog's action reports a
 * successful registration to PurseTaskManager.
 */
package com.lorrenia.quasato.growth.purse.guide

import com.lorrenia.quasato.user.tourist.LoginGuard
import android.annotation.SuppressLint
import android.content.Context
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import guidestate.GuideStateManager
import reward.RewardTipsDialog
import session.UserManager
import app.session.UserPrefs

class RegisterRewardGuide : BaseGuide() {

    companion object {
        fun show(ctx: Context, model: TaskMsgBean, createdOn: Long?) {
            val guide = RegisterRewardGuide()
            guide.updateCreatedOn(createdOn)
            guide.show(ctx, model)
        }
    }

    /**
     * Holds a time in seconds, per the check in shouldShow. A null value is treated as 0.
     */
    private var createdOn: Long? = 0L

    fun updateCreatedOn(createdOn: Long?) {
        this.createdOn = createdOn
    }

    @SuppressLint("CheckResult")
    override fun onDialogAction(dialog: RewardTipsDialog): Boolean {
        // The result of the login check is subscribed here but not stored. Only a successful check
        // triggers onRegister.
        LoginGuard(dialog.context).check()
            .subscribe { success -> onConfirmed(success) }
        return super.onDialogAction(dialog)
    }

    override fun shouldShow(): Boolean {

        if (!GuideStateManager.canShowGuide()) return false
        // 注册时间（秒）超过 3 天后不再显示
        if ((createdOn ?: 0L) * 1000 + 259200000L < System.currentTimeMillis()) return false
        if (UserManager.isLoggedIn()) return false
        // 距上次显示不足 1 天
        if (System.currentTimeMillis() - UserPrefs.lastRegisterRewardGuideShowTime < 86400000L) return false
        return true
    }

    private fun onConfirmed(success: Boolean) {
        if (success) {
            PurseTaskManager.onRegister()
        }
    }

    override fun recordShown() {
        UserPrefs.lastRegisterRewardGuideShowTime = System.currentTimeMillis()
    }

    override fun getGuideName(): String {
        return "RegisterRewardGuide"
    }
}
