/*
 * Loads a cursor-paged list of celebrity reviews for a viewer, keeps the loaded items in one list
 * and pushes copies of it to the view with a footer item. loadData starts a fresh first page,
 * optionally through a cache key, and replaces the stored items, while loadMore appends further
 * pages using the cursor returned by the previous response. Two flags keep each kind of request
 * from overlapping, and starting a refresh cancels any in-flight page request. attachView must run
 * before items can react to changes, since it creates the helper that calls back into updateViewer
 * and subscribes to album-change events.
 */
package com.lorrenia.quasato.newsing.presenter

import api.ApiSubscriber
import base.BasePresenter
import base.BaseViewer
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.newsing.bean.CelebrityReview
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import event.UserAlbumChangedEvent
import r71.b_2
import rxutils.EventBus
import rxutils.RxSchedulers
import service.ServiceProvider
import song.SongCategoriesPresenterImpl
import transformer.ResponseTransformer

class CelebrityReviewsPresenter : BasePresenter() {
    private var loading = false
    private var adapter: SongCategoriesPresenterImpl? = null
    private var loadingMore = false
    /**
     * Holds only the subscription started by loadMore, so a refresh can cancel a page request that
     * would otherwise append onto the new first page.
     */
    private var loadingDisposable: b_2? = null
    /**
     * Next-page token from the last response; null or blank means there is no next page.
     */
    private var cursor: String? = ""

    private val cacheKey: String = "key_celebrity_reviews_cache"

    private val modelList: ArrayList<Any> by lazy { arrayListOf<Any>() }
    private val models: ArrayList<Any>
        get() = modelList

    private fun addModels(items: List<Any>) {
        models.addAll(items)
    }

    private fun hasModels(): Boolean = models.isNotEmpty()
    private fun loadingComponent(): LoadingItemComponent.Model = LoadingItemComponent.Model(ResourceUtils.getString(R.string.loading))
    private fun noMoreDataComponent(): NoMoreDataComponent.Model = NoMoreDataComponent.Model(ResourceUtils.getString(R.string.no_more_data))
    private val loadingFooter by lazy { loadingComponent() }
    private val noMoreFooter by lazy { noMoreDataComponent() }

    private val repository by lazy { ServiceProvider.getRepository() }

    /**
     * A refresh resets the cursor and clears the load-more flag so a later loadMore uses the new
     * first page's cursor, not a stale one.
     */
    private fun loadDataInternal(isNeedCache: Boolean) {
        if (loading) return
        loading = true
        cursor = null
        if (loadingDisposable != null && loadingDisposable?.isDisposed == false) {
            loadingDisposable?.dispose()
        }
        loadingMore = false

        // The full-screen loading indicator appears only when nothing is shown yet; otherwise old
        // items stay visible during the refresh.
        if (!hasModels()) viewer?.showLoading()

        val observer = object : ApiSubscriber<Pair<List<Any>, String?>>() {
            override fun onSuccess(responseModel: Pair<List<Any>, String?>) {
                val models = responseModel.first
                cursor = responseModel.second
                // An empty first page with nothing already loaded still calls updateViewer so the
                // view gets an empty list; any non-empty result, or an empty one while items
                // exist, replaces the stored items entirely.
                if (models.isEmptyOrNull() && !hasModels()) {
                    updateViewer()
                } else {
                    this@CelebrityReviewsPresenter.models.clear()
                    this@CelebrityReviewsPresenter.addModels(models)
                    updateViewer(false)
                    viewer?.checkIfNeedAutoLoadNextPage()
                }
            }

            override fun onApiError(code: Int, message: String) {
                // Blocking dialogs appear only when the screen has no items to fall back on; an
                // API error always shows a toast as well.
                if (!hasModels()) {
                    viewer?.showDialog(ResourceUtils.getString(R.string.api_error), ResourceUtils.getString(R.string.retry))
                }
                ToastUtils.show(ResourceUtils.getString(R.string.request_failed))
            }

            override fun onNetError(tr: Throwable) {
                if (!hasModels()) {
                    viewer?.showTipDialog(ResourceUtils.getString(R.string.network_error), ResourceUtils.getString(R.string.retry))
                }
            }

            override fun onFinish() {
                viewer?.hideLoading()
                loading = false
            }
        }
        val flow = repository.getApiService().getCelebrityReviews()
        (if (isNeedCache) (flow.q(RxSchedulers.useCache(cacheKey, object : TypeToken<PaginationModel<CelebrityReview>>() {}.type))) else (flow.apply { RxSchedulers.cacheResult(cacheKey, this) }))
            .s0(ResponseTransformer())
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
    }

    override fun onDestroy(retainInstance: Boolean) {
        adapter?.release()
        adapter = null
        super.onDestroy(retainInstance)
    }

    override fun getViewerClass(): Class<*> {
        return BaseViewer::class.java
    }

    override fun loadData(isNeedCache: Boolean) {
        loadDataInternal(isNeedCache)
    }

    override fun loadMore() {
        if (loadingMore) return
        loadingMore = true
        // A missing or empty cursor means the last page was reached, so the flag is released at
        // once and no request is made.
        if (cursor.isNullOrEmpty()) {
            loadingMore = false
            viewer?.showError(ResourceUtils.getString(R.string.no_more_data))
            return
        }
        val observer = object : ApiSubscriber<Pair<List<Any>, String?>>() {
            override fun onSuccess(data: Pair<List<Any>, String?>) {
                viewer?.hideLoadingMore()
                val datas = data.first
                cursor = data.second
                // Pages are appended in arrival order after the existing items; the new cursor
                // decides whether another page follows.
                addModels(datas)
                updateViewer()
                viewer?.checkIfNeedAutoLoadNextPage()
            }

            override fun onApiError(code: Int, message: String) {
                viewer?.showError(ResourceUtils.getString(R.string.request_failed))
            }

            override fun onNetError(tr: Throwable) {
                viewer?.showError(ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
                // Resetting here rather than in each callback frees the flag after success and
                // after both error kinds.
                loadingMore = false
            }
        }
        repository.getApiService().getCelebrityReviews(cursor)
            .s0(ResponseTransformer())
            .q(RxSchedulers.applySchedulers())
            .a(observer)
        addDisposable(observer.disposable)
        loadingDisposable = observer.disposable
    }

    /**
     * Builds a new list so the footer never enters the stored items. Example: three items with
     * cursor "abc" give four entries ending in the loading footer; three items with cursor null
     * end in the no-more footer; no items and no cursor give an empty list.
     */
    override fun updateViewer(anim: Boolean) {
        val models = arrayListOf<Any>()
        models.addAll(this.models)
        if (hasNextPage()) {
            models.add(loadingFooter)
        } else if (hasModels()) {
            models.add(noMoreFooter)
        }
        viewer?.showModels(models, anim)
    }

    override fun getCurrentPageName(): String {
        return ""
    }

    override fun getSourceName(): String {
        return ""
    }

    override fun attachView(viewer: BaseViewer) {
        super.attachView(viewer)
        // The helper receives the presenter's item list and reports changes back through this
        // listener, which redraws via updateViewer or forwards clicks and data-set changes to the
        // viewer.
        adapter = SongCategoriesPresenterImpl(models, object : SongCategoriesPresenterImpl.Listener {
            override fun onVisibilityChanged(isShow: Boolean, height: Int) {
            }

            override fun onModelsChanged() {
                updateViewer()
            }

            override fun onTweetChanged(tweetId: String?) {
            }

            override fun onModelUpdated(model: Any) {
                viewer.onModelClick(model)
            }

            override fun notifyDataSetChanged() {
                viewer.notifyDataSetChanged()
            }

        })
        adapter?.start()
        // Any album change triggers a refresh that skips the cache, so the list reflects the
        // update.
        addDisposable(EventBus.getInstance().toObservable(UserAlbumChangedEvent::class.java).O0 { loadData(false) })
    }

    fun hasNextPage(): Boolean {
        // The cursor is trimmed first, so a whitespace-only cursor such as " " counts as no next
        // page.
        return !cursor?.trim().isNullOrEmpty()
    }
}
