package app.almelin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean

/**
 * The card of a family task group that lists its tasks: the group's title, the list, the divider
 * under the card and the mask over it for a visitor (the delegates set both from isJoinFamily).
 */
open class FamilyTaskViewHolder(page: String, parent: ViewGroup, val isShowCompleteView: Boolean = false) :
    RoomGatherViewModel(page, LayoutInflater.from(parent.context).inflate(R.layout.family_task_group_card, parent, false)) {

    @get:JvmName("taskRecyclerView")
    val recyclerView by findView<RecyclerView>(R.id.family_task_list)
    val divider by findView<View>(R.id.family_task_divider)
    val maskView by findView<View>(R.id.family_task_mask)

    fun bind(task: FamilyTaskBean) = bindTitle(task)
}

/** The same card, for the delegate that reads its list by getRecyclerView(). */
class FamilyTaskViewHolder2(page: String, parent: ViewGroup) : FamilyTaskViewHolder(page, parent) {
    fun getRecyclerView(): RecyclerView = recyclerView
}
