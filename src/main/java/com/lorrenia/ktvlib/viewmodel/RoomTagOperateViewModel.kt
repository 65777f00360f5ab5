/*
 * Drives room-tag selection: it fetches a room's tag info, offers the tags of a room mode, tracks
 * the selected tags and saves the selection. fetchRoomTagInfo and showRoomModeTags publish a
 * TagSelectionState through tagInfoStatus. That state flattens topics into title-plus-tag rows.
 * saveSelectedTags submits the chosen tags and reports the outcome through saveStatus. The two
 * nested repositories describe the fetch and update requests and are passed to
 * BaseViewModel.launch with error and success lambdas. All LiveData here is written with setValue,
 * which requires the main thread.
 */
package com.lorrenia.ktvlib.viewmodel

import json.ConfigKey
import app.AppHolder
import com.lorrenia.ktvlib.component.TitleAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.RoomTagInfoBean
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.ktv.bean.TopicTagInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import net.HttpMethod
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import java.util.LinkedList

class RoomTagOperateViewModel : BaseViewModel() {

    /**
     * setTagDescription copies only the count-exceed toast; the guide text is readable only
     * through its own getter.
     */
    class TagDescription(
            private val tagCountExceedToast: String? = null,
            private val tagGuideDesc: String? = null
    ) {
        fun getTagCountExceedToast(): String? {
            return tagCountExceedToast
        }

        fun getTagGuideDesc(): String? {
            return tagGuideDesc
        }
    }

    /**
     * Snapshot handed to observers: recommendTags and selectedTags pass through unchanged, while
     * topic tags are rebuilt into a mixed list of TitleAdapter.TitleItem and TagInfoBean rows.
     */
    class TagSelectionState(
            topicTag: List<TopicTagInfoBean>? = null,
            recommendTag: List<TagInfoBean>? = null,
            currentSelectedTagList: List<TagInfoBean>? = null,
            val roomTagInfoBean: RoomTagInfoBean? = null
    ) {

        val recommendTags: List<TagInfoBean>? = recommendTag
        val selectedTags: List<TagInfoBean>? = currentSelectedTagList

        // 每个有标签的话题展开为：话题标题 + 该话题下的标签
        val topicTagItems: List<Any>? = topicTag?.let {
            // For example, topics T1[a, b], T2[] and T3[c] give [Title(T1), a, b, Title(T3), c]; a
            // null topic list gives null and an empty one gives an empty list.
            ArrayList<Any>().apply {
                for (tag in it) {
                    if (tag.tags.isNullOrEmpty()) {
                        continue
                    }
                    addAll(mutableListOf<Any>().apply {
                        add(TitleAdapter.TitleItem(tag.topic))
                        // The !! holds because the null-or-empty check above already skipped every
                        // topic without tags.
                        addAll(tag.tags!!)
                    })
                }
            }
        }

    }

    //标签全局描述配置
    private var tagCountExceedToast: String? = null

    /**
     * Current selection, replaced as a whole by setTagList and reset to empty by showRoomModeTags.
     */
    private var tagList: List<TagInfoBean> = LinkedList()

    fun getTagList() = tagList

    private val tagInfoStatus = MutableLiveData<ReqStatusBean>()
    private var saveStatus = MutableLiveData<ReqStatusBean>()
    private val tagCountExceedCount = MutableLiveData<Int>()
    /**
     * Follows tagList's size each time setTagList accepts a list.
     */
    private val selectedCount = MutableLiveData<Int>()

    fun getTagCountExceedToast() = tagCountExceedToast

    fun isTagSelectEnabled(): Boolean {
        // Reads the flag from the app config on every call instead of caching it.
        return AppHolder.getConfig().isRoomTagEnabled()
    }

    fun showRoomModeTags(bean: RoomModeItemBean?) {
        // Switching to a mode's tags clears the selection first, which also sets selectedCount to
        // 0.
        setTagList(mutableListOf())
        // No request is made here. SUCCESS is published at once with the mode's topic and
        // recommended tags, no selected tags and no RoomTagInfoBean. A null bean gives a state
        // whose lists are all null.
        tagInfoStatus.setValue(ReqStatusBean(ReqState.SUCCESS, data = TagSelectionState(bean?.topicTag, bean?.recommendTag, null)))
    }

    fun setTagDescription(desc:TagDescription){
        tagCountExceedToast = desc.getTagCountExceedToast()
    }

    fun clearSaveStatus() {
        saveStatus.setValue(null)
    }

    fun setTagList(list: List<TagInfoBean>?) {
        // A null list is ignored, leaving the previous selection and count in place.
        if (list != null) {
            tagList = list
            selectedCount.setValue(tagList.size)
        }
    }

    fun saveSelectedTags(roomId: Long?, dataList: List<TagInfoBean>?) {
        saveStatus.setValue(ReqStatusBean(ReqState.LOADING))
        val repo = UpdateSelectRoomTagRepository()
        repo.req.roomId = roomId
        // The tags are copied into a new mutable list, so later changes to dataList do not alter
        // the request.
        repo.req.tags = dataList?.toMutableList()
        // The error lambda uses the second element of its pair as the message; a response counts
        // as success only when it is non-null with dmError 0.
        launch(repo, error = {
            saveStatus.setValue(ReqStatusBean(ReqState.FAIL, errorMsg = it.second))
        }, success = {
            if (it != null && it.dmError == 0) {
                // On success, data is the number of tags submitted, for example 3 for three tags,
                // or 0 when dataList was null.
                saveStatus.setValue(ReqStatusBean(
                        ReqState.SUCCESS,
                        errorMsg = it.errorMsg,
                        data = repo.req.tags?.size ?: 0
                ))
            } else {
                saveStatus.setValue(ReqStatusBean(ReqState.FAIL, errorMsg = it?.errorMsg))
            }
        })
    }

    fun setTagCountExceedToast(toast: String?) {
        this.tagCountExceedToast = toast
    }

    fun getSaveStatus() = saveStatus

    fun getSelectedCount() = selectedCount

    fun fetchRoomTagInfo(roomId: Long?) {
        tagInfoStatus.setValue(ReqStatusBean(ReqState.LOADING))
        val repo = ObtainRoomTagInfoRepository()
        repo.req.roomId = roomId
        launch(repo, error = {
            tagInfoStatus.setValue(ReqStatusBean(ReqState.FAIL, errorMsg = it.second))
        }, success = {
            if (it != null && it.dmError == 0) {
                // The response's count-exceed toast replaces the stored one even when it is null.
                setTagCountExceedToast(it.data?.tagCountExceedToast)
                // Unlike the state from showRoomModeTags, this one has topic and selected tags but
                // no recommended tags, and it keeps the whole RoomTagInfoBean.
                tagInfoStatus.setValue(ReqStatusBean(
                        ReqState.SUCCESS,
                        errorMsg = it.errorMsg,
                        data = TagSelectionState(it.data?.topicTags, null, it.data?.selectedTags, it.data)
                ))
            } else {
                tagInfoStatus.setValue(ReqStatusBean(ReqState.FAIL, errorMsg = it?.errorMsg))
            }
        })
    }

    fun getTagInfoStatus() = tagInfoStatus

    /**
     * 拉取当前房间最新的操作标签状态
     */
    class ObtainRoomTagInfoRepository : BaseRepository<ObtainRoomTagInfoRepository.ObtainRoomTagInfoRsp> {

        override val req = ObtainRoomTagReq()
        override val rspClass = ObtainRoomTagInfoRsp::class.java

        /**
         * Sets only roomId and does not override requestMode, so it keeps whatever BaseRequest
         * uses by default.
         */
        class ObtainRoomTagReq : BaseRequest() {
            override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-room-tag-info"

            @ConfigKey("room_id")
            var roomId: Long? = null
        }

        class ObtainRoomTagInfoRsp : BaseResponse() {

            @ConfigKey("data")
            var data: RoomTagInfoBean? = null
            /**
             * 0：OK，成功
             */
            @ConfigKey("dm_error")
            var dmError: Int = 0

            @ConfigKey("error_msg")
            var errorMsg: String? = null
        }
    }

    /**
     * 提交用于修改的用户选择
     */
    class UpdateSelectRoomTagRepository : BaseRepository<UpdateSelectRoomTagRepository.UpdateSelectRoomTagRsp> {
        override val req = SelectRoomTagReq()
        override val rspClass = UpdateSelectRoomTagRsp::class.java

        /**
         * Sent as a POST carrying room_id and the tags list under the keys given by ConfigKey.
         */
        class SelectRoomTagReq : BaseRequest() {
            @ConfigKey("room_id")
            var roomId: Long? = null

            @ConfigKey("tags")
            var tags: MutableList<TagInfoBean>? = null

            override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/update-room-tag"

            override fun requestMode() = HttpMethod.POST
        }

        /**
         * Has no data field, so success is judged by dmError alone.
         */
        class UpdateSelectRoomTagRsp : BaseResponse() {

            /**
             * 0：OK，成功
             */
            @ConfigKey("dm_error")
            var dmError: Int = 0

            @ConfigKey("error_msg")
            var errorMsg: String? = null

        }
    }

}
