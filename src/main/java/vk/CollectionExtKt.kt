package vk

import api.ApiClientHolder
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.models.bean.TabBean
import feed.CommunityPostModel
import feed.TweetCardItem
import io.reactivex.Observable

/**
 * Loads a profile community tab's posts a page at a time: the first page at the tab's URL, each next
 * one at the callback the page before gave. A video post is a video row ([TweetCardItem]), any other
 * post an image-and-text row ([CommunityPostModel]), each with its place in the list.
 */
class CollectionExtKt(tab: TabBean?) : PagePresenter<Any, CommunitySubContract>(PostsSource(tab), { it }) {

    override fun getViewClass(): Class<*> = CommunitySubContract::class.java

    private class PostsSource(private val tab: TabBean?) : PageDataSource<Any> {
        private var count = 0

        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
            val pageUrl = (if (isFirst) tab?.url else url) ?: return Observable.just(PagedResponse())
            return ApiClientHolder.getApiService().getExhibit(pageUrl).map { page ->
                if (isFirst) count = 0
                PagedResponse<Any>().apply {
                    callback = page.callback
                    items = page.items.orEmpty().mapNotNull(TweetContainerBean::tweetBean).map {
                        if (it.tweetType == "video") TweetCardItem(it, count++) else CommunityPostModel(it, count++)
                    }
                }
            }
        }
    }
}

/** The profile community tab's presenter under the name its page's type names. */
typealias AtUserModel = CollectionExtKt
