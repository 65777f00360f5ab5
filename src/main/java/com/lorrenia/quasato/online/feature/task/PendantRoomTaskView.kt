/*
 * Room task view that uses R.layout.S0 as its layout and also serves as an AssemblyItem,
 * registered under the fixed key "party_family_task" with itself as the item's view.
 */
package com.lorrenia.quasato.online.feature.task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import com.lorrenia.quasato.onlinelib.R

class PendantRoomTaskView(context: Context, attrs: AttributeSet? = null): RoomTaskView(context, attrs),
    AssemblyItem {

    var taskLogo: String? = null

    override fun getLayoutId(): Int = R.layout.S0

    override var unique: String = "party_family_task"
    override var priority: Int = -1
    override var view: View = this
    /**
     * These three start empty or false and are only set by callers.
     */
    override var dataCache: Any? = null
    override var exposures: Boolean = false
    override var penetrateData: String? = null
}
