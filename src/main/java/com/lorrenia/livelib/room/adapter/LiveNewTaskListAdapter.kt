/*
 * Registers one component for first-level task groups and hands it the callback that receives a
 * NewTaskLevelGroup.
 */
package com.lorrenia.livelib.room.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.NewTaskLevelGroup
import com.lorrenia.livelib.component.LiveNewTaskListComponent

/**
 * 任务列表一级任务列表
 */
class LiveNewTaskListAdapter(val callBack: (NewTaskLevelGroup) -> Unit) : LegoAdapter() {
    init {
        x(LiveNewTaskListComponent(callBack))
    }

}
