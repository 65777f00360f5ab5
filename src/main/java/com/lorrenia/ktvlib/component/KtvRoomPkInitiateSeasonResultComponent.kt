/*
 * Renders the season result card from a ResultModel. When a level config is present, it fills in
 * the level name with its Roman step, loads the level icon with Glide, and binds the star row
 * using the config's total star count and the season's earned stars. It always fills in the
 * current and season win counts and ratios from the season detail, and picks the background by
 * layout direction. The component keeps no state of its own.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.drawable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import com.lorrenia.quasato.ktv.bean.KtvRoomPkLevelConfigBean
import databinding.ItemKtvRoomPkInitiateSeasonResultBinding

/**
 * 发起页赛季战绩 Component
 */
class KtvRoomPkInitiateSeasonResultComponent :
    LegoComponent<KtvRoomPkInitiateSeasonResultComponent.ViewHolder, KtvRoomPkInitiateSeasonResultComponent.ResultModel>() {

    class ViewHolder(
            val binding: ItemKtvRoomPkInitiateSeasonResultBinding,
            view: View
    ) : RecyclerView.ViewHolder(view)

    /**
     * Pairs the season statistics with an optional level config. A null levelConfig means only the
     * win statistics are bound.
     */
    class ResultModel(@JvmField val seasonDetails: KtvRoomPkConfig.SeasonPkDetail,
    @JvmField val levelConfig: KtvRoomPkLevelConfigBean?)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemKtvRoomPkInitiateSeasonResultBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding, binding.root)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(vh: ViewHolder, model: ResultModel) {
        val seasonDetail = model.seasonDetails
        val levelConfig = model.levelConfig
        // Without a level config, the level name, icon and stars are not touched during this bind.
        if (levelConfig != null) {
            // For example, a name "Gold" with stepRoman "II" displays as "Gold II".
            vh.binding.ktvRoomPkLevelName.text = "${levelConfig.name} ${levelConfig.stepRoman}"
            val context = vh.binding.ktvRoomPkLevelIcon.context
            // Only load the icon while the view's context is still usable
            val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
            // When the context is not usable, requestManager is null and the icon load is skipped
            // entirely.
            requestManager?.load(levelConfig.image)
                    ?.into(vh.binding.ktvRoomPkLevelIcon)
            // The star view receives the level's total star count along with the stars earned in
            // this season.
            vh.binding.ktvRoomPkLevelStars.bind(levelConfig.totalStarCount, seasonDetail.levelStar)
        }
        vh.binding.run {
            llBackground.background = if (ResourceUtils.isRtl()) ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_season_result_rtl)
            else ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_season_result)
            // Win counts are turned into text with toString, while the ratio fields are shown
            // exactly as supplied.
            tvInitiateCurrentWin.text = seasonDetail.sum.toString()
            tvInitiateCurrentWinRatio.text = seasonDetail.winRatio
            tvInitiateSeasonWin.text = seasonDetail.seasonSum.toString()
            tvInitiateSeasonWinRatio.text = seasonDetail.seasonWinRatio
        }
    }
}
