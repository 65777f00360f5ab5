/*
 * Binds KtvRoomPrivilegeTaskItem beans to list rows. createViewHolder inflates the layout through
 * PrivilegeTaskBinding but keeps only its root, and PrivilegeTaskViewHolder then finds the four
 * text views by id with bindView. onBindViewHolder writes four string fields of the bean into
 * them.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeTaskItem
import databinding.PrivilegeTaskBinding

class PrivilegeTaskAdapter :
    ViewHolderDelegate<PrivilegeTaskAdapter.PrivilegeTaskViewHolder, KtvRoomPrivilegeTaskItem>() {


    override fun createViewHolder(container: ViewGroup): PrivilegeTaskViewHolder {
        return PrivilegeTaskViewHolder(
            PrivilegeTaskBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            ).root
        )
    }

    override fun onBindViewHolder(
        viewHolder: PrivilegeTaskViewHolder,
        bean: KtvRoomPrivilegeTaskItem
    ) {
        // Each null field is replaced with an empty string, so a recycled row does not keep text
        // from its previous item. The bean's experience fills taskName, and progress fills
        // taskExp.
        viewHolder.taskDescribe.text = bean.taskTitle ?: ""
        viewHolder.taskName.text = bean.experience ?: ""
        viewHolder.taskExp.text = bean.progress ?: ""
        viewHolder.taskStatus.text = bean.progressStatus ?: ""
    }

    class PrivilegeTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val taskName: TextView by bindView(R.id.Wq)
        val taskExp: TextView by bindView(R.id.Vq)
        val taskDescribe: TextView by bindView(R.id.Zq)
        val taskStatus: TextView by bindView(R.id.Xq)
    }
}
