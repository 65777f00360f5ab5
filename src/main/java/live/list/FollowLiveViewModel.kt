/*
 * Loads the followed-lives feed page by page and turns each response into list contents and a
 * pageState code. loadData resets the page on refresh and subscribes a FollowLiveCallback. The
 * callback clears or appends to the shared liveList, advances page and posts the result. Closed
 * rooms are converted with toLiveModel and placed after the live ones. Every successful response
 * is also passed to LiveHallDataDispatcher under the view model's category, including empty pages.
 */
package live.list

import api.LiveApiClient
import com.lorrenia.quasato.general.bean.LiveDataBean
import com.lorrenia.livelib.hall.LiveHallDataDispatcher
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.onlinelib.R
import network.ResponseCallback
import rxutil.RxSchedulers

open class FollowLiveViewModel : LiveListViewModel() {

    private var category2 = ""
    /**
     * Sent unchanged as the last request argument and stays -1 until setRecommendPosition is
     * called, so set it before loadData.
     */
    private var recommendPosition = -1

    fun setRecommendPosition(recommendPosition: Int) {
        this.recommendPosition = recommendPosition
    }

    override fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 0
        }

        // Code 1 is posted only when nothing is shown yet, so a load-more keeps the current list
        // on screen.
        if (liveList.isEmpty()) {
            pageState.value = Pair(1, null)
        }

        LiveApiClient.getApi()
            .getLiveRecommendFollowCategoryData(
                "4", page, 20, "follow",
                recommendPosition
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(FollowLiveCallback(refresh, this))

    }

    companion object {
        class FollowLiveCallback(
            private val refresh: Boolean,
            private val viewModel: FollowLiveViewModel
        ) : ResponseCallback<LiveDataBean.LiveData>() {

            /**
             * A failure during refresh clears the list and posts code 2 with the message, while a
             * failure during load-more keeps the list and posts code 6.
             */
            override fun onFail(errorCode: Int, throwable: String?) {
                if (refresh) {
                    viewModel.liveList.clear()
                }
                viewModel.pageState.value = Pair(
                        if (refresh) 2 else 6,
                        ResourceUtils.getString(R.string.p1)
                    )
            }

            override fun onNetError(e: Throwable) {
                if (refresh) {
                    viewModel.liveList.clear()
                }
                viewModel.pageState.value = Pair(
                        if (refresh) 2 else 6,
                        ResourceUtils.getString(R.string.q1)
                    )
            }

            override fun onComplete() {

            }

            override fun onSuccess(data: LiveDataBean.LiveData) {
                val closeLives = data.closedList
                val lives = data.lives
                val hasNext = data.haveNextPage
                if (refresh) {
                    viewModel.liveList.clear()
                }
                // An empty page that reports more pages is skipped. For example, page goes from 0
                // to 1 and loadData(false) fetches again without clearing, repeating until a page
                // has items or hasNext is false.
                if ((lives.isNullOrEmpty()) && (closeLives.isNullOrEmpty())) {
                    if (!hasNext) {
                        if (viewModel.liveList.isEmpty()) {
                            viewModel.pageState.value = Pair(4, null)
                        } else {
                            viewModel.pageState.value = Pair(5, null)
                        }
                    } else {
                        viewModel.page++
                        viewModel.loadData(false)
                    }
                } else {
                    // page advances only after a non-empty response, so after a refresh the next
                    // load-more asks for page 1 with a size of 20.
                    viewModel.page++
                    if (!lives.isNullOrEmpty()) {
                        viewModel.liveList.addAll(lives)
                    }
                    if (!closeLives.isNullOrEmpty()) {
                        viewModel.liveList.addAll(closeLives.map { viewModel.toLiveModel(it) })
                    }
                    viewModel.hasNextPage = hasNext
                    viewModel.pageState.value = Pair(0, viewModel.liveList)
                }

                LiveHallDataDispatcher.onLiveDataLoaded(
                    viewModel.category, data
                )
            }
        }

    }
}
