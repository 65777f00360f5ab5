/*
 * Keeps a paged feed of rooms for a set of tag keys and publishes it, with request status, through
 * LiveData. loadRecommendRoomData asks for page 0, and handleRoomListResponse replaces the shared
 * items buffer with the result. loadNextPage appends later pages to that buffer. Both paths
 * republish through updateFeedList, which adds a footer row. Each feed request also sends the IDs
 * of rooms not yet reported and marks them, so each ID goes out once, while getTagInfoFromServer
 * separately fetches the room's tag info into tagInfoStatus.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.AppHolder

import com.lorrenia.common.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.repository.RoomTagRepository
import com.lorrenia.ktvlib.square.component.PartySquareEmptyAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean

import vx.AnalyticsTracker

class RoomTagFeedViewModel : BaseRoomViewModel() {
    private var tagCountExceedToast: String? = null
    val tagInfoStatus = MutableLiveData<ReqStatusBean>()

    private val feedStatus = MutableLiveData<ReqStatusBean>()
    private val feedList = MutableLiveData<List<Any>>()
    /**
     * Working buffer shared by both loaders; observers of feedList only ever receive copies of it
     * built in updateFeedList.
     */
    private val items = ArrayList<Any>()
    val feedItems: LiveData<List<Any>> = feedList
    val squareStatus: LiveData<ReqStatusBean> = feedStatus
    private var isRecommendLoading: Boolean = false
    /**
     * Set when the first page came back with no rooms; it suppresses the footer so only the
     * placeholder row is shown.
     */
    private var isListEmpty = false
    private var page = 0
    private var isLoadingNextPage: Boolean = false
    private var hasMore = true
    private val errorMessage = MutableLiveData<String>()
    private val errorMessageLive: LiveData<String> = errorMessage

    /**
     * Copies items into a new list, then appends one footer unless the list is empty: a no-more
     * row when hasMore is false, otherwise a load-more row. For example, three rooms with hasMore
     * true publish four entries.
     */
    private fun updateFeedList() {
        val list = arrayListOf<Any>()
        list.addAll(items)
        if (!isListEmpty) {
            if (!hasMore) {
                list.add(
                        NoMoreAdapter.NoMoreModel(
                                ResourceUtils.getString(
                                        R.string.no_more_data)))
            } else {
                list.add(
                        LoadingAdapter.LoadingModel(
                                ResourceUtils.getString(
                                        R.string.load_more)))
            }
        }
        feedList.setValue(list)
    }

    fun getCanUseHelper(): Boolean {
        return AppHolder.getRoomManager().isManager()
    }

    fun getTagInfoFromServer(roomId: Long?) {
        tagInfoStatus.setValue(ReqStatusBean(ReqState.LOADING))
        val repository = RoomTagOperateViewModel.ObtainRoomTagInfoRepository()
        repository.req.apply { this.roomId = roomId }
        // Success needs a non-null response with dmError 0; any other response, and a request
        // error, publish FAIL with whatever message is available.
        launch(repository, success = { res: RoomTagOperateViewModel.ObtainRoomTagInfoRepository.ObtainRoomTagInfoRsp? ->
            if (res != null && res.dmError == 0) {
                setTagCountExceedToast(res.data?.tagCountExceedToast)
                // The selection state is built from the topic tags, a null second argument, the
                // already selected tags and the raw response data.
                tagInfoStatus.setValue(ReqStatusBean(ReqState.SUCCESS, msg = res.errorMsg, data = RoomTagOperateViewModel.TagSelectionState(res.data?.topicTags, null, res.data?.selectedTags, res.data)))
            } else {
                tagInfoStatus.setValue(ReqStatusBean(ReqState.FAIL, msg = res?.errorMsg))
            }
        }, error = {
            tagInfoStatus.setValue(ReqStatusBean(ReqState.FAIL, msg = it.second))
        })
    }

    fun loadNextPage(keys: List<Int>) {
        // Calls made while a page is in flight are dropped; the complete callback clears the flag.
        if (isLoadingNextPage) {
            return
        }
        isLoadingNextPage = true
        val repository = RoomTagRepository()
        repository.req.keys = keys
        repository.req.roomId = AppHolder.getRoomManager().currentRoom()?.id.toString()
        repository.req.page = page
        // Passing true collects every room not yet reported, whether or not it was flagged as
        // shown.
        repository.req.roomIds = collectReportRoomIds(true)
        feedStatus.setValue(ReqStatusBean(ReqState.LOADING))
        launch(repository, complete = {
            isLoadingNextPage = false
        }, success = { res: RoomTagRepository.RoomTagRsp? ->
            val data = res?.data
            if (data == null) {
                // When there is no data, only errorMessage changes; the published list and hasMore
                // stay as they were.
                errorMessage.setValue(res?.errorMsg)
            } else {
                // An empty page stops paging without moving page; a non-empty page is appended and
                // advances page, so the next call asks for the following index.
                if (data.roomList.isNullOrEmpty()) {
                    hasMore = false
                } else {
                    hasMore = true
                    items.addAll(data.roomList!!)
                    page++
                }
                updateFeedList()
            }
        })
    }

    /**
     * Resets paging and replaces the buffer with the first page, or with a single placeholder row
     * when the room list is empty.
     */
    private fun handleRoomListResponse(rsp: RoomTagRepository.RoomTagRsp) {
        if (rsp.data != null) {
            //获取请求成功
            page = 0
            items.clear()
            if (rsp.data?.roomList.isNullOrEmpty()) {
                //房间列表为空
                isListEmpty = true
                hasMore = false
                items.add(PartySquareEmptyAdapter.PlaceholderItem())
            } else {
                isListEmpty = false
                hasMore = true
                items.addAll(rsp.data!!.roomList!!)
            }
            if (items.isEmpty()) {
                //空态
                feedStatus.setValue(ReqStatusBean(ReqState.EMPTY))
            } else {
                // After the first page, page becomes 1, so the next loadNextPage asks for page 1.
                page += 1
                //更新数据完成
                feedStatus.setValue(ReqStatusBean(ReqState.SUCCESS))
            }
        } else {
            //获取请求失败
            feedStatus.setValue(ReqStatusBean(ReqState.FAIL, msg = rsp.errorMsg))
        }
    }

    //当前展示的 报告房间
    private fun collectReportRoomIds(isAll: Boolean): List<Long> {
        val ids = arrayListOf<Long>()
        // With isAll true, every unreported room is picked; with false, only rooms flagged
        // hasShowed. Setting hasShowReport keeps each ID from being sent again.
        items.filterIsInstance<PartySquareRoomBean>().filter {
            if (isAll) !it.hasShowReport
            else it.hasShowed && !it.hasShowReport
        }.forEach {
            ids.add(it.roomId)
            it.hasShowReport = true
        }
        return ids
    }

    fun loadRecommendRoomData(keys: List<Int>) {
        //加载推荐房
        val repository = RoomTagRepository()
        repository.req.keys = keys
        // The first page is always page 0, and only rooms already flagged as shown are reported.
        page = 0
        repository.req.page = page
        repository.req.roomIds = collectReportRoomIds(false)
        repository.req.roomId = AppHolder.getRoomManager().currentRoom()?.id.toString()

        if (isRecommendLoading) {
            return
        }
        isRecommendLoading = true
        feedStatus.setValue(ReqStatusBean(ReqState.LOADING))
        // complete runs after both success and error, so the footer is rebuilt from whatever
        // hasMore and isListEmpty values are current at that point.
        launch(repository, complete = {
            isRecommendLoading = false
            updateFeedList()
        }, success = { res: RoomTagRepository.RoomTagRsp? ->
            res?.apply {
                handleRoomListResponse(this)
            }
        }, error = {
            feedStatus.setValue(ReqStatusBean(ReqState.FAIL, msg = it.second))
        })
    }

    fun setTagCountExceedToast(tagCountExceedToast: String?) {
        this.tagCountExceedToast = tagCountExceedToast
    }

    fun trackRoomTagEdit() {
        // Sends a click event with these fixed identifiers and no extra parameters.
        AnalyticsTracker.getInstance().trackClick("tag_recommend_room", "room_tag_edit", null, null)
    }
}
