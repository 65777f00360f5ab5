/*
 * loadConfig fetches the page's config through the nested repository, flattens the mode groups
 * into one list of title models and modes, publishes it with the tag texts, and selects the first
 * mode. selectRoomMode flags one mode in that list and publishes a fresh copy. createRoom sends
 * the name, the chosen mode's key and the tags. Each request reports through its state LiveData:
 * LOADING first, then SUCCESS with the response's data or FAIL with an error message. Before
 * loadConfig succeeds there are no modes, so createRoom sends a null mode key.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.component.SimpleTextAdapter
import com.lorrenia.ktvlib.repository.BuildCreateRoomRepository
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.BuildCreateRoomBean
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import json.ConfigKey

/**
 * The create-room page's model: loads the page's config (modes grouped under titles, the button's
 * text, the tag texts), keeps the chosen mode and sends the create request.
 */
class BuildCreateViewModel : BaseViewModel() {

    /** Group titles ([SimpleTextAdapter.SimpleTextModel]) each followed by its modes. */
    val roomModes = MutableLiveData<List<Any>?>()
    /**
     * Progress of loadConfig, as LOADING, SUCCESS (data is the config bean) or FAIL.
     */
    val configState = MutableLiveData<ReqStatusBean>()
    val createState = MutableLiveData<ReqStatusBean>()
    val roomTagConfig = MutableLiveData<RoomTagOperateViewModel.TagDescription>()
    val selectedRoomMode = MutableLiveData<RoomModeItemBean>()

    /**
     * The flattened list from the last successful load; selectRoomMode sets flags only on modes in
     * it.
     */
    private var modeItems: List<Any> = emptyList()

    fun loadConfig() {
        configState.value = ReqStatusBean(ReqState.LOADING)
        val repo = CreateRoomConfigRepository()
        launch(repo, error = {
            configState.value = ReqStatusBean(ReqState.FAIL, errorMsg = it.second)
        }, success = {
            val bean = it?.data
            if (it == null || it.dmError != 0 || bean == null) {
                // Reached when there is no response, dm_error is not 0, or data is missing; the
                // message is the response's own and may be null.
                configState.value = ReqStatusBean(ReqState.FAIL, errorMsg = it?.errorMsg)
                return@launch
            }
            val items = ArrayList<Any>()
            bean.roomModeList?.forEach { group ->
                items.add(SimpleTextAdapter.SimpleTextModel(group.title))
                // Groups A with [m1, m2] and B with [m3] flatten to [title A, m1, m2, title B,
                // m3]; a group with no element list adds just its title.
                group.element?.let { items.addAll(it) }
            }
            modeItems = items
            roomModes.value = items
            roomTagConfig.value = RoomTagOperateViewModel.TagDescription(bean.tagCountExceedToast, bean.tagGuideDesc)
            // The first mode is chosen until the user taps another.
            items.filterIsInstance<RoomModeItemBean>().firstOrNull()?.let { selectRoomMode(it) }
            configState.value = ReqStatusBean(ReqState.SUCCESS, data = bean)
        })
    }

    fun selectRoomMode(mode: RoomModeItemBean) {
        // The mode is matched by identity, so exactly that object is flagged and every other mode
        // is cleared; a mode from outside modeItems leaves every flag cleared but still becomes
        // the selected mode.
        modeItems.filterIsInstance<RoomModeItemBean>().forEach { it.isSelected = it === mode }
        // Observers receive a new list object rather than the list held in modeItems.
        roomModes.value = ArrayList(modeItems)
        selectedRoomMode.value = mode
    }

    /** One of the chosen mode's suggested names, or "" when it has none. */
    fun randomRoomName(): String = selectedRoomMode.value?.randName?.randomOrNull() ?: ""

    fun createRoom(name: String?, tags: List<TagInfoBean>?) {
        createState.value = ReqStatusBean(ReqState.LOADING)
        val repo = BuildCreateRoomRepository()
        repo.req.roomName = name
        // Null when no mode has been selected yet.
        repo.req.modeKey = selectedRoomMode.value?.modeKey
        repo.req.tags = tags
        // The error callback's pair carries the message as its second value.
        launch(repo, error = {
            createState.value = ReqStatusBean(ReqState.FAIL, errorMsg = it.second)
        }, success = {
            if (it != null && it.dmError == 0 && it.data != null) {
                // Success needs dm_error 0 and data present; any other response is a failure.
                createState.value = ReqStatusBean(ReqState.SUCCESS, data = it.data)
            } else {
                createState.value = ReqStatusBean(ReqState.FAIL, errorMsg = it?.errorMsg)
            }
        })
    }

    /** The page's config; path guessed beside `ktv/create-room`. */
    class CreateRoomConfigRepository : BaseRepository<CreateRoomConfigRepository.CreateRoomConfigRsp> {
        override val req = CreateRoomConfigReq()
        override val rspClass = CreateRoomConfigRsp::class.java

        class CreateRoomConfigReq : BaseRequest() {
            override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/create-room-config"
        }

        class CreateRoomConfigRsp : BaseResponse() {
            @ConfigKey("data")
            var data: BuildCreateRoomBean? = null

            /**
             * A response without dm_error keeps 0 here, so only the presence of data decides it.
             */
            @ConfigKey("dm_error")
            var dmError: Int = 0

            @ConfigKey("error_msg")
            var errorMsg: String? = null
        }
    }
}
