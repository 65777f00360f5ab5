/*
 * Registers one component for second-level task rows and passes it no arguments.
 */
package com.lorrenia.livelib.room.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.component.LiveNewChildTaskComponent

/**
 * 任务列表二级任务列表
 */
class LiveNewChildTaskAdapter :
    LegoAdapter() {
    init {
        x(LiveNewChildTaskComponent())
    }
}
