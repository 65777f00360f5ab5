/*
 * Runs a set of independent startup checks for the main screen, such as account activation, family
 * audit and moment prompts, KTV and sing-bubble guides, a delayed daily-task guide and an exposure
 * popup. Each check starts one request or one delayed action and registers its disposable with
 * addDisposable2. Most checks return at once for guest users. Results go to UserPrefs, to
 * AppEventBus events, or to the attached view; the view is read through a null-safe call, so
 * results with no view attached change nothing on screen. lastPromptTime is kept across calls to
 * throttle family prompts to once per hour.
 */
package app.prompts

import app.contract.MainPresenter
import app.core.MelodiApplication as BaseApplication
import app.event.DailyTaskGuideEvent
import app.event.RedDotEvent
import app.family.FamilyNavigator
import app.launcher.ActivityLauncher
import app.net.ResponseCallback
import app.rx.AppEventBus
import app.rx.RxSchedulers
import app.session.UserManager
import app.session.UserPrefs
import com.lorrenia.quasato.bean.ActivateAccountBean
import com.lorrenia.quasato.bean.ExposureBouncedBean
import com.lorrenia.quasato.bean.SingBubbleGuideBean
import com.lorrenia.quasato.detail.bean.FamilyMomentUpdateBean
import com.lorrenia.quasato.guide.ktv.bean.KtvFriendStatusResponse
import com.lorrenia.quasato.message.model.system.UnReadFamilyMsg
import com.lorrenia.quasato.online.bean.BaseResponseBean
import vl0.o_2
import java.util.concurrent.TimeUnit

class GuidePromptPresenter : MainPresenter() {

    /**
     * Time in milliseconds of the last family prompt attempt; starting at 0 means the first check
     * always passes the one-hour window.
     */
    private var lastPromptTime: Long = 0L

    override fun checkAccountActive() {
        // Both failure paths in this callback mark the user as not active, while success only
        // clears the stored need-active flag.
        val request = ActivateAccountCallback()
        BaseApplication.getInstance().api.activateAccount().d(request)
        addDisposable2(request.getDisposable())
    }

    override fun checkFamilyPrompt(needPromptEvenInCabinet: Boolean) {
        if (UserManager.isGuest()) {
            return
        }

        // The window is 3,600,000 ms: with the last attempt at t and now t + 1,800,000, the check
        // returns early unless needPromptEvenInCabinet is true, which bypasses the window.
        if (!needPromptEvenInCabinet && System.currentTimeMillis() - lastPromptTime < 60 * 60 * 1000) {
            // 两次提示的间隔必须大于1小时
            return
        }
        // The timestamp is taken before asking for the dialog, so the hour restarts even when no
        // dialog turns out to be needed.
        lastPromptTime = System.currentTimeMillis()
        // A null result means no audit dialog was started, so there is nothing to register.
        val familyNavigatorDispose = FamilyNavigator.showAuditDialogIfNeeded() ?: return
        addDisposable2(familyNavigatorDispose)
    }

    override fun checkFamilyMomentUpdate() {
        if (UserManager.isGuest()) {
            return
        }

        val callback = FamilyMomentCallback()
        // The stored default moment sort order is sent as the request parameter.
        BaseApplication.getInstance().api.getFamilyMomentUpdate(UserPrefs.getMomentDefaultSort(true)).d(callback)
        addDisposable2(callback.getDisposable())
    }

    override fun loadUnreadFamilyMessages() {
        if (UserManager.isGuest()) {
            return
        }

        val callback = UnReadFamilyMsgCallback()
        BaseApplication.getInstance().api.unReadFamilyMessages.d(callback)
        addDisposable2(callback.getDisposable())
    }

    override fun checkKtvFriendStatus() {
        if (UserManager.isGuest()) {
            return
        }

        val callback = object : ResponseCallback<BaseResponseBean<KtvFriendStatusResponse>>() {

            override fun onNetError(tr: Throwable) {

            }

            override fun onFinish() {
            }

            override fun onSuccess(model: BaseResponseBean<KtvFriendStatusResponse>) {
                // Missing data counts as no red dot.
                val showRedDot = model.data?.isShowRedDot ?: false

                // With no view the index falls back to -1; the red dot is shown only when the
                // server asks for it and the current tab is not index 0.
                val currentViewCount = view?.getCurrentTabIndex() ?: -1

                if (showRedDot && currentViewCount != 0) {
                    view?.showKtvRedDot(showRedDot)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }
        }
        BaseApplication.getInstance().api.apiService.getFriendKtvStatus().p(RxSchedulers.applySchedulers()).d(callback)
        addDisposable2(callback.getDisposable())
    }

    override fun checkSingBubbleGuide() {
        if (UserManager.isGuest()) {
            return
        }
        val callback = object : ResponseCallback<SingBubbleGuideBean>() {
            override fun onFinish() {
            }

            override fun onSuccess(model: SingBubbleGuideBean) {
                view?.showSingBubbleGuide(model)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // The locally stored sing-bubble version goes with the request, and any model returned is
        // passed straight to the view.
        val version = UserPrefs.getSingBubbleVersion2()
        BaseApplication.getInstance().api.checkSingBubble(version).p(RxSchedulers.applySchedulers()).d(callback)
        addDisposable2(callback.getDisposable())
    }

    /**
     * 展示每日任务手指头动画
     */
    override fun showDailyTaskGuide() {
        // Skipped entirely when the launcher reports the guide should be skipped.
        if (ActivityLauncher.shouldSkipGuide()) {
            return
        }
        // At most three guides: stored counts 0, 1 and 2 continue, 3 or more return. The count is
        // read here, not increased.
        if (UserPrefs.getDailyTaskPopGuideCount2() >= 3L) {
            return
        }
        // 延迟10秒后展示每日任务手指头动画
        this.delayPending = true
        // After a 10-second delay a DailyTaskGuideEvent is posted on the app event bus; the
        // delayed action is registered like the request subscriptions.
        addDisposable2(
            o_2.W0(10, TimeUnit.SECONDS)
                .F0 { AppEventBus.getDefault().post(DailyTaskGuideEvent()) }
        )
    }

    private var delayPending: Boolean = false


    private class ActivateAccountCallback : ResponseCallback<ActivateAccountBean>() {
        override fun onNetError(tr: Throwable) {
            UserManager.updateActiveState(false, false)
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: ActivateAccountBean) {
            UserPrefs.setAccountNeedActive(false)
        }

        override fun onApiError(code: Int, message: String) {
            UserManager.updateActiveState(false, false)
        }
    }

    /**
     * Stores whether there is a new family join request and raises red dot event 1 when there is.
     */
    private class FamilyMomentCallback : ResponseCallback<FamilyMomentUpdateBean>() {
        override fun onNetError(tr: Throwable) {
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: FamilyMomentUpdateBean) {
            // A null flag is stored as false; only an explicit true posts the red dot event, and
            // false posts nothing.
            UserPrefs.setHasNewApplyJoinFamily(model.hasApplyJoinFamily ?: false)
            if (model.hasApplyJoinFamily == true) {
                AppEventBus.getDefault().post(RedDotEvent(1, true))
            }
        }

        override fun onApiError(code: Int, message: String) {
        }
    }

    private class UnReadFamilyMsgCallback : ResponseCallback<UnReadFamilyMsg>() {
        override fun onNetError(tr: Throwable) {

        }

        override fun onFinish() {
        }

        override fun onSuccess(model: UnReadFamilyMsg) {
        }

        override fun onApiError(code: Int, message: String) {
        }
    }

    override fun loadExposureBounced(smId: String, countdown: Long) {
        val request = ExposureBouncedCallback(smId, countdown, this)
        // The request body carries only sm_id; countdown stays on the client and is applied in the
        // callback.
        val params = hashMapOf<String, Any>(Pair("sm_id", smId))
        BaseApplication.getInstance().api.publishExposure(params).d(request)
        addDisposable2(request.getDisposable())
    }

    /**
     * Keeps the presenter so the response can reach its view, along with the caller's smId and
     * countdown.
     */
    private class ExposureBouncedCallback(private val smId: String, private val countdown: Long, private val presenter: GuidePromptPresenter) : ResponseCallback<ExposureBouncedBean>() {
        override fun onNetError(tr: Throwable) {
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: ExposureBouncedBean) {
            model.apply {
                this.smId = this@ExposureBouncedCallback.smId
                // A caller countdown of 0 keeps the server's value; for example 5 replaces
                // whatever the server sent with 5.
                if (this@ExposureBouncedCallback.countdown != 0L) {
                    this.countdown = this@ExposureBouncedCallback.countdown
                }
                presenter.view?.showExposureBounced(this)
            }
        }

        override fun onApiError(code: Int, message: String) {
        }
    }
}
