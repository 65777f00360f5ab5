/*
 * Binds each UserLabel to a single TextView showing its name. The background and text color are
 * the same for every label.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.UserLabel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * 邀请房间用户选择页标签委托
 */
class UserLabelAdapter : ViewHolderDelegate<UserLabelAdapter.UserLabelViewHolder, UserLabel>() {


    class UserLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelName: TextView by bindView(R.id.mc)
    }

    /**
     * Background and color are reapplied on every bind, so a recycled view can never carry another
     * style; only the name depends on the model.
     */
    override fun onBindViewHolder(vh: UserLabelViewHolder, model: UserLabel) {
        vh.apply {
            labelName.text = model.name
            labelName.setBackgroundResource(R.drawable.I)
            labelName.setTextColor(ResourceUtils.getColor(R.color.A))
        }
    }

    /**
     * Inflated with attachToRoot false, so the view is not attached to the container here and the
     * RecyclerView adds it itself.
     */
    override fun createViewHolder(container: ViewGroup): UserLabelViewHolder {
        return UserLabelViewHolder(LayoutInflater.from(container.context).inflate(R.layout.L4, container, false))
    }
}
