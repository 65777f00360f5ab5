/*
 * Loads a message list, turns each server response into list models and keeps three lists for
 * display: message rows, recommended users and top rows. The first page comes from the cache key
 * and fetchMessages; later pages come from getMoreMessages using the cursor saved from each
 * response's callback. Each result goes through convertFirstData or convertMoreData, then a
 * ResponseCallback updates the shared lists and calls showModels, which rebuilds the whole row
 * list. Ads from the optional ListViewHolder are merged into the message rows, and FollowEvent
 * posts update the follow state of recommended users.
 */
package com.lorrenia.quasato.message.presenter

import account.UserManager
import listholder.ListViewHolder
import am0.h_2
import android.text.TextUtils
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.api.HttpClient
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ignoreResult
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageResponseBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.system.SystemCommonModel
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import converter.MessageModelConverter
import app.deeplink.DeepLinks
import cache.CacheManager
import bus.EventBus
import rx.RxSchedulers
import kotlin.jvm.internal.Ref
import messagebutton.ButtonModel
import messagecenter.MessageListPresenter
import app.messagecenter.SystemMessagePresenter
import app.messagecenter.SystemMessageView
import messagetype.MessageTypeUtils
import app.message.ui.FriendRecommendTitleAdapter
import network.ResponseCallback
import vl0.o_2

abstract class BaseMessagePresenter(private var mAdPager: ListViewHolder? = null, private val currentPageName: String? = null) : MessageListPresenter() {

  /**
   * Gate for loading more: loadData and refreshData clear it when a request starts, and their
   * onFinish sets it again, so only one more-page request runs at a time and none runs before the
   * first page finishes.
   */
  private var pendingRefresh = false
  private var taskListBean = false
  /**
   * Paging cursor taken from MessageResponseBean.callback; an empty or null value means there are
   * no more pages (see hasMore).
   */
  private var taskBean: String? = null
  /**
   * True until the first first-page request finishes; while true, loadData reads the cache and
   * then the network without checking the cache first, and an empty user list clears the
   * recommended users.
   */
  private var dialogShowing = true
  /**
   * Message rows as Any, so native ads and ButtonModel entries can sit among the converted models.
   */
  private val userBank: ArrayList<Any> by lazy { arrayListOf<Any>() }
  /**
   * Section title row shown above the recommended users, built once with the friend recommend deep
   * link.
   */
  private val loadingHelperLazy by lazy { FriendRecommendTitleAdapter.Model(ResourceUtils.getString(R.string.message_friend_recommend_title), "", DeepLinks.friendRecommendLink()) }
  private val familyMallUrl: MutableList<FollowStates.FollowState> by lazy { arrayListOf<FollowStates.FollowState>() }
  private val taskItemsLazy: MutableList<BaseModel> by lazy { arrayListOf<BaseModel>() }
  /**
   * Key used both to read the cached first page and to store each non-empty network response.
   */
  protected abstract fun getCacheKey(): String

  /**
   * hasCache is passed through from the caller: true only when onCacheCheckComplete found a
   * non-empty cached response.
   */
  protected abstract fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean>

  /**
   * When this returns null or an empty list, both converters fall back to the unfiltered message
   * list.
   */
  open fun filterMessages(dataBean: List<MessageItemBean>?, isInitLoadData: Boolean): ArrayList<MessageItemBean>? = groupMessageItems(dataBean, isInitLoadData)

  /** The messages with their section rows (the following list's today, recent, earlier); null keeps them as they are. */
  open fun groupMessageItems(listBean: List<MessageItemBean>?, isInitLoadData: Boolean): ArrayList<MessageItemBean>? = null
  private val helperLazy by lazy { MessageModelConverter() }
  /**
   * Only gates the "no more data" footer in showModels.
   */
  open fun isUnlocked() = true
  /**
   * 获取加载界面显示文本
   */
  private fun createLoadMoreModel() = LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))

  private fun createNoMoreModel() = NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))

  /**
   * 根据当前消息类型返回关注来源
   */
  private fun getFollowSource(): String = when (MessageTypeUtils.currentType()) {
    "notification_you"       -> "message_you"
    "notification_following" -> "message_following"
    else                     -> ""
  }

  private fun getModelConverter(): MessageModelConverter = helperLazy

  private fun getRecommendTitle(): FriendRecommendTitleAdapter.Model = loadingHelperLazy

  /**
   * Only for system message lists. For models [common A, ad, common B], A gets isShowSpaceLine =
   * true; an ad at index 0 or after a non-common row changes nothing.
   */
  private fun markDividersAboveAds() {
    if (this is SystemMessagePresenter) {
      getModels().forEachIndexed { index, any ->
        if (any is NativeAdBean && index > 0) {
          //判断广告的上面的数据,为常规的数据类型，显示分割线
          val needShowLineModel = getModels()[index - 1]
          if (needShowLineModel is SystemCommonModel) {
            needShowLineModel.isShowSpaceLine = true
          }

        }
      }
    }
  }

  /**
   * Emits true only for a non-empty cached response.
   */
  private fun checkCache(cacheKey: String): o_2<Boolean> = RxSchedulers.loadCache(cacheKey, MessageResponseBean::class.java).map { t ->
    !t.isEmpty()
  }

  /**
   * 列表是否加载了数据
   */
  private fun hasData(): Boolean = getModels().isNotEmpty() || getRecommendUsers().isNotEmpty() || getTopModels().isNotEmpty()

  /**
   * True when the cursor is a non-empty string, for example "abc"; null or "" means no more pages.
   */
  private fun hasMore() = !TextUtils.isEmpty(taskBean)

  /**
   * Records the cache check result; the BooleanRef starts false, so if no value arrives before
   * completion the network-only path is taken.
   */
  private fun onCacheChecked(hasCache: Ref.BooleanRef, cached: Boolean) {
    hasCache.element = cached
  }

  // 有缓存时：列表已有数据只请求网络，否则先读缓存再请求网络
  private fun onCacheCheckComplete(hasCache: Ref.BooleanRef, isUserPullRefresh: Boolean, subscriber: ResponseCallback<Pair<List<BaseModel>, ButtonModel?>>) {
    (if (hasCache.element)
      if (hasData())
        loadFromNetwork(true, isUserPullRefresh)
      else
        loadCacheThenNetwork(true, isUserPullRefresh)
    else
      loadFromNetwork(false, isUserPullRefresh))
        .map(contentContainerProp)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(subscriber)
    // Whichever source is chosen, each emitted pair is converted by convertFirstData before
    // reaching the first-page subscriber.
    addDisposable(subscriber.getDisposable())
  }

  /**
   * Non-empty responses are written to the cache, so the next checkCache can return true; the
   * paired ButtonModel is always null here.
   */
  private fun loadFromNetwork(hasCache: Boolean, isUserPullRefresh: Boolean): o_2<Pair<MessageResponseBean, ButtonModel?>> = fetchMessages(hasCache).doOnNext { bean ->
    if (!bean.isEmpty()) {
      ignoreResult(CacheManager.getInstance().put(getCacheKey(), bean))
    }
  }.map { Pair<MessageResponseBean, ButtonModel?>(it, null) }

  private fun onCacheCheckError(error: Throwable) {

  }

  /**
   * Joins the cache read and the network request, with the cache read first in argument order;
   * each emitted response is converted separately.
   */
  private fun loadCacheThenNetwork(hasCache: Boolean, isUserPullRefresh: Boolean): o_2<Pair<MessageResponseBean, ButtonModel?>> {
    return o_2.concat(RxSchedulers.loadCache(getCacheKey(), MessageResponseBean::class.java).map { Pair<MessageResponseBean, ButtonModel?>(it, null) }, loadFromNetwork(hasCache, isUserPullRefresh))
  }

  /**
   * Converts a later page: it always overwrites the cursor, so a response with an empty callback
   * ends paging.
   */
  private fun convertMoreData(responseBean: MessageResponseBean): List<BaseModel> {
    taskBean = responseBean.callback
    val itemModels = ArrayList<BaseModel>()
    var messageList = responseBean.messageList
    if (this is SystemMessagePresenter) {
      messageList = sortByReadState(messageList)
    }
    updateRecommendUsers(responseBean)
    // isInitLoadData is false here, unlike the first page, so subclasses can group later pages
    // differently.
    val filteredList = filterMessages(messageList, false)
    if (!isNullOrEmptyList(filteredList)) {
      if (filteredList != null) {
        val itemsTemp = filteredList.map { getModelConverter().toModel(it) }.filterNotNull()
        itemModels.addAll(itemsTemp)
      }
    } else if (messageList != null) {
      val itemsTemp = messageList.map { getModelConverter().toModel(it) }.filterNotNull()
      itemModels.addAll(itemsTemp)
    }
    // Visitor entries are added as they are, after the message rows.
    responseBean.visitorList?.let { itemModels.addAll(it) }
    return itemModels
  }

  /**
   * Converts a first-page response: it refreshes top rows and recommended users, then builds
   * visitor rows followed by message rows.
   */
  private fun convertFirstData(pairBean: Pair<MessageResponseBean, ButtonModel?>): Pair<List<BaseModel>, ButtonModel?> {
    val responseBean = pairBean.first
    // The cursor changes only when the response has messages or visitors, so an empty response
    // keeps the previous cursor.
    if (!isNullOrEmptyList(responseBean.messageList) || !isNullOrEmptyList(responseBean.visitorList)) {
      taskBean = responseBean.callback
    }
    updateTopModels(responseBean)
    updateRecommendUsers(responseBean)

    // 创建数据源
    val itemModels = ArrayList<BaseModel>()
    var messageList = responseBean.messageList
    if (this is SystemMessagePresenter) {
      messageList = sortByReadState(messageList)
    }
    // Visitor rows go before the message rows.
    if (this is VisitorMessagePresenter) {
      itemModels.addAll(buildVisitorItems(responseBean))
    }

    val filteredList = filterMessages(messageList, true)
    if (!isNullOrEmptyList(filteredList)) {
      if (filteredList != null) {
        val itemsTemp = filteredList.map { getModelConverter().toModel(it) }.filterNotNull()
        itemModels.addAll(itemsTemp)
      }
    } else if (messageList != null) {
      val itemsTemp = messageList.map { getModelConverter().toModel(it) }.filterNotNull()
      itemModels.addAll(itemsTemp)
    }

    return Pair<List<BaseModel>, ButtonModel?>(itemModels, pairBean.second)
  }

  /**
   * 将消息按已读状态排序：
   * 未读消息在前，已读消息在后，
   * 每组的最后一条显示分割线
   */
  private fun sortByReadState(listBean: MutableList<MessageItemBean>?): MutableList<MessageItemBean>? {
    // Stable split by read state: [read1, unread1, read2, unread2] becomes [unread1, unread2,
    // read1, read2], with the space line on unread2 and read2 only; null input returns null.
    val noReadBeans = ArrayList<MessageItemBean>()
    val hasReadBeans = ArrayList<MessageItemBean>()
    listBean?.apply {
      forEach {
        if (!it.isRead) {
          noReadBeans.add(it)
        } else {
          hasReadBeans.add(it)
        }
      }
    }
    // The passed list is refilled in place, so the response bean's own list is reordered too.
    listBean?.clear()
    noReadBeans.apply {
      if (isNotEmpty()) {
        val size = noReadBeans.size - 1
        if (size >= 0) {
          noReadBeans.forEachIndexed { index, itemBean ->
            itemBean.setIsShowSpaceLine(index == size)
          }
        }
        listBean?.addAll(noReadBeans)
      }
    }

    hasReadBeans.apply {
      if (isNotEmpty()) {
        val size = hasReadBeans.size - 1
        if (size >= 0) {
          hasReadBeans.forEachIndexed { index, itemBean ->
            itemBean.setIsShowSpaceLine(index == size)
          }
        }
        listBean?.addAll(hasReadBeans)
      }
    }

    return listBean
  }

  /**
   * A non-empty user list replaces the recommended users.
   */
  private fun updateRecommendUsers(responseBean: MessageResponseBean?) {
    if (responseBean == null) return
    if (!isNullOrEmptyList(responseBean.userList)) {
      getRecommendUsers().clear()
      addRecommendUsers(responseBean.userList)
    } else if (dialogShowing) {
      getRecommendUsers().clear()
    }
  }

  /**
   * Top rows are always cleared, then refilled with the non-null converted items, so a response
   * without a top list removes them.
   */
  private fun updateTopModels(responseBean: MessageResponseBean?) {
    if (responseBean == null) return
    getTopModels().clear()
    if (!isNullOrEmptyList(responseBean.topList)) {
      responseBean.topList!!.mapNotNullTo(getTopModels()) { getModelConverter().toModel(it) }
    }
  }

  private fun loadDataDone(button: ButtonModel?) {

  }

  /**
   * Copies each UserModel into a FollowState, with stageName shown as nickName.
   */
  private fun addRecommendUsers(list: List<UserModel>?) {
    list?.map {
      FollowStates.FollowState().apply {
        userID = it.userID
        nickName = it.stageName
        recommendReason = it.recommendReason
        avatar = it.avatar
        isFollow = it.isFollowed
        verifiedInfo = it.verifiedInfo
        vipLevel = it.vipLevel
        isHideVipTag = it.isHideVipTag
        userLevel = it.userLevel
        honourIcon = it.honourIcon
      }
    }?.let { getRecommendUsers().addAll(it) }
  }

  override fun showToast(message: String?) {
    view?.showToast(message)
  }

  protected fun getHttpClient(): HttpClient = taskHeaderUserViewProp

  /** The API client under the name the list presenters read. */
  protected val mHttpClient: HttpClient get() = getHttpClient()

  /**
   * Created on first use from the app component and cast to HttpClient.
   */
  private val taskHeaderUserViewProp: HttpClient by lazy { AppComponent.getInstance().getApiClient() as HttpClient }
  protected fun isDialogShowing() = dialogShowing

  /**
   * A null or empty id does nothing; only failures are handled, by toasts in
   * FollowActionSubscriber.
   */
  override fun followUser(userId: String?) {
    if (userId.isNullOrEmpty()) return
    val subscriber = FollowActionSubscriber()
    UserManager.follow(getFollowSource(), userId!!).subscribe(subscriber)
    addDisposable(subscriber.getDisposable())
  }

  protected fun getModels(): ArrayList<Any> = userBank

  protected fun getRecommendUsers(): MutableList<FollowStates.FollowState> = familyMallUrl

  protected fun getTopModels(): MutableList<BaseModel> = taskItemsLazy

  /**
   * Releasing and dropping the ad holder makes later ad callbacks, which go through mAdPager?.let,
   * do nothing.
   */
  override fun destroy(isChangeAccount: Boolean) {
    super.destroy(isChangeAccount)
    mAdPager?.release()
    mAdPager = null
  }

  /**
   * Loads the first page, either for the first time or for a refresh.
   */
  override fun loadData(isUserPullRefresh: Boolean) {
    pendingRefresh = false
    // Load-more stays off while nothing is shown yet.
    view?.setLoadMoreEnabled(hasData())

    // The first load is handled like a user pull refresh, which allows ButtonModel rows to be
    // removed when the response is empty.
    val subscriber = createFirstPageSubscriber(dialogShowing || isUserPullRefresh)
    if (dialogShowing) {
      loadCacheThenNetwork(false, isUserPullRefresh)
          .map(contentContainerProp)
          .compose(RxSchedulers.applySchedulers())
          .subscribe(subscriber)
      addDisposable(subscriber.getDisposable())
    } else {
      // After the first load: check the cache, then choose the source in onCacheCheckComplete.
      val hasCache = Ref.BooleanRef()
      checkCache(getCacheKey())
          .compose(RxSchedulers.applySchedulers())
          .subscribe({ onCacheChecked(hasCache, it) },
              { onCacheCheckError(it) },
              { onCacheCheckComplete(hasCache, isUserPullRefresh, subscriber) })
    }
    // The following page gets no ads. An ad result is merged only when rows exist and insertAds
    // reports a change, and refresh is enabled just around the redraw.
    if (currentPageName != "notification_following") {
      // 插入广告
      mAdPager?.let { adPager ->
        adPager.onRefreshAdLoaded { loaded ->
          if (getModels().isNotEmpty() && adPager.insertAds(getModels(), loaded)) {
            markDividersAboveAds()
            view?.setRefreshEnabled(true)
            showModels()
            view?.setRefreshEnabled(false)
          }
        }
      }
    }
  }

  /**
   * Loads the next page only when the gate is set and a cursor exists.
   */
  override fun refreshData() {
    if (pendingRefresh && hasMore()) {
      // Cleared at once so repeated calls cannot start a second request before onFinish.
      pendingRefresh = false
      val responseCallback = object : ResponseCallback<List<BaseModel>>() {
        override fun onFinish() {
          setPendingRefresh(true)
          showModels()
          view?.hideEmptyState()
        }

        override fun onSuccess(result: List<BaseModel>?) {
          if (!result.isNullOrEmpty()) {
            view?.showContent()
            getModels().addAll(result)
            mAdPager?.let {
              // Later pages pass false to insertAds, while the first page passes true.
              if (it.insertAds(getModels(), false)) {
                markDividersAboveAds()
              }
            }
          }
        }

        override fun onApiError(code: Int, message: String?) {

        }

        override fun onNetError(error: Throwable) {
        }
      }
      // Ads loaded during load-more are merged the same way, again skipping the following page.
      if (currentPageName != "notification_following") {
        mAdPager?.let { adPager ->
          adPager.onLoadMoreAdLoaded { loaded ->
            if (getModels().isNotEmpty() && adPager.insertAds(getModels(), loaded)) {
              markDividersAboveAds()
              view?.showContent()
              showModels()
            }
          }
        }
      }
      getHttpClient().getMoreMessages(taskBean)
          .map(rvListProp)
          .compose(RxSchedulers.applySchedulers())
          .subscribe(responseCallback)
      addDisposable(responseCallback.getDisposable())
    }
  }

  /**
   * Passed to map in refreshData to convert each later page.
   */
  private val rvListProp = h_2<MessageResponseBean, List<BaseModel>> { responseBean ->
    convertMoreData(responseBean)
  }
  /**
   * Passed to map for every first-page source.
   */
  private val contentContainerProp = h_2<Pair<MessageResponseBean, ButtonModel?>, Pair<List<BaseModel>, ButtonModel?>> { pairBean ->
    convertFirstData(pairBean)
  }

  /**
   * isUserPullRefresh decides whether an empty response with a button removes the ButtonModel
   * rows.
   */
  private fun createFirstPageSubscriber(isUserPullRefresh: Boolean) = object : ResponseCallback<Pair<List<BaseModel>, ButtonModel?>>() {

    override fun onApiError(code: Int, message: String) {
      view?.showErrorMessage(hasData(), message)
      showModels()
    }

    // Runs after the first page; clearing dialogShowing moves later loads to the cache-check path,
    // and setting the gate allows loading more.
    override fun onFinish() {
      if (isDialogShowing()) {
        setDialogShowing(false)
      }
      setPendingRefresh(true)
      view?.showLoading()
      view?.hideEmptyState()
    }

    // On a network failure, whatever rows are already held are still drawn.
    override fun onNetError(error: Throwable) {
      view?.setHasMore(hasData())
      showModels()
    }

    // A non-empty result replaces all message rows, which drops ads from the earlier list until
    // insertAds adds them again.
    override fun onSuccess(result: Pair<List<BaseModel>, ButtonModel?>) {
      val items = result.first
      val button = result.second
      if (!items.isNullOrEmpty()) {
        getModels().clear()
        getModels().addAll(items)
        setFreshData(false)
        mAdPager?.let {
          if (it.insertAds(getModels(), true)) {
            //更新界面
            view?.setRefreshEnabled(true)
            markDividersAboveAds()
          }
        }
      } else if (button != null && isUserPullRefresh) {
        // Empty result on a pull refresh with a button: only ButtonModel rows are removed, and
        // other rows stay.
        val dataList = ArrayList<Any>()
        getModels().filterTo(dataList) { it is ButtonModel }
        getModels().removeAll(dataList)
        setFreshData(false)
      }
      if (getModels().isNotEmpty()) {
        loadDataDone(button)
      }
      // hasData also counts top rows and recommended users, so a list with only recommendations is
      // not shown as empty.
      if (hasData()) {
        view?.hideContent()
      } else {
        view?.showEmptyState()
      }
      showModels()
      view?.setRefreshEnabled(false)
    }
  }

  /**
   * Row order is top rows, message rows, recommend title and users, then one footer. With 2 top
   * rows, 5 messages, 3 users and cursor "abc" that gives 2 + 5 + 1 + 3 + 1 = 12 rows.
   */
  protected fun showModels() {
    val list: ArrayList<Any?> = ArrayList()
    if (getRecommendUsers() != null && getTopModels() != null) {
      if (getTopModels().isNotEmpty()) {
        list.addAll(getTopModels())
      }
      list.addAll(getModels())
      if (getRecommendUsers().isNotEmpty()) {
        list.add(getRecommendTitle())
        list.addAll(getRecommendUsers())
      }
      // Load-more footer when a cursor exists; otherwise the no-more footer, only if there is data
      // and isUnlocked is true.
      if (hasMore()) {
        list.add(createLoadMoreModel())
      } else {
        if (hasData() && isUnlocked()) {
          list.add(createNoMoreModel())
        }
      }
      view?.let {
        it.showMessages(list.filterNotNull())
      }
    }
  }

  protected fun setFreshData(isFreshData: Boolean) {
    taskListBean = isFreshData
  }

  protected fun setPendingRefresh(isPendingRefresh: Boolean) {
    pendingRefresh = isPendingRefresh
  }

  protected fun setDialogShowing(isDialogShowing: Boolean) {
    dialogShowing = isDialogShowing
  }

  /**
   * Follow changes posted on the bus update every recommended user with the same id and send each
   * updated row to the view.
   */
  override fun attachView(attachedView: SystemMessageView?) {
    super.attachView(attachedView)
    addDisposable(EventBus.getDefault().toObservable(FollowEvent::class.java).compose(RxSchedulers.applySchedulers()).subscribe { event: FollowEvent ->
      val tempList = ArrayList<FollowStates.FollowState>()
      // Matches are collected first, and then each one is updated and appended.
      getRecommendUsers().forEach {
        if (it.userID == event.userID) tempList.add(it)
      }
      tempList.forEach {
        it.isFollow = event.isFollow
        view?.appendMessage(it)
      }
    })
  }

  /**
   * Shows only failures: an API error shows the server message or the follow_fail string.
   */
  private class FollowActionSubscriber : ResponseCallback<FollowResponseBean>() {


    /**
     * A network error first toasts the literal "network error" through onApiError, then the
     * network_error string.
     */
    override fun onNetError(error: Throwable) {
      onApiError(-1, "network error")
      showShortRes(R.string.network_error)
    }

    override fun onApiError(code: Int, message: String?) {
      showShort(message ?: ResourceUtils.getString(R.string.follow_fail))
    }

    override fun onFinish() {
    }

    override fun onSuccess(result: FollowResponseBean?) {

    }

  }
}
