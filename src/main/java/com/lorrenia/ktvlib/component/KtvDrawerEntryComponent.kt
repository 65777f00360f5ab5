/*
 * Binds one entry of a room's drawer: its icon, its name, an unread count or red dot, a click
 * callback, a one-time guide bubble request and one-time exposure analytics.
 * KtvDrawerOuterComponent creates one of these per group and wraps each DrawerInfoEntity in a
 * Model. onBindData reads the Model and its entity, then clears isShowBubble on the entity and
 * sets exposed on the Model, so those two side effects fire at most once per object. getViewHolder
 * inflates ktv_drawer_entry, and ViewHolder exposes its icon, name and unread views.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import settings.AppSettings
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.CommonUnReadView

/**
 * roomId is used only to look up room state for category-2 red dots. onShowItem receives the
 * adapter position and the bubble text so the caller can find the item view and anchor a bubble to
 * it.
 */
class KtvDrawerEntryComponent(
    private val roomId: Long,
    private val interaction: OnItemClickListener,
    val onShowItem: (Int, String?) -> Unit
) : LegoComponent<KtvDrawerEntryComponent.ViewHolder, KtvDrawerEntryComponent.Model>() {


    interface OnItemClickListener {
        fun onItemClick(entity: DrawerInfoEntity, position: Int)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {

        // A remote URL wins over a local resource. With both null, Glide is asked to load null.
        val iconModel = model.iconUrl ?: model.iconRes

        // Glide is started only while the view's context is alive. Otherwise the safe-call chain
        // stops and no load is issued.
        holder.imgIcon?.run {
            if (context?.isAlive() == true)
                Glide.with(this)
            else
                null
        }?.load(iconModel)?.into(holder.imgIcon)

        holder.txtName.text = model.name

        // An unread count takes priority over the dot. For example, unReadCount 3 shows "3" even
        // if a dot is also due, while unReadCount 0 with a dot due shows the dot string instead.
        val canBadgeShow = model.entity.unReadCount > 0
        val canDotShow = isShowRedDot(model.entity)
        if (canBadgeShow) {
            holder.crvUnreadCount.setUnReadCount(model.entity.unReadCount)
        } else if (canDotShow) {
            holder.crvUnreadCount.setUnReadText(
                ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.HP),
                true
            )
        }

        holder.crvUnreadCount.isVisible = canBadgeShow || canDotShow
        // In the dot case a click hides the indicator before the listener runs. The position is
        // read at click time, so it reflects any moves since binding.
        holder.itemView.setOnClickListener {
            holder.crvUnreadCount.isVisible = !canDotShow
            interaction.onItemClick(model.entity, holder.absoluteAdapterPosition)
        }

        // The flag is cleared on the entity itself, so rebinding the same entity does not request
        // a second bubble.
        if (model.entity.isShowBubble) {
            model.entity.isShowBubble = false
            onShowItem.invoke(holder.absoluteAdapterPosition, model.entity.bubbleContent)
        }

        // exposed lives on the Model. The outer component builds fresh Models on every group bind,
        // so the events fire again after a regroup.
        if (!model.exposed) {
            model.exposed = true
            AnalyticsTracker.logEvent(
                "bottommorebar_button_show",
                AnalyticsTracker.EventBuilder()
                    .putInt("type", model.entity.category)
                    .putString("type_name", model.entity.name)
                    .putString("type_key", model.entity.typeKey)
            )
            onShowLogger(model.entity.url, holder.absoluteAdapterPosition)
        }
    }

    /**
     * Category 2 needs both the room's unread state for roomId and the app-wide red-dot setting to
     * be true. Other categories use the entity's own flag.
     */
    private fun isShowRedDot(entity: DrawerInfoEntity): Boolean {
        return if (entity.category == 2) {
            KtvRoomManager.getRoomInfo(roomId)
                .hasUnreadRedDot() && AppSettings.isShowRedDotSetting()
        } else {
            entity.isShowRedDot
        }
    }

    /**
     * Logs only for a non-null, non-empty url, which is sent as game_name along with the entry's
     * position.
     */
    private fun onShowLogger(url: String?, pos: Int) {
        url?.takeIf { it.isNotEmpty() }?.let {
            AnalyticsTracker.logEvent("common_game_position_show", AnalyticsTracker.EventBuilder().apply {
                putString("source_page", "drawer_ktv")
                putInt("pos", pos)
                putString("game_name", it)
            })
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.ktv_drawer_entry, parent, false)
        return ViewHolder(view)
    }

    /**
     * id is derived from the entity's hashCode. exposed is declared in the body, so equals,
     * hashCode and copy ignore it.
     */
    data class Model(
        @JvmField val id: Int,
        @JvmField val iconUrl: String?,
        @JvmField val iconRes: Int?,
        @JvmField val name: String,
        @JvmField val category: Int,
        val entity: DrawerInfoEntity
    ) {
        var exposed: Boolean = false

        constructor(entity: DrawerInfoEntity) : this(
            entity.hashCode(),
            entity.image,
            entity.resId,
            entity.name,
            entity.category,
            entity
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imgIcon: ImageView by bindView(R.id.ca)
        val txtName: TextView by bindView(R.id.kE)
        val crvUnreadCount: CommonUnReadView by bindView(R.id.Y3)
    }
}
