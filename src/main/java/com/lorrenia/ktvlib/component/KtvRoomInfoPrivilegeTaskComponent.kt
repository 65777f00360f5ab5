/*
 * Renders one privilege-task row by copying four nullable text fields of KtvRoomPrivilegeTaskItem
 * into four TextViews, with no images, clicks or shared state.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeTaskItem
import databinding.PrivilegeTaskItemBinding

class KtvRoomInfoPrivilegeTaskComponent : LegoComponent<KtvRoomInfoPrivilegeTaskComponent.ViewHolder, KtvRoomPrivilegeTaskItem>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(PrivilegeTaskItemBinding.inflate(LayoutInflater.from(container.context), container, false).root)
    }

    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPrivilegeTaskItem) {
        // Each null field is shown as an empty string so recycled rows are cleared. The pairing is
        // taskTitle to taskDescribe, experience to taskName, progress to taskExp and
        // progressStatus to taskStatus.
        viewHolder.taskDescribe.text = bean.taskTitle ?: ""
        viewHolder.taskName.text = bean.experience ?: ""
        viewHolder.taskExp.text = bean.progress ?: ""
        viewHolder.taskStatus.text = bean.progressStatus ?: ""
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val taskDescribe: TextView by bindView(R.id.yA)
        val taskExp: TextView by bindView(R.id.uA)
        val taskName: TextView by bindView(R.id.vA)
        val taskStatus: TextView by bindView(R.id.wA)
    }
}
