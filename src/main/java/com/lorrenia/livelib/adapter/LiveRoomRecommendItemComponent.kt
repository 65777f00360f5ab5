/*
 * Binds LiveModel recommendation rows. onBindData loads the avatar, border and level images with
 * Glide only when each view's context passes isContextAlive, and it fills the text fields with
 * fallbacks. Because holders are reused, each optional view is first reset to hidden and shown
 * only when its data is present. Clicks go to RecommendItemAction.onItemClicked. onViewVisible
 * calls onItemVisible at most once per model instance, tracked through the model's isShow flag.
 */
package com.lorrenia.livelib.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import app.ui.util.LiveIconHelper as LiveStatusMapper

class LiveRoomRecommendItemComponent(private val recommendItemAction: RecommendItemAction?) :
    TraceLegoComponent<LiveRoomRecommendItemComponent.ViewHolder, LiveModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.O2, parent, false)
        return ViewHolder(v)
    }

    override fun onBindData(viewHolder: ViewHolder, model: LiveModel) {
        // Prefers live_photo and falls back to the creator's profileImage when live_photo is null
        // or empty, so profile is null when both are missing.
        val profile =
            if (TextUtils.isEmpty(model.live_photo)) model.creator?.profileImage else model.live_photo
        // only load while the hosting context is still alive
        val avatarContext = viewHolder.avatarView.context
        val avatarRequests =
            if (avatarContext != null && avatarContext.isContextAlive()) Glide.with(avatarContext) else null
        // The image is center-cropped and then given 4dp rounded corners. When the context fails
        // the check, the whole request chain is skipped.
        avatarRequests?.load(profile)
            ?.transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(4f)))
            ?.into(viewHolder.avatarView)
        // The border is reset to INVISIBLE rather than GONE, so its slot keeps its layout space on
        // rows without a border.
        viewHolder.borderImage.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(model.border_image_url)) {
            viewHolder.borderImage.visibility = View.VISIBLE
            val borderContext = viewHolder.borderImage.context
            val borderRequests =
                if (borderContext != null && borderContext.isContextAlive()) Glide.with(borderContext) else null
            borderRequests?.load(model.border_image_url)?.into(viewHolder.borderImage)
        }
        // level
        viewHolder.levelIcon.visibility = View.GONE
        val creator = model.creator
        // The level icon appears only when the creator has an anchorLevelModel whose
        // isOpenAnchorLevel is true. The !! on the load below depends on this check.
        if (creator != null && creator.anchorLevelModel != null
            && creator.anchorLevelModel!!.isOpenAnchorLevel
        ) {
            viewHolder.levelIcon.visibility = View.VISIBLE
            val levelContext = viewHolder.levelIcon.context
            val levelRequests =
                if (levelContext != null && levelContext.isContextAlive()) Glide.with(levelContext) else null
            levelRequests?.load(model.creator?.anchorLevelModel!!.levelIconUrl)?.into(viewHolder.levelIcon)
        }
        // Labels are mapped to tail-light items, and an empty result hides the whole view.
        val list = LiveStatusMapper.toIconItems(model.liveLabels)
        if (!CollectionUtils.isEmpty(list)) {
            viewHolder.lightView.visibility = View.VISIBLE
            viewHolder.lightView.setTailLights(list)
        } else
            viewHolder.lightView.visibility = View.GONE

        // Both name views are hidden first, and each is shown only if its own text is non-empty,
        // so a row can show either one, both or neither.
        viewHolder.nicknameText.visibility = View.GONE
        viewHolder.nameText.visibility = View.GONE
        if (!TextUtils.isEmpty(model.creator?.getNickName())) {
            viewHolder.nicknameText.text = model.creator?.getNickName()
            viewHolder.nicknameText.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(model.name)) {
            viewHolder.nameText.text = model.name
            viewHolder.nameText.visibility = View.VISIBLE
        }
        // A null or empty online_users value is shown as "0".
        if (!TextUtils.isEmpty(model.online_users)) {
            viewHolder.onlineUsersText.text = model.online_users
        } else {
            viewHolder.onlineUsersText.text = "0"
        }
        // With no creator the text is "0". Otherwise the creator's starlight value is printed
        // through toString.
        val starlight = if (model.creator != null) model.creator?.starlight else "0"
        viewHolder.starlightText.text = starlight.toString()

        // With a null action, taps do nothing.
        viewHolder.itemView.setOnClickListener {
            if (recommendItemAction != null) {
                recommendItemAction.onItemClicked(viewHolder, model)
            }
        }

    }

    /**
     * isShow is stored on the model itself, so a model already reported is not reported again when
     * it scrolls back into view or is bound by another holder.
     */
    override fun onViewVisible(holder: ViewHolder, model: LiveModel) {
        if (model.isShow) {
            return
        }
        if (recommendItemAction != null) {
            recommendItemAction.onItemVisible(holder, model)
        }
        // The flag is set even when the action is null.
        model.isShow = true
    }

    interface RecommendItemAction {

        fun onItemClicked(holder: ViewHolder, model: LiveModel)

        fun onItemVisible(holder: ViewHolder, model: LiveModel)
    }

    /**
     * Each view is found once, when the holder is constructed, and the tail light view goes
     * through the bindView delegate.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.y4)
        val onlineUsersText: TextView = itemView.findViewById(R.id.Dl)
        val starlightText: TextView = itemView.findViewById(R.id.sl)
        val nicknameText: TextView = itemView.findViewById(R.id.q3)
        val nameText: TextView = itemView.findViewById(R.id.nb)
        val borderImage: ImageView = itemView.findViewById(R.id.L3)
        val levelIcon: ImageView = itemView.findViewById(R.id.u5)
        val lightView: TailLightView by bindView(R.id.Xg)
    }
}
