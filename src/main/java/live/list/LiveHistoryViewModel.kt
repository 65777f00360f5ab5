/*
 * Loads the history feed page by page with the same flow as the follow list, requesting by page,
 * size 20, the user's default category and the recommend position. LiveHistoryCallback clears on
 * refresh, skips empty pages that report more, and appends livingList entries followed by
 * converted closed rooms. It then posts a pageState code. Before each successful response goes to
 * LiveHallDataDispatcher, livingList is copied into lives.
 */
package live.list

import api.LiveApiClient
import com.lorrenia.quasato.general.bean.LiveDataBean
import com.lorrenia.livelib.hall.LiveHallDataDispatcher
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.onlinelib.R
import app.session.UserManager
import network.ResponseCallback
import rxutil.RxSchedulers

open class LiveHistoryViewModel : LiveListViewModel() {

    /**
     * Read from UserManager on first use and then reused for the life of this view model, so a
     * later change of the default category is not picked up here.
     */
    val defaultCategory by lazy {
        UserManager.getDefaultCategory()
    }

    private var category3 = ""
    /**
     * Stays -1 until setRecommendPosition is called, so set it before the first loadData.
     */
    private var recommendPosition: Int = -1

    fun setRecommendPosition(recommendPosition: Int) {
        this.recommendPosition = recommendPosition
    }

    override fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 0
        }

        // Code 1 is posted only while the list is empty, so a load-more leaves visible items
        // alone.
        if (liveList.isEmpty()) {
            pageState.value = Pair(1, null)
        }

        LiveApiClient.getApi()
            .getLiveRecommendHistoryCategoryData(
                page,
                20, defaultCategory, recommendPosition
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(LiveHistoryCallback(refresh, this))
    }

    companion object {

        class LiveHistoryCallback(
            private val refresh: Boolean,
            private val viewModel: LiveHistoryViewModel
        ) : ResponseCallback<LiveDataBean.LiveData>() {
            /**
             * Refresh failures clear the list and post code 2, while load-more failures keep the
             * list and post code 6, each with a string-resource message.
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
                // Live entries come from livingList here, whereas the follow feed reads lives.
                val lives = data.livingList
                val hasNext = data.haveNextPage
                if (refresh) {
                    viewModel.liveList.clear()
                }
                // If both lists are empty but hasNext is true, page goes up by one and
                // loadData(false) fetches the next page without clearing.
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

                // Copies livingList into lives so the dispatcher finds live rooms in the same
                // field the follow feed fills. This runs on both the empty and the non-empty path.
                data.lives = data.livingList
                LiveHallDataDispatcher.onLiveDataLoaded(
                    viewModel.category, data
                )
            }
        }
    }
}
