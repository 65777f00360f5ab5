/*
 * Loads a family's home page data, decides whether to show a guide dialog, and keeps the page in
 * step with EventBus events. attachView subscribes to the events, and each event that concerns the
 * family id from the launching intent triggers loadGuide. loadGuide fetches the home bean, pushes
 * header and role updates, and hands the result to the view. Guide decisions in showGuideIfNeeded
 * read timestamps and counters from AppPrefs and UserPrefs and may start a privilege or
 * title-guide request. The last successfully loaded bean is kept in familyHome and is consulted
 * when an ownership-transfer event arrives.
 */
package com.lorrenia.quasato.familylib.presenter

import api.ApiClientHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.bean.FamilyCloseGuideRequest
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean
import com.lorrenia.quasato.familylib.bean.FamilyPrivilegeBean
import com.lorrenia.quasato.familylib.bean.FamilyTitleGuideBean
import com.lorrenia.quasato.familylib.utils.ActivityStack
import family.FamilyGuidePresenter
import family.FamilyHomeView
import family.model.FamilyIdRequest
import family.model.FamilyJoinIds
import family.model.FamilyMemberRole2
import family.model.FamilyTransferIds
import java.util.concurrent.TimeUnit
import app.prefs.AppPrefs
import refresh.FamilyRefreshEvent
import response.ContestResponse
import rxutil.EventBus
import rxutil.RxSchedulers
import schedulers.MainSchedulers
import app.session.UserManager
import app.session.UserPrefs
import timeutil.TimeUtils

class FamilyHomePresenter : FamilyGuidePresenter() {

    /**
     * Family id from the "id" intent extra, read once on first use; getGuideUrl returns it, and it
     * keys the API calls, event filters and cache.
     */
    private val familyId by lazy { getIntent2()?.getStringExtra("id") }
    val inviteCode: String? by lazy { getIntent2()?.getStringExtra("invite_code") }
    /**
     * Null when there is no intent; loadGuide treats both null and false as not a moment update
     * and still evaluates guides.
     */
    private val momentUpdateFlag by lazy { getIntent2()?.getBooleanExtra("isMomentUpdate", false) }

    /**
     * Set only in loadGuide's onSuccess and null until then, so a transfer event before the first
     * successful load always takes the reload branch.
     */
    private var familyHome: FamilyHomeBean? = null

    /**
     * Upper bound for AppPrefs.cacheVersion in the title-guide checks: a value of 2 still
     * qualifies, 3 does not.
     */
    private val guideMaxCount = 2
    private val oneDayMillis = TimeUnit.DAYS.toMillis(1)

    /**
     * Returns true when the privilege request was started, not when a dialog was shown; a response
     * with null privilegeInfo shows nothing, yet the caller still skips the elder branch.
     */
    private fun tryLoadPrivileges(): Boolean {
        val shouldShow = UserPrefs.shouldShowFamilyPrivilege2 && TimeUtils.isDifferentDay(UserPrefs.lastFamilyGuideDialogShowTime2)
        if (shouldShow) {
            addDisposable2(ApiClientHolder.apiService.getFamilyPrivileges()
                .compose(RxSchedulers.io())
                .subscribeWith(object : ResponseCallback<FamilyPrivilegeBean>() {
                    override fun onSuccess(bean: FamilyPrivilegeBean?) {
                        if (bean?.privilegeInfo != null) {
                            AppPrefs.setFamilyGuideShowTime(System.currentTimeMillis())
                            view?.showPrivilege(bean)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                    }

                    override fun onFinish() {
                    }

                    override fun onFailure(tr: Throwable) {
                    }

                })
                .disposable()
            )
            return true
        }
        return false
    }

    /**
     * Stores the current time as the guide show time before asking the view to open the guide
     * dialog.
     */
    private fun recordGuideShown() {
        AppPrefs.setFamilyGuideShowTime(System.currentTimeMillis())
        view?.showGuideDialog()
    }

    private fun loadTitleGuide(bean: FamilyHomeBean) {
        // Requires all four: no title yet, cacheVersion at most guideMaxCount, and both
        // AppPrefs.recordTime and UserPrefs.lastFamilyGuideDialogShowTime2 on a different day
        // according to TimeUtils.isDifferentDay.
        val shouldShow = bean.family?.hasTitle != true && AppPrefs.cacheVersion <= guideMaxCount && TimeUtils.isDifferentDay(AppPrefs.recordTime) && TimeUtils.isDifferentDay(UserPrefs.lastFamilyGuideDialogShowTime2)
        if (shouldShow) {
            ApiClientHolder.apiService.familyTitleGuide(bean.family?.id)
                .compose(RxSchedulers.io())
                .subscribeWith(object : ResponseCallback<FamilyTitleGuideBean>() {
                    override fun onSuccess(bean: FamilyTitleGuideBean?) {
                        if (bean != null) {
                            AppPrefs.setFamilyGuideShowTime(System.currentTimeMillis())
                            view?.showTitleGuide(bean)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                    }

                    override fun onFinish() {
                    }

                    override fun onFailure(tr: Throwable) {
                    }
                })
                ?.let { addDisposable2(it.disposable()) }
        }
    }

    /**
     * True once at least one day (86,400,000 ms) has passed since the time stored in
     * AppPrefs.sessionDuration; a stored value from 10 hours ago returns false.
     */
    private fun isGuideCooldownPassed(): Boolean {
        return System.currentTimeMillis() - AppPrefs.sessionDuration >= oneDayMillis
    }

    private fun showGuideIfNeeded(bean: FamilyHomeBean) {
        // Missing family data counts as false for each flag, so a bean without family shows no
        // guide.
        val isFamily = bean.family?.isInFamily ?: false
        val isOwner = bean.family?.isOwner ?: false
        val isElder = bean.family?.isElder ?: false
        // Checked before any role logic, so no guide dialog or privilege request starts within the
        // cooldown.
        if (!isGuideCooldownPassed()){
            return
        }
        // 已加入家族： 族长
        if (isFamily) {
            if (isOwner) {
                // For owners the migrated flag chooses between the local guide dialog and the
                // server title guide; loadTitleGuide still applies its own checks.
                if (AppPrefs.isMigrated) {
                    recordGuideShown()
                } else {
                    loadTitleGuide(bean)
                }
            } else {
                val isLoadPrivilege = tryLoadPrivileges()
                // 非族长：先尝试加载特权引导
                if (!isLoadPrivilege) {
                    // 长老 未获得称号
                    if (isElder) {
                        if (AppPrefs.isMigrated) {
                            recordGuideShown()
                        } else {
                            if (bean.family?.hasTitle != true) {
                                // Repeats part of loadTitleGuide's condition; loadTitleGuide
                                // additionally checks the UserPrefs dialog time.
                                if (AppPrefs.cacheVersion <= guideMaxCount && TimeUtils.isDifferentDay(AppPrefs.recordTime)) {
                                    loadTitleGuide(bean)
                                }
                            }
                        }
                    }
                    // 普通家族成员 不做任何处理
                }
            }
        }
    }


    /**
     * Each subscription is registered with addDisposable2. Join and transfer events pass only when
     * the user id matches UserManager.uid and the family id matches this page's id;
     * FamilyIdRequest compares the family id in its handler, and FamilyRefreshEvent always
     * reloads.
     */
    private fun subscribeEvents() {
        // 监听加入家族事件
        addDisposable2(EventBus.bus().toObservable(FamilyJoinIds::class.java)
            .filter { it.uid == UserManager.uid && it.familyId == getGuideUrl() }
            .observeOn(MainSchedulers.main())
            .subscribe {
                // With no invite code the view is told the code is empty instead of the page being
                // reloaded.
                val empty = inviteCode.isNullOrEmpty()
                if (empty) {
                    view?.setInviteCodeEmpty(true)
                } else {
                    loadGuide()
                }
            })

        // 监听族长 转移
        addDisposable2(EventBus.bus().toObservable(FamilyTransferIds::class.java)
            .filter { it.uid == UserManager.uid && it.familyId == getGuideUrl() }
            .subscribeOn(MainSchedulers.main())
            .subscribe {
                // Uses the last loaded bean: if it showed this user as owner the view is finished,
                // otherwise the page reloads.
                if (familyHome?.family?.isOwner == true) {
                    // 族长 转移 走
                    view?.onFinish()
                } else {
                    loadGuide()
                }
            })

        // 其它需要刷新页面的操作
        addDisposable2(EventBus.bus().toObservable(FamilyRefreshEvent::class.java)
            .subscribeOn(MainSchedulers.main())
            .subscribe {
                loadGuide()
            })

        // 事件中的家族为当前家族时刷新
        addDisposable2(EventBus.bus().toObservable(FamilyIdRequest::class.java)
            .subscribeOn(MainSchedulers.main())
            .subscribe {
                if (it.familyId == getGuideUrl()) {
                    loadGuide()
                }
            })
    }

    /**
     * Events are subscribed only after super.attachView returns.
     */
    override fun attachView(view: FamilyHomeView) {
        super.attachView(view)
        subscribeEvents()
    }

    override fun getGuideUrl() = familyId

    /**
     * Sends the guide's type to closeFamilyGuide; GuideCloseSubscriber discards the response, so
     * nothing further happens in the view.
     */
    override fun showGuide(guide: FamilyHomeBean.FamilyGuide) {
        // 调用：家族引导关闭接口
        addDisposable2(ApiClientHolder.apiService.closeFamilyGuide(FamilyCloseGuideRequest(guide.type))
            .compose(RxSchedulers.io())
            .subscribeWith(GuideCloseSubscriber())
            .disposable()
        )
    }

    override fun loadGuide() {
        // The doOnNext side effects run for each bean emitted by the network call, ahead of the
        // RxSchedulers.cache step. The cache key joins the id and AppPrefs.cacheSuffix: id "42"
        // gives "family_home_42" followed by the suffix, and a null id becomes "null" in the key.
        val disposable = ApiClientHolder.apiService.getFamilyHome(getGuideUrl())
            .compose(RxSchedulers.io())
            .doOnNext {
                if (momentUpdateFlag != true) {
                    // Skipped only when the page was opened with isMomentUpdate set to true.
                    showGuideIfNeeded(it)
                }
                view?.showHeader(it)
                // 同步家族成员更新
                EventBus.bus().post(FamilyMemberRole2(UserManager.uid, it.family?.id, it.family?.role))
            }
            .compose(RxSchedulers.cache("family_home_" + getGuideUrl() + AppPrefs.cacheSuffix, FamilyHomeBean::class.java))
            .subscribeWith(object : ResponseCallback<FamilyHomeBean>() {
                override fun onError(code: Int, message: String) {
                    when (code) {

                        // 用户已经加入家族
                        1100016 -> {
                            // Posts a role update with a null role so listeners see this user's
                            // role in this family cleared.
                            EventBus.bus().post(FamilyMemberRole2(UserManager.uid, getGuideUrl(), null))
                            view?.onAlreadyInFamily(message)
                        }
                        else -> {
                            view?.onFail(message)
                        }
                    }
                }

                override fun onFinish() {
                    view?.hideLoading()
                }

                override fun onFailure(tr: Throwable) {
                    view?.onFail(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: FamilyHomeBean) {
                    familyHome = model
                    val user = UserManager.currentUser
                    // Copies the role type onto the current user, when one is signed in, before
                    // the view renders the home.
                    user?.familyRoleId = model.family?.role?.type

                    view?.showHome(model)
                }
            })
            .disposable()
        addDisposable2(disposable)
    }

    override fun confirmGuide() {
        // Sends the join request with the family id and the invite code, which may be null.
        val disposable = ApiClientHolder.familyJoinInfo(getGuideUrl(), inviteCode)
            .compose(RxSchedulers.io())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onSuccess(model: ContestResponse) {
                }

                override fun onError(code: Int, message: String) {
                    view?.onFail(message)
                }

                override fun onFinish() {
                }

                override fun onFailure(tr: Throwable) {
                    view?.onFail(ResourceUtils.getString(R.string.network_error))
                }
            })
            .disposable()
        addDisposable2(disposable)
        // Recorded right after the request is subscribed, without waiting for its result.
        ActivityStack.recordPage(getGuideUrl(), "familyhomepage", null)
    }


    /**
     * Ignores every outcome of the close-guide request.
     */
    class GuideCloseSubscriber : ResponseCallback<ContestResponse>() {
        override fun onSuccess(model: ContestResponse) {
        }

        override fun onError(code: Int, message: String) {
        }

        override fun onFinish() {
        }

        override fun onFailure(tr: Throwable) {
        }
    }
}
