/*
 * Loads the lion-board task list and claims task rewards through repositories run by the base
 * class's launch. Each action first posts status 0 (loading) and then posts 1 for success or 2 for
 * failure, with a message in the pair's second slot. The list load also uses 3 for an empty task
 * list and posts the tasks only on status 1.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.repository.RoomLeoTaskListRepository
import com.lorrenia.ktvlib.repository.RoomLeoTaskRewardRepository

/*
 * 狮子榜任务列表页面的ViewModel
 */
class RoomLeoTaskViewModel : BaseRoomViewModel(){

    private val mutableTaskList = MutableLiveData<List<RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem>>()
    val taskList:LiveData<List<RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem>>
    get() = mutableTaskList

    /**
     * 任务列表页面展示状态
     * 0 正在加载
     * 1 成功展示
     * 2 加载失败，请重试
     * 3 无任务
     */
    private val mutableLoadStatus = MutableLiveData<Pair<Int, String?>>()
    val loadStatus:LiveData<Pair<Int, String?>>
    get() = mutableLoadStatus

    /**
     * Uses the same codes as loadStatus: 0 in progress, 1 claimed, 2 failed.
     */
    private val mutableRewardStatus = MutableLiveData<Pair<Int,String?>>()
    val rewardStatus:LiveData<Pair<Int,String?>>
    get() = mutableRewardStatus

    fun loadTaskList(){
        val loadRepo = RoomLeoTaskListRepository()
        mutableLoadStatus.value = 0 to ""
        // The error lambda receives a pair, and its second element is used as the failure message.
        launch(loadRepo, error = {
            mutableLoadStatus.value = 2 to it.second
        }, success = {
            if(it!=null && it.isSuccess){
                // An empty task list posts 3 and leaves taskList unchanged.
                if(it.taskData?.tasks?.isEmpty() == true){
                    mutableLoadStatus.value = 3 to ""
                }else{
                    // The status is posted before the list, so observers of loadStatus see 1
                    // before taskList updates.
                    mutableLoadStatus.value = 1 to ""
                    mutableTaskList.value = it.taskData?.tasks!!
                }

            }else{
                mutableLoadStatus.value = 2 to it?.errorMsg
            }
        })
    }

    fun receiveReward(taskid:Int){
        val rewardRepo = RoomLeoTaskRewardRepository(taskid)
        mutableRewardStatus.value = 0 to ""
        launch(rewardRepo, error = {
            mutableRewardStatus.value = 2 to it.second
        }, success = {
            if(it!=null && it.isSuccess){
                // On success, the response's errorMsg is still passed on as the message.
                mutableRewardStatus.value = 1 to it.errorMsg
            }else{
                // If there is no message, falls back to text built from the error code, e.g.
                // "error: 500".
                val errorMsg = it?.errorMsg?:"error: ${it?.errorCode}"
                mutableRewardStatus.value = 2 to errorMsg
            }
        })
    }

    companion object
}
