/*
 * Turns drawer entries into list rows. Each DrawerInfoEntity is wrapped in a Model whose fields
 * are copied from it. onBindViewHolder draws the icon, the name and either an unread count or a
 * red-dot flag. A click hides the flag and passes the entity to the DrawerEntryListener given at
 * construction.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader

class DrawerEntryDelegate(private val interaction: DrawerEntryListener) :
        ViewHolderDelegate<DrawerEntryDelegate.DrawerEntryViewHolder, DrawerEntryDelegate.Model>() {
    interface DrawerEntryListener {
        fun onEntryClick(entity: DrawerInfoEntity)
    }

    data class Model(
            @JvmField val id: Int,
            @JvmField val iconUrl: String?,
            @JvmField val iconRes: Int?,
            @JvmField val name: String,
            @JvmField val category: Int,
            val entity: DrawerInfoEntity
    ) {

        /**
         * The id is the entity's hashCode, so Models built from entities with equal hash codes
         * share an id.
         */
        constructor(entity: DrawerInfoEntity) : this(
                entity.hashCode(),
                entity.image,
                entity.resId,
                entity.name,
                entity.category,
                entity
        )
    }

    class DrawerEntryViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val imgIcon: ImageView by bindView(R.id.m7)
        val txtName: TextView by bindView(R.id.Pt)
        val txtUnReadCount: TextView by bindView(R.id.A1)
        val txtFlag: TextView by bindView(R.id.qt)
    }

    override fun createViewHolder(parent: ViewGroup): DrawerEntryViewHolder {
        return DrawerEntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.X2, parent, false))
    }

    override fun onBindViewHolder(holder: DrawerEntryViewHolder, model: Model) {
        // A non-null iconUrl wins over iconRes; the resource id is used only when the URL is null.
        ImageLoader.with(holder.imgIcon).load(model.iconUrl ?: model.iconRes).into(holder.imgIcon)
        holder.txtName.text = model.name


        // An unread count above zero always hides the flag. At zero or below, the count view is
        // cleared and hidden, and the flag follows shouldShowRedDot.
        if (model.entity.unReadCount > 0) {
            holder.txtFlag.visibility = View.GONE
            holder.txtUnReadCount.visibility = View.VISIBLE
            holder.txtUnReadCount.text = StringUtils.formatCount(model.entity.unReadCount)
        } else {
            holder.txtUnReadCount.text = ""
            holder.txtUnReadCount.visibility = View.GONE

            holder.txtFlag.visibility =
                    if (shouldShowRedDot(model.entity))
                        View.VISIBLE else View.GONE
        }

        holder.itemView.setOnClickListener {
            // 点击的时候隐藏红点标识
            holder.txtFlag.visibility = View.GONE
            interaction.onEntryClick(model.entity)
        }
    }

    private fun shouldShowRedDot(entity: DrawerInfoEntity): Boolean {
        // Category 2 ignores the entity's own isShowRedDot and shows the dot only when both
        // app-level checks are true. Every other category uses the entity's flag as is.
        return if (entity.category == 2) {
            AppHolder.get().isRedDotEnabled() && AppPrefs.isWifiOnly()
        } else {
            entity.isShowRedDot
        }
    }
}
