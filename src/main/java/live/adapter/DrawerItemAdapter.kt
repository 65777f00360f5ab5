/*
 * Shows drawer entries as square tiles in a RecyclerView through a ViewHolderDelegate. Each
 * LiveDrawerItemBean is wrapped in a Model that carries its icon, name, type and "new" dot state.
 * A tap first clears a visible dot and posts DrawerFlagReadEvent, then logs an analytics click. It
 * then checks a stickers restriction and the creator's charisma level. Only when both checks pass
 * is the bean handed to DrawerItemListener; a tap below the required level shows a toast instead.
 */
package live.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.live.utils.ImageLoadUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setViewSize
import com.lorrenia.quasato.core.toolkit.showShort
import stack.ActivityStack
import analytics.AnalyticsTracker
import bus.AppEventBus
import event.DrawerFlagReadEvent
import liveroom.LiveConfig
import moments.MomentsHeaderCountViewHolder
import adapter.ViewHolderDelegate

/**
 * itemSize is 80dp converted to pixels by default and is used as both the width and the height of
 * every tile.
 */
class DrawerItemAdapter(
    private val interaction: DrawerItemListener,
    private val itemSize: Int = DensityUtils.dp2px(80f)
) :
    ViewHolderDelegate<DrawerItemAdapter.DrawerViewHolder, DrawerItemAdapter.Model>() {

    interface DrawerItemListener {
        fun onDrawerItemSelected(item: LiveDrawerItemBean)
    }

    class DrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgIcon: ImageView by bindView(R.id.I2)
        val ivNewFlag: ImageView by bindView(R.id.va)
        val txtName: TextView by bindView(R.id.Yg)
        val root: View by bindView(R.id.Ac)

    }

    /**
     * name and type fall back to an empty string when the bean's values are null, so binding and
     * the type comparisons never see null here.
     */
    data class Model(
        val id: Int,
        val iconUrl: String?,
        val iconRes: Int?,
        val name: String,
        val type: String,
        private val entity: LiveDrawerItemBean
    ) {
        constructor(entity: LiveDrawerItemBean) : this(
            id = entity.hashCode(),
            iconUrl = entity.iconUrl,
            iconRes = entity.iconResId,
            name = entity.name ?: "",
            type = entity.type ?: "",
            entity = entity
        )

        fun getEntity(): LiveDrawerItemBean = entity
    }

    override fun createViewHolder(parent: ViewGroup): DrawerViewHolder {
        return DrawerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.A1, parent, false)
        ).also {
            // The root is sized once at creation, so every recycled holder keeps the itemSize by
            // itemSize square.
            setViewSize(it.root, itemSize, itemSize)
        }
    }

    override fun onBindViewHolder(holder: DrawerViewHolder, item: Model) {
        // The resource branch runs only when there is no URL and iconRes is either null or
        // nonzero. With a null iconRes it sets resource 0. With an empty URL and iconRes 0,
        // ImageLoadUtils is called with the empty URL and the bean's defaultIcon.
        if (TextUtils.isEmpty(item.iconUrl) && (item.iconRes == null || item.iconRes != 0)) {
            holder.imgIcon.setImageResource(item.iconRes ?: 0)
        } else {
            ImageLoadUtils.load(holder.imgIcon, item.iconUrl, item.getEntity().defaultIcon)
        }
        holder.txtName.text = item.name
        // The dot shows when either the configured new flag or the charisma-level dot flag is set
        // on the bean.
        holder.ivNewFlag.visibility = if ((item.getEntity().isConfigShowNew || item.getEntity().isCharismaLevelShowDot) ){
            View.VISIBLE
        }else View.GONE

        holder.itemView.setOnClickListener {
            // Flags are marked seen only when the dot is currently showing. It is then hidden with
            // INVISIBLE rather than GONE, so the tile layout keeps its space.
            if (holder.ivNewFlag.visibility == View.VISIBLE) {
                // The charisma flag key is marked only when that dot flag is set, while the
                // update-guide key is marked on every dot-clearing tap.
                if (item.getEntity().isCharismaLevelShowDot){
                    MomentsHeaderCountViewHolder.markFlagSeen(item.getEntity().charismaLevelFlagKey, item.getEntity().type)
                }
                MomentsHeaderCountViewHolder.markFlagSeen(item.getEntity().updateGuideFlagKey, item.getEntity().type)
                AppEventBus.getDefault().post(DrawerFlagReadEvent())
                holder.ivNewFlag.visibility = View.INVISIBLE
            }
            // Tracking runs before the restriction and level checks, so blocked taps are logged
            // too.
            trackItemClick(item)
            // For "stickers", a restriction reported by ActivityStack ends the tap silently, with
            // no toast and no callback. Other types skip this check.
            if (!(item.type == "stickers"
                            && ActivityStack.getInstance().isRestricted(R.string.u2))) {
                // A missing link anywhere in the chain gives level 0, and a null requirement gives
                // 0. For example, current 3 and required 5 shows a toast formatted with 5 and
                // returns, while current 0 and required 0 proceeds.
                val currentLevel = LiveConfig.getLiveModel()?.creator?.anchorLevelModel?.charismaLevel ?: 0
                val requireLevel = item.getEntity().charismaRestrictLevel ?: 0
                if (currentLevel < requireLevel) {
                    // The anchor and other users get different messages, and both carry the
                    // required level.
                    if(LiveConfig.isAnchor()){
                        showShort(ResourceUtils.getFormattedString(R.string.k0, requireLevel))
                    }else{
                        showShort(ResourceUtils.getFormattedString(R.string.l0, requireLevel))
                    }
                    return@setOnClickListener
                }
                interaction.onDrawerItemSelected(item.getEntity())

            }
        }
    }

    /**
     * The "type" parameter is 0 when the creator's level meets the requirement and 1 otherwise,
     * computed the same way as in the click handler. Only the four listed bean types are logged;
     * any other type, or a null type, logs nothing.
     */
    private fun trackItemClick(item: Model) {
        val currentLevel = LiveConfig.getLiveModel()?.creator?.anchorLevelModel?.charismaLevel ?: 0
        val requireLevel = item.getEntity().charismaRestrictLevel ?: 0
        val allow = if (currentLevel >= requireLevel){ //具备使用条件
            0
        }else{
            1
        }

        val map = HashMap<String, Any>()
        map["type"] = allow

        when (item.getEntity().type) {
            "effects" ->{
                AnalyticsTracker.getInstance().logClick("anchor_more", "sound_effect",null,map)
            }
            "sounds" ->{
                //背景音
                AnalyticsTracker.getInstance().logClick("anchor_more", "atmospheric_sound",null,map)
            }
            "mask" ->{
                AnalyticsTracker.getInstance().logClick("anchor_more", "decorative_effect",null,map)
            }
            "stickers" ->{
                //贴纸
                AnalyticsTracker.getInstance().logClick("anchor_more", "sticker",null,map)
            }
        }
    }
}
