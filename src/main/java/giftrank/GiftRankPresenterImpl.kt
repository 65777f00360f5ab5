package giftrank

import android.content.Context
import app.AppComponent
import app.deeplink.DeeplinkRouter
import com.lorrenia.live.model.StarModel
import com.lorrenia.quasato.bean.ProfileGiftRankBean
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import io.reactivex.Observable
import publish.PublishViewModel
import rx.EventBus
import rx.RxSchedulers
import fans.RefreshEvent

/**
 * A user's gift ranks, a page at a time: the stars the user sent gifts to (gift/user/<id>/send) or
 * the gifters who sent the user gifts (gift/user/<id>/receive); each page's callback link gives
 * the next. A row's follow button follows or (after the page's confirmation) unfollows its user.
 */
class GiftRankPresenterImpl(view: GiftRankView?) : BasePresenter<GiftRankView>() {
    private val api get() = AppComponent.getWorkConfiguration().apiClient().apiService
    private val list = ArrayList<StarModel?>()
    private var rankType = gifters()
    private var nextUrl: String? = null
    private var rule: ProfileGiftRankBean? = null

    init {
        view?.let { attachView(it) }
    }

    override fun getViewClass(): Class<*> = GiftRankView::class.java

    fun loadRankList(userId: String, rankType: Int) {
        this.rankType = rankType
        view?.setTitle4(ResourceUtils.getString(if (rankType == stars()) R.string.personal_contribute_new else R.string.personal_top_fans_new))
        view?.showLoading()
        load(if (rankType == stars()) api.getUserSendGiftRankByUserId(userId) else api.getUserReceiveGiftRankByUserId(userId), true)
    }

    /** The first page of a rank without a page to show it: the profile tab's top fans, read by [getTopFans] on [RefreshEvent]. */
    fun loadRank(userId: String, rankType: Int) = loadRankList(userId, rankType)

    fun getTopFans(): List<StarModel> = list.filterNotNull()

    fun loadMore() {
        val url = nextUrl
        if (url == null) {
            view?.setRefreshEnabled(false)
            return
        }
        load(if (rankType == stars()) api.getUserSendGiftRankByCallback(url) else api.getUserReceiveGiftRankByCallback(url), false)
    }

    private fun load(call: Observable<ProfileGiftRankBean>, first: Boolean) {
        addDisposable(call.compose(RxSchedulers.applySchedulers()).subscribe({ page ->
            if (first) list.clear()
            list.addAll(page.userList.orEmpty())
            nextUrl = page.callback?.takeIf { it.isNotEmpty() }
            if (!page.ruleContent.isNullOrEmpty()) {
                rule = page
                view?.showGuideButton()
            }
            view?.hideLoading()
            if (list.isEmpty()) view?.showEmpty() else view?.showRankList(list)
            view?.setRefreshEnabled(nextUrl != null)
            EventBus.getDefault().post(RefreshEvent())
        }, {
            if (first) view?.showError() else view?.setRefreshEnabled(false)
        }))
    }

    /** Follows a user not followed yet; for a followed one the page asks first. */
    fun followStar(model: StarModel?) {
        model ?: return
        if (model.isFollow) view?.showUnfollowDialog(model) else setFollowStar(true, model)
    }

    fun setFollowStar(follow: Boolean, model: StarModel) {
        val uid = model.uid ?: return
        val call = if (follow) UserManager.follow(PAGE, uid) else UserManager.unfollow(PAGE, uid)
        addDisposable(call.compose(RxSchedulers.applySchedulers()).subscribe({
            model.isFollow = follow
            view?.refreshItem(list.indexOf(model))
        }, {}))
    }

    /** A tapped row opens its user's profile. */
    fun onGiftRankAction(position: Int, model: StarModel?) {
        val context = view as? Context ?: return
        model?.uid?.let { DeeplinkRouter.openUserProfile(context, it) }
    }

    fun showRule(title: String?) {
        view?.showAlertDialog(rule?.ruleTitle ?: title, rule?.ruleContent)
    }

    companion object {
        private const val PAGE = "profile_page_starlight_rank"

        /** The gifters who sent the user gifts (top fans). */
        @JvmStatic
        fun gifters(): Int = 0

        /** The stars the user sent gifts to (contributions). */
        @JvmStatic
        fun stars(): Int = PublishViewModel.STAR_MODE.value
    }
}
