/*
 * Shows operation records as rows of an avatar, a title and a formatted time. The delegate
 * inflates the row layout and hands each OperateItem to its holder. The holder looks up its views
 * once with findViewById and fills them in bind.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.OperateItem
import formatter.NumberFormatter

class OperateRecordAdapter : ViewHolderDelegate<OperateRecordAdapter.OperateRecordHolder, OperateItem>() {

    inner class OperateRecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivAvatar: ImageView = view.findViewById(R.id.z2)
        private val tvTitle: TextView = view.findViewById(R.id.D7)
        private val tvTime: TextView = view.findViewById(R.id.L6)

        fun bind(item: OperateItem) {
            Glide.with(ivAvatar)
                    .load(item.avatar)
                    .apply(RequestOptions().transform(i_2(), k_2()))
                    .into(ivAvatar)
            tvTitle.text = item.title
            // A missing createdOn is formatted as 0L instead of being skipped.
            tvTime.text = NumberFormatter.formatTime(item.createdOn ?: 0L)
        }
    }

    override fun createViewHolder(parent: ViewGroup): OperateRecordHolder {
        return OperateRecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_operate_record_item, parent, false))
    }

    override fun onBindViewHolder(holder: OperateRecordHolder, item: OperateItem) {
        holder.bind(item)
    }

}
