/*
 * Base holder of paging state for a seat-invite list, where loadData and onInviteUser are empty
 * hooks and page starts at 1 rather than 0 as in LiveListViewModel.
 */
package live.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo

open class LiveSeatInviteViewModel : ViewModel() {

    var page = 1
    protected val seatList = mutableListOf<LiveSeatInviteUserInfo>()
    var hasNextPage = false

    val pageState = MutableLiveData<Pair<Int, Any?>>()

    open fun loadData(refresh: Boolean = true) {

    }

    open fun onInviteUser(model: LiveSeatInviteUserInfo) {

    }
}
