/*
 * Shows one song's video trend feed as a tab page, requesting videos by songId and caching under a
 * key that contains it. Before display, the loaded items get a loading or no-more footer, then the
 * list is filtered down to videos without a repost plus those footer models. setSongId must be
 * called before loading, because both the cache key and the request read songId.
 */
package app.prompts

import api.httpClient
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import vl0.o_2

/**
 * 歌曲的视频动态
 */
class SongVideoTrendFragment : TrendTabPage() {

    private var songId: String? = null

    override fun getTabKey(): String {
        return "song_detail:shortvideo"
    }

    /**
     * For example, songId "123" gives "song_video_cache_123"; a null songId is written into the
     * template as "null".
     */
    override fun getRequestUrl(): String = "song_video_cache_$songId"

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(false))
    }

    override fun notifyModelChanged(disableAnimation: Boolean) {

        val oriList = arrayListOf<Any>()
        val pickedList = arrayListOf<Any>()

        oriList.addAll(items2)
        // More pages to load add the loading footer; otherwise the no-more footer is added only
        // when there are items, so an empty feed gets no footer.
        if (hasCallback) {
            oriList.add(loadMoreItem)
        } else {
            if (hasItems()) {
                oriList.add(noMoreItem)
            }
        }

        // Iterates over a copy and keeps only videos without a repost and footer models; every
        // other model type is dropped.
        oriList.toList().forEach { model ->
            when (model) {
                is TrendTweetVideoViewModel -> {
                    // 带 repost 的视频不显示
                    if (model.repost == null) model else null
                } is LoadingAdapter.LoadingModel, is NoMoreAdapter.NoMoreModel -> model
                else -> null
            }?.let { valid ->
                pickedList.add(valid)
            }
        }

        view?.showModels(pickedList, false)
    }

    fun setSongId(songId: String?) {
        this.songId = songId
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return httpClient.getApiService().getVideosBySongsRecording(songId)
    }

    companion object
}
