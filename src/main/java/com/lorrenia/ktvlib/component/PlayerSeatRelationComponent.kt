/*
 * Binds one seat-relation item for a RecyclerView-based list. Placeholder beans hide the item but
 * keep its space. Other beans get their background container sized from the width cached by
 * resetRelationBgWidth. They then get an icon and background chosen by friend status and intimacy
 * type. resetRelationBgWidth should run before binding, or the container width is set to 0.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

class PlayerSeatRelationComponent :
    LegoComponent<PlayerSeatRelationComponent.ViewHolder, SeatIntimacyRelation>() {

    /**
     * Only these types may load their remote icon; any other type falls back to the V4 drawable
     * even when a URL is present.
     */
    private val supportIntimacyList by lazy {
        listOf("couple", "buddy", "confidant", "bestie")
    }

    var singleItemWidth: Int = -1
    var relationBgWidth: Int = 0

    private fun resetBgSize(vh: ViewHolder) {
        val lp = vh.vSeatRelationBgContainer.layoutParams
        // The width is set on every bind, so a recycled view takes the current cached width.
        if (relationBgWidth > 0) {
            lp.width = relationBgWidth
        } else {
            lp.width = 0
        }
        vh.vSeatRelationBgContainer.layoutParams = lp
    }

    /**
     * 根据单个item的宽度加上边距计算关系背景的宽度，宽度未变化时不重复计算
     *
     * @param itemWidth 单个item的宽度
     */
    fun resetRelationBgWidth(itemWidth: Int) {
        // A width of zero or less never caches, so such calls run the computation again each time.
        if (relationBgWidth > 0 && itemWidth == singleItemWidth) {
            return
        }
        singleItemWidth = itemWidth
        // The item width plus M plus twice L; with itemWidth 100, M 8 and L 4 this gives 116.
        relationBgWidth = if (itemWidth > 0) {
            (itemWidth + ResourceUtils.r(R.dimen.M) + ResourceUtils.r(R.dimen.L) * 2)
        } else {
            0
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.A5, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, bean: SeatIntimacyRelation) {
        if (bean.isPlaceHolder) {
            // INVISIBLE rather than GONE keeps the slot's space, so the other items do not shift.
            vh.itemView.visibility = View.INVISIBLE
        } else {
            vh.itemView.visibility = View.VISIBLE
            resetBgSize(vh)
            var bgRes = R.drawable.d1
            if (!bean.isFriend) {
                vh.ivSeatRelation.setImageResource(R.drawable.W4)
            } else {
                val isSupport = supportIntimacyList.contains(bean.intimacyType) == true
                if (bean.intimacyUrl.isNullOrEmpty() || !isSupport) {
                    vh.ivSeatRelation.setImageResource(R.drawable.V4)
                } else {
                    // With an invalid context the chain yields null, so nothing is loaded and the
                    // icon is not changed.
                    vh.itemView.context?.let {
                        if (isValidContext(it)) {
                            Glide.with(it)
                        } else {
                            null
                        }
                    }?.load(bean.intimacyUrl)?.dontAnimate()?.placeholder(R.drawable.W4)
                        ?.into(vh.ivSeatRelation)
                }
                // The background follows the type even when the icon fell back to V4.
                bgRes = when (bean.intimacyType) {
                    "couple" -> R.drawable.c1
                    "confidant" -> R.drawable.b1
                    "bestie" -> R.drawable.Z0
                    "buddy" -> R.drawable.a1
                    else -> R.drawable.d1
                }
            }

            vh.vSeatRelationBgContainer.setBackgroundResource(bgRes)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vSeatRelationBgContainer: View by bindView(this, R.id.Xt)
        val ivSeatRelation: ImageView by bindView(this, R.id.Be)
    }
}
