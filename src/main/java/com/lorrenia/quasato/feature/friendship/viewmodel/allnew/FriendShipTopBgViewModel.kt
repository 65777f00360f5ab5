/*
 * Loads the friendship top-background list, tracks which background is selected, and buys or
 * applies a background through three request repositories. reqTopBgList fills the shared items
 * list and posts Success or Error on stateLiveData. It flags as selected any entry that matches
 * selectedId or has state 2. selectBg and updateBgState change those same models in place and
 * publish on selectionLiveData. buyBg and useBg report through caller callbacks posted to the main
 * thread, so selection changes reach the list only after a successful load.
 */
package com.lorrenia.quasato.feature.friendship.viewmodel.allnew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.FriendShipTopBgBean
import com.lorrenia.quasato.feature.friendship.component.allnew.FriendShipTopBgComponent
import com.lorrenia.quasato.shared.resource.R
import network.HttpMethod
import thread.ThreadUtils

class FriendShipTopBgViewModel : BaseViewModel() {
    companion object {}

    sealed class State {
        class Success(val data: List<FriendShipTopBgComponent.Model>?) : State()
        class Error(val errorMsg: String) : State()
    }

    private val stateData: MutableLiveData<State> = MutableLiveData()
    val stateLiveData: LiveData<State> = stateData
    /**
     * Stays null until a list load returns items. While null, selectBg and updateBgState only
     * publish the selection.
     */
    private var items: List<FriendShipTopBgComponent.Model>? = null

    var selectedId: Int? = null

    /**
     * The Boolean is false when the selection comes from a list load and true when it comes from
     * selectBg or updateBgState.
     */
    private val selectionData = MutableLiveData<Pair<FriendShipTopBgBean.Item, Boolean>>()
    val selectionLiveData: LiveData<Pair<FriendShipTopBgBean.Item, Boolean>> = selectionData

    /**
     * Null until the first selection is published.
     */
    val selectedBg: FriendShipTopBgBean.Item?
        get() = selectionLiveData.value?.first

    fun buyBg(bgItem: FriendShipTopBgBean.Item, success: (remainTime: Int) -> Unit, error: (errorCode: String?, errorMsg: String?) -> Unit) {
        launch(
            baseRepository = FriendTopBuyBgRepository(id = bgItem.id),
            error = {
                runOnUiThread {
                    // The error pair carries the code first and the message second.
                    error(it.first, it.second)
                }
            },
            success = { rsp ->
                runOnUiThread {
                    // A null response or a missing err counts as failure, so the code string and
                    // message passed on may both be null.
                    if (rsp?.isSuccess == true) {
                        success(rsp.remainTime)
                    } else {
                        error(rsp?.err?.code?.toString(), rsp?.err?.message)
                    }
                }
            }
        )
    }

    fun reqTopBgList() {
        launch(
            baseRepository = FriendTopBgListRepository(),
            error = {
                stateData.value = State.Error(it.second)
            },
            success = { rsp ->
                rsp?.err?.takeIf { it.code != 0 }?.let {
                    // Only an err with a nonzero code ends here; a null err or code 0 goes to the
                    // success branch. A missing message falls back to a string resource.
                    stateData.value = State.Error(it.message ?: ResourceUtils.getString(R.string.mb))
                } ?: run {
                    var selectedBg: FriendShipTopBgBean.Item? = null
                    items =
                        rsp?.items?.map {
                            // With selectedId 5 and entries id 3 (state 2) and id 5 (state 1),
                            // both entries are flagged. selectedBg keeps the last one, id 5.
                            val selected = (selectedId?.run { it.id == this } == true) || it.state == 2
                            if (selected)
                                selectedBg = it
                            FriendShipTopBgComponent.Model(it, selected)
                        }
                    stateData.value = State.Success(items)
                    // When no entry matched, the previous selection value stays as it was.
                    selectedBg?.let {
                        selectionData.value = it to false
                    }
                }
            }
        )
    }

    fun selectBg(selectItem: FriendShipTopBgBean.Item) {
        items?.forEach {
            // If the id is not in items, every entry ends unflagged.
            it.isSelect = it.item.id == selectItem.id
        }
        selectionData.value = selectItem to true
    }

    fun updateBgState(item: FriendShipTopBgBean.Item, newState: Int) {
        // Only states 1 and 2 touch the list. Any other value still updates item and publishes it
        // below.
        when (newState) {
            1 -> {
                // remainTime is copied onto every entry visited up to the matching one, whose state is then updated
                items?.find {
                    it.item.remainTime = item.remainTime
                    it.item.id == item.id
                }?.item?.state = newState
            }
            2 -> {
                // Any other entry in state 2 drops to 1, leaving the target as the single entry in
                // state 2. With id 3 in state 2 and id 7 in state 1, calling this for id 7 gives
                // id 3 state 1 and id 7 state 2.
                items?.forEach {
                    if (it.item.state == 2 && it.item.id != item.id) {
                        it.item.state = 1
                    }
                    if (it.item.id == item.id) {
                        it.item.state = newState
                    }
                }
            }
        }
        // The passed item is updated separately from its matching list entry, which may be a
        // different object.
        item.state = newState
        selectionData.value = item to true
    }

    /**
     * Follows the same path as buyBg, but the error callback gets only the message.
     */
    fun useBg(bgItem: FriendShipTopBgBean.Item, success: () -> Unit, error: (errorMsg: String?) -> Unit) {
        launch(
            baseRepository = FriendTopBgUseRepository(id = bgItem.id),
            error = {
                runOnUiThread {
                    error(it.second)
                }
            },
            success = { rsp ->
                runOnUiThread {
                    if (rsp?.isSuccess == true) {
                        success()
                    } else {
                        error(rsp?.err?.message)
                    }
                }
            }
        )
    }

    /**
     * Both buyBg and useBg use this to switch their callbacks to the main thread.
     */
    private fun runOnUiThread(runnable: Runnable) {
        ThreadUtils.runOnMainThread(runnable)
    }

    class FriendTopBgListRepository : BaseRepository<FriendShipTopBgBean> {
        override val req: BaseRequest get() = Req()
        override val rspClass: Class<FriendShipTopBgBean> get() = FriendShipTopBgBean::class.java

        class Req : BaseRequest() {
            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/bg-list"
            override fun requestMode(): HttpMethod = HttpMethod.GET
        }
    }

    /**
     * The id is serialized under the name id in the request.
     */
    class FriendTopBuyBgRepository(private val id: Int) : BaseRepository<FriendTopBuyBgRepository.Rsp> {
        override val req: BaseRequest get() = Req(id = id)
        override val rspClass: Class<Rsp> get() = Rsp::class.java

        class Req(@field:SerializedName("id") val id: Int) : BaseRequest() {

            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/bg-buy"
            override fun requestMode(): HttpMethod = HttpMethod.POST
        }

        data class Rsp(
            @field:SerializedName("err")
            val err: ErrorMessageBean.ErrorBean? = null,
            @field:SerializedName("remain_time")
            val remainTime: Int
        )
            : BaseResponse() {
            /**
             * True only when err is present with code 0. A missing err counts as failure.
             */
            val isSuccess: Boolean
                get() = err?.code == 0
        }
    }

    class FriendTopBgUseRepository(private val id: Int) : BaseRepository<FriendTopBgUseRepository.Rsp> {
        override val req: BaseRequest get() = Req(id = id)
        override val rspClass: Class<Rsp> get() = Rsp::class.java

        class Req(@field:SerializedName("id") val id: Int) : BaseRequest() {

            override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/bg-use"
            override fun requestMode(): HttpMethod = HttpMethod.POST
        }

        data class Rsp(
            @field:SerializedName("err")
            val err: ErrorMessageBean.ErrorBean? = null
        )
            : BaseResponse() {
            /**
             * True only when err is present with code 0, which is the same rule the buy response
             * uses.
             */
            val isSuccess: Boolean
                get() = err?.code == 0
        }
    }
}
