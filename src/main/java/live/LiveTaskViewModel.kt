/*
 * Fetches a live room's new-task data, rank users and treasure awards, and each request feeds its
 * own LiveData field. The three load methods are independent and can be called in any order.
 * Successful data goes to newTaskInfo, rankInfo or treasureAwards, while failures show up either
 * as a toast or through the message field. A response whose data is null leaves the matching field
 * unchanged.
 */
package live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResponseCallback
import com.lorrenia.livelib.bean.GetTaskTreasureAwardsRequest
import com.lorrenia.livelib.bean.LiveNewTaskRankInfo
import com.lorrenia.livelib.bean.LiveNewTaskTreasureAwardsInfo
import com.lorrenia.livelib.bean.NewTaskInfo
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import livenet.LiveHttpClient
import rxutil.RxSchedulers

open class LiveTaskViewModel : ViewModel() {
    val newTaskInfo = MutableLiveData<NewTaskInfo>()
    val rankInfo = MutableLiveData<LiveNewTaskRankInfo>()
    val treasureAwards = MutableLiveData<LiveNewTaskTreasureAwardsInfo>()
    /**
     * Typed as Any, but within this class it receives only the String? values passed to
     * postMessage.
     */
    val message = MutableLiveData<Any>()

    fun loadTreasureAwards(roomId: Long, treasureId: Int) {
        LiveHttpClient.api().getTreasureAwards(GetTaskTreasureAwardsRequest(roomId, treasureId))
                .p(RxSchedulers.applySchedulers())
                .L0(object : ResponseCallback<BaseResponseBean<LiveNewTaskTreasureAwardsInfo>>() {
                    override fun onSuccess(model: BaseResponseBean<LiveNewTaskTreasureAwardsInfo>) {
                        // Awards data goes to treasureAwards; when the body has no data, the
                        // server's errorMsg is sent to message instead.
                        if (model.data != null) {
                            treasureAwards.m(model.data)
                        } else {
                            postMessage(model.errorMsg)
                        }
                    }

                    override fun onApiError(code: Int, msg: String?) {
                        postMessage("")
                    }

                    override fun onNetError(tr: Throwable) {
                        postMessage("")
                    }

                    override fun onFinish() {}
                })
                .start()
    }


    fun loadNewTaskInfo(roomId: Long) {
        LiveHttpClient.api().getNewTaskInfo(roomId)
                .p(RxSchedulers.applySchedulers())
                .L0(object : ResponseCallback<BaseResponseBean<NewTaskInfo>>() {
                    override fun onSuccess(model: BaseResponseBean<NewTaskInfo>) {
                        if (model.data != null) {
                            model.data?.let {
                                // dealCompletedLevel runs before the object is handed to
                                // newTaskInfo, so observers receive task info that has already
                                // been processed.
                                it.dealCompletedLevel()
                                newTaskInfo.m(it)
                            }
                        }
                    }

                    override fun onApiError(code: Int, msg: String?) {
                        // Only non-null server messages are toasted; a network failure produces
                        // neither a toast nor an update.
                        if (msg != null) {
                            ToastUtils.show(msg)
                        }
                    }

                    override fun onFinish() {}

                    override fun onNetError(tr: Throwable) {

                    }
                })
                .start()
    }

    fun loadRankUsers(roomId: Long) {
        // The fixed "task_panel" string is sent as the second request argument, together with the
        // room id.
        LiveHttpClient.api().getNewTaskRankUsers(roomId, "task_panel")
                .p(RxSchedulers.applySchedulers())
                .L0(object : ResponseCallback<BaseResponseBean<LiveNewTaskRankInfo>>() {
                    override fun onSuccess(model: BaseResponseBean<LiveNewTaskRankInfo>) {
                        if (model.data != null) {
                            rankInfo.m(model.data)
                        }
                    }

                    override fun onApiError(code: Int, msg: String?) {
                        if (msg != null) {
                            ToastUtils.show(msg)
                        }
                    }

                    override fun onFinish() {}

                    override fun onNetError(tr: Throwable) {

                    }
                })
                .start()
    }

    /**
     * Single point through which this class writes to message.
     */
    private fun postMessage(msg: String?) {
        message.m(msg)
    }
}
