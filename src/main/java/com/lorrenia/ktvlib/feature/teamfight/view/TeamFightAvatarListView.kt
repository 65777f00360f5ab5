/*
 * Shows a chain of avatars for one team, with the team chosen by a boolean XML attribute. That
 * flag sets the avatar border colour, the index badge drawable and the numbering direction.
 * ChainListView calls createItemView to style each item view and bindItemView with each image URL
 * and its position. Item views are built only once the flag is known, so every view gets the right
 * team styling.
 */
package com.lorrenia.ktvlib.feature.teamfight.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.user.view.ChainListView
import kotlin.math.roundToInt

class TeamFightAvatarListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChainListView<TeamFightTopUserItemView, String>(context, attrs, defStyleAttr) {

    private var blueTeam = false

    // The super constructor builds item views before the attributes are read; skip that first build
    private var initialized = false

    init {
        val ty = context.obtainStyledAttributes(attrs, R.styleable.C0)
        // When the attribute is absent, the flag stays false and the view uses the non-blue
        // styling.
        blueTeam = ty.getBoolean(R.styleable.C0_D0, false)
        ty.recycle()
        // initialized is set before buildItemViews so the override lets this build through, now
        // that blueTeam holds its final value.
        initialized = true
        buildItemViews()
    }

    private val borderColor: Int
        get() = if (blueTeam) Color.parseColor("#FF6DD8FF") else Color.parseColor("#FFFF5A8E")

    private val indexBgDrawable: Drawable
        get() = if (blueTeam) {
            ResourceUtils.getDrawable(R.drawable.E1)!!
        } else {
            ResourceUtils.getDrawable(R.drawable.F1)!!
        }

    /**
     * Blue badges count up by position. The other team counts down from the list size: with 3
     * entries, positions 0, 1 and 2 show 3, 2 and 1. With no dataList, the other team's badge
     * shows 0.
     */
    private fun getIndexText(dataIndex: Int): String {
        return if (blueTeam) {
            "${dataIndex + 1}"
        } else {
            "${dataList?.size?.minus(dataIndex) ?: 0}"
        }
    }


    override fun buildItemViews() {
        if (initialized) {
            super.buildItemViews()
        }
    }

    override fun createItemView(ctx: Context): TeamFightTopUserItemView {
        return TeamFightTopUserItemView(ctx).apply {
            ivAvatar.borderColor = borderColor
            // The border width is 1dp converted to pixels and rounded to a whole pixel count.
            ivAvatar.borderWidth = ResourceUtils.dpToPxF(1f).roundToInt()
            tvIndex.background = indexBgDrawable
        }
    }

    override fun bindItemView(view: TeamFightTopUserItemView, data: String, dataIndex: Int) {
        // The avatar load is skipped when the hosting activity is not alive, but the index text
        // below is still set.
        val requestManager = if (isActivityAlive(view.context)) Glide.with(view) else null
        requestManager?.load(data)
            ?.centerCrop()
            ?.dontAnimate()
            ?.placeholder(SharedViewR.drawable.H2)
            ?.into(view.ivAvatar)
        view.tvIndex.text = getIndexText(dataIndex)
    }
}
