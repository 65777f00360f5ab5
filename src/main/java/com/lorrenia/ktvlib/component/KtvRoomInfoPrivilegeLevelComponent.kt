/*
 * Renders one privilege-level row: it shows an icon, a title and a subtitle, and a "new" tag whose
 * visibility depends on a per-right record kept by PrivilegeRightTracker. The tracker ties bind
 * and click together. Binding shows the tag only while the right has not been marked shown.
 * Clicking hides the tag, forwards the item to the optional listener and marks the right shown, so
 * later binds keep the tag hidden.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelItem
import listener.OnItemClickListener
import utils.PrivilegeRightTracker
import databinding.PrivilegeLevelItemBinding

class KtvRoomInfoPrivilegeLevelComponent(val itemClickListener: OnItemClickListener?) : LegoComponent<KtvRoomInfoPrivilegeLevelComponent.ViewHolder, KtvRoomPrivilegeLevelItem>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(PrivilegeLevelItemBinding.inflate(LayoutInflater.from(container.context), container, false).root)
    }

    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPrivilegeLevelItem) {
        val rightId = bean.rightId
        // The listener is replaced on every bind so the click always refers to the bean currently
        // bound to this recycled row.
        viewHolder.itemView.setOnClickListener {
            viewHolder.txtNewTag.setInvisible()
            itemClickListener?.onItemClick(it, bean)
            // Rights with a null rightId are never recorded, so their tag visibility is decided on
            // each bind by the isNew rule alone.
            rightId?.let { it1 -> PrivilegeRightTracker.markShown(it1) }
        }
        if (viewHolder.itemView.context != null)
            viewHolder.itemView.context?.let {
                if (isAlive(it)) {
                    Glide.with(it)
                } else {
                    null
                }
            }
                ?.load(if (bean.isOpen == false) bean.iconMissUrl else bean.iconUrl)
                ?.into(viewHolder.icon)
        // Null titles become empty strings so a recycled row never keeps the previous item's text.
        viewHolder.desc.text = bean.iconTitle ?: ""
        viewHolder.descSuffix.text = bean.iconSubTitle ?: ""
        val isShowRightNew = bean.isNew ?: false
        // The tag is visible only when isNew is true (null counts as false), rightId is non-empty
        // and the tracker has not seen it. For example, isNew = true with rightId "" hides the
        // tag.
        val isNewRight2 = isShowRightNew && !rightId.isNullOrEmpty() && !PrivilegeRightTracker.isShown(rightId)
        viewHolder.txtNewTag.visibility = if (isNewRight2) View.VISIBLE else View.GONE
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.Od)
        val desc: TextView by bindView(R.id.tA)
        val descSuffix: TextView by bindView(R.id.xA)
        val txtNewTag: View by bindView(R.id.lE)
    }
}
