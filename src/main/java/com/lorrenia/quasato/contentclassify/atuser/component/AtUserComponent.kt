/*
 * Renders one AtUserRecordModel as a row. It inflates item_at_user, loads the avatar from the
 * model URL through Glide with default_avatar as both placeholder and error image, and shows the
 * stage name with lightContent highlighted. A tap passes the model id to listener. The ViewHolder
 * binds the avatar and name views by id.
 */
package com.lorrenia.quasato.contentclassify.atuser.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.starmakerapp.R as AppR

class AtUserComponent : LegoComponent<AtUserComponent.ViewHolder, AtUserRecordModel>() {

    var listener:UserClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(AppR.layout.item_at_user, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: AtUserRecordModel) {
        // Load the avatar only while the context is still alive
        holder.itemView.context?.takeIf { it.isAlive }?.let { Glide
            .with(it)
            .load(model.url)
            ?.placeholder(R.drawable.default_avatar)
            ?.error(R.drawable.default_avatar)
            ?.transform(n_2())
            ?.into(holder.ivAvatar)
        }
        // A null lightContent is passed as an empty keyword.
        holder.tvStageName.text = NumberFormatUtils.highlightKeyword(model.stageName, model.lightContent ?: "", R.color.highlight_text, false)
        // The click handler is replaced on every bind, so a recycled row reports the id of the
        // model it now shows; with no listener set the tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onUserClick(model.id)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by bindView<ImageView>(AppR.id.iv_avatar)
        val tvStageName by bindView<TextView>(AppR.id.tv_stage_name)
    }

    interface UserClickListener{
        fun onUserClick(userId: String?)
    }

}
