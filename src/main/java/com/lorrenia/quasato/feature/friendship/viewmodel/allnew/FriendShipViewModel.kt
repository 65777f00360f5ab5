package com.lorrenia.quasato.feature.friendship.viewmodel.allnew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBoxLockBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipListResult
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import he.c_2
import http.HttpMethod

/**
 * The friendship list page of one user: its header (the special friend, tokens, background) and
 * its friends with the box slots, loaded from the API, and the edit mode in which the owner
 * reorders the friends.
 */
class FriendShipViewModel : BaseViewModel() {

    /** What the page shows: the header and the friend list with its boxes and the bottom avatars. */
    class PageData(
        val header: FriendShipNewHeaderBean?,
        val items: List<FriendShipBean>?,
        val canUseBox: Int,
        val additionalBox: FriendShipBoxLockBean?,
        val friends: List<FriendShipBean>?
    )

    private var userId: Long = 0
    private var header: FriendShipNewHeaderBean? = null
    private var list: FriendShipListResult? = null

    private val editMode = MutableLiveData(false)
    private val pageData = MutableLiveData<PageData>()
    private val error = MutableLiveData<String?>()

    fun init(userId: Long) {
        this.userId = userId
    }

    fun observableEditMode(): LiveData<Boolean> = editMode

    fun observablePageData(): LiveData<PageData> = pageData

    fun observableError(): LiveData<String?> = error

    fun headerData(): FriendShipNewHeaderBean? = header

    fun pageData(): PageData? = pageData.value

    fun isEditMode(): Boolean = editMode.value == true

    fun enterEditMode() {
        editMode.value = true
    }

    fun exitEditMode() {
        editMode.value = false
    }

    /** The page that finds friends to invite. */
    fun inviteUrl(): String? = list?.findFriendsPageUrl

    fun helpUrl(): String? = header?.helpPage

    /** Another user can be invited while they have no special friend. */
    fun canInvite(): Boolean = header?.specialFriend?.userID.isNullOrBlank()

    fun canUseBoxCount(): Int? = list?.canUseBox

    fun additionalBox(): FriendShipBoxLockBean? = list?.additionalBox

    /** Loads the header, then the friend list; the page data is posted once both came back. */
    fun refresh() {
        loadHeader({
            loadFriendList({ result ->
                pageData.value = PageData(it, result.items, result.canUseBox, result.additionalBox, result.friends)
            }, { msg -> error.value = msg })
        }, { msg -> error.value = msg })
    }

    fun loadHeader(success: (FriendShipNewHeaderBean) -> Unit, fail: (String?) -> Unit) {
        launch(HeaderRepository(userId.toString()), error = { fail(it.second) }, success = {
            header = it
            success(it)
        })
    }

    fun loadFriendList(success: (FriendShipListResult) -> Unit, fail: (String?) -> Unit) {
        launch(ListRepository(userId.toString()), error = { fail(it.second) }, success = {
            list = it
            success(it)
        })
    }

    /** Saves the friends in this order; on success the list keeps the new order. */
    fun saveFriendOrder(beans: List<FriendShipBean>, success: (List<FriendShipBean>) -> Unit, fail: (String?) -> Unit) {
        launch(SortRepository(beans.map { it.getUserId() }), error = { fail(it.second) }, success = {
            if (it.isSuccess) success(beans) else fail(it.err?.message)
        })
    }

    class HeaderRepository(private val uid: String) : BaseRepository<FriendShipNewHeaderBean> {
        override val req: BaseRequest get() = Req(uid)
        override val rspClass: Class<FriendShipNewHeaderBean> get() = FriendShipNewHeaderBean::class.java

        class Req(@c_2("uid") @JvmField val uid: String) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top"
        }
    }

    class ListRepository(private val uid: String) : BaseRepository<FriendShipListResult> {
        override val req: BaseRequest get() = Req(uid)
        override val rspClass: Class<FriendShipListResult> get() = FriendShipListResult::class.java

        class Req(@c_2("uid") @JvmField val uid: String) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/list/v2"
        }
    }

    class SortRepository(private val userSorts: List<Long>) : BaseRepository<SortRepository.Rsp> {
        override val req: BaseRequest get() = Req(userSorts)
        override val rspClass: Class<Rsp> get() = Rsp::class.java

        class Req(@c_2("user_sorts") @JvmField val userSorts: List<Long>) : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/list-sort-update"
            override fun requestMode(): HttpMethod = HttpMethod.POST
        }

        class Rsp(@c_2("err") var err: ErrorMessageBean.ErrorBean?) : BaseResponse() {
            val isSuccess: Boolean get() = err == null || err?.code == 0
        }
    }
}
