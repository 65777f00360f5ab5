/*
 * Loads a live room's admin list from the server and removes admins from it. loadAdmins turns each
 * returned admin into a UserListAdapter.UserModel2 and hands adminList an ApiResults that holds
 * the room's maxNum and those models, or an error result. removeAdmin reports outcomes by toast
 * and, on success, calls loadAdmins again so that adminList reflects the removal.
 */
package live

import androidx.lifecycle.b0_2 as MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.bean.LiveAdminListResponse
import com.lorrenia.livelib.bean.LiveAdminRequest
import com.lorrenia.quasato.core.network.model.ApiResults
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import live.adapter.UserListAdapter
import livenet.LiveHttpClient
import rxutil.RxSchedulers
import com.lorrenia.quasato.onlinelib.R as OnlineR

class LiveAdminViewModel : ViewModel() {

    /**
     * The Pair's first value is the server's maxNum, which may be null; the second holds
     * UserModel2 items typed as Any.
     */
    val adminList = MutableLiveData<ApiResults<Pair<Int?, List<Any>>>>()

    fun loadAdmins(roomId: Long) {
        LiveHttpClient.api().getLiveAdminList(roomId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResponseCallback<LiveAdminListResponse>() {
                override fun onSuccess(model: LiveAdminListResponse) {
                    val models = model.data.admin.map {
                        val userInfo = UserInfo.parseFromUserModel(it)
                        // Every entry on this list is an admin, so the role list is set to only
                        // the Admin role id, replacing whatever parsing produced.
                        userInfo.roles = arrayListOf(KTVMemberRole.Admin.id)
                        UserListAdapter.UserModel2(
                            userInfo.uid,
                            userInfo.nickName,
                            userInfo.profile_image,
                            userInfo
                        )
                    }
                    adminList.m(ApiResults.success(Pair(model.data.maxNum, models)))
                }

                override fun onApiError(code: Int, msg: String?) {
                    adminList.m(ApiResults.apiError(code, msg))
                }

                // The Throwable is dropped; observers get only the generic network error string.
                override fun onNetError(tr: Throwable) {
                    adminList.m(ApiResults.networkError(ResourceUtils.getString(R.string.network_error)))
                }

                override fun onFinish() {}
            })
    }


    fun removeAdmin(roomId: Long, userId: Long) {
        LiveHttpClient.api().delLiveAdmin(LiveAdminRequest(roomId, userId))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResponseCallback<BaseResponse>() {
                override fun onSuccess(model: BaseResponse) {
                    ToastUtils.showRes(OnlineR.string.remove_admin_success)
                    loadAdmins(roomId)
                }

                // A failed removal only shows a toast; adminList is left as it was.
                override fun onApiError(code: Int, msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onNetError(tr: Throwable) {
                    ToastUtils.showRes(R.string.network_error)
                }

                override fun onFinish() {}
            })
    }
}
