/*
 * Binds a season record bean into a row that shows only its level icon. getViewHolder inflates the
 * row through a generated view binding, and the ViewHolder looks up the image view lazily on first
 * access. onBindData then loads the bean's levelIcon into that view with Glide.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAvailable
import com.lorrenia.quasato.ktv.bean.KtvRoomPkSeasonRecordBean
import vs.ItemPkSeasonRecordBinding

class KtvRoomPkSeasonRecordVpComponent :
    LegoComponent<KtvRoomPkSeasonRecordVpComponent.ViewHolder, KtvRoomPkSeasonRecordBean>() {

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPkSeasonRecordBean) {
        // When the context is not usable, the load is skipped and the image view is not cleared.
        viewHolder.itemView.context?.let { context ->
            if (context.isContextAvailable())
                Glide.with(context).load(bean.levelIcon)?.into(viewHolder.ivRank)
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = ItemPkSeasonRecordBinding.inflate(LayoutInflater.from(container.context), container, false).root
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRank by bindView<ImageView>(R.id.ae)
    }
}
