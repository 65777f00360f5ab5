/*
 * Fetches the feed recommend position on each call and reports it through pageState. On success it
 * posts code 0 with the response's data field. A failed response or a network error posts code 1
 * with a string-resource message. The callback is an inner class so it can write the enclosing
 * view model's pageState directly.
 */
package live.list

import androidx.lifecycle.MutableLiveData
import api.LiveApiClient
import com.lorrenia.livelib.bean.LiveFeedRecommendPositionResponse
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.onlinelib.R
import network.ResponseCallback
import rxutil.RxSchedulers

class LiveRecommendPositionViewModel : BaseViewModel() {

    val pageState = MutableLiveData<Pair<Int, Any?>>()

    fun loadRecommendPosition() {
        LiveApiClient.getLiveFeedRecommendPosition()
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(RecommendPositionCallback())
    }

    private inner class RecommendPositionCallback :
        ResponseCallback<BaseResponseBean<LiveFeedRecommendPositionResponse>>() {
        override fun onFail(errorCode: Int, throwable: String?) {
            pageState.setValue(
                Pair(
                    1,
                    ResourceUtils.getString(R.string.p1)
                )
            )
        }

        override fun onNetError(e: Throwable) {
            pageState.setValue(
                Pair(
                    1,
                    ResourceUtils.getString(R.string.q1)
                )
            )
        }

        override fun onComplete() {

        }

        override fun onSuccess(data: BaseResponseBean<LiveFeedRecommendPositionResponse>) {
            // Posts the inner data object, not the whole response wrapper, so observers receive
            // LiveFeedRecommendPositionResponse or null.
            pageState.setValue(Pair(0, data.data))
        }
    }
}
