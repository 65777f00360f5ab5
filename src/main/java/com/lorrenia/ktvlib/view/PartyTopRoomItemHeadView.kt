/*
 * Shows one entry of a room ranking header. init inflates the layout and sizes the cover, both
 * borders, the level badge and the index badge from styled attributes. After that, bindRoomData
 * fills the views from a PartyRankRoomData. Sizing runs only once, in init, while bindRoomData can
 * run many times. The null path resets every field, but the network images are only requested when
 * a connection is present.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.PartyRankRoomData
import yl.ImageLoader
import com.bumptech.glide.RequestBuilder as ImageRequestBuilder

/**
 * 排行榜-headitem
 */
class PartyTopRoomItemHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Each view is read through the bindView delegate, and the first reads happen in init after
     * the layout has been inflated.
     */
    private val coverLay: View by bindView(R.id.B7)
    private val coverImg: ImageView by bindView(R.id.z7)
    private val coverBorderImg: ImageView by bindView(R.id.A7)
    private val coverDefaultBorderImg: ImageView by bindView(R.id.C7)
    private val roomLevelImg: ImageView by bindView(R.id.uk)
    private val roomIndexTxv: TextView by bindView(R.id.ok)
    private val roomNameTxv: TextView by bindView(R.id.vk)
    private val roomIdTxv: TextView by bindView(R.id.tk)
    private val roomStarLightTxv: TextView by bindView(R.id.wk)
    private val roomStarLightLay: View by bindView(R.id.xk)

    /**
     * This request is passed as the thumbnail of each cover load, so the bundled default cover
     * shows while the real cover loads.
     */
    private val defaultCoverRequest: ImageRequestBuilder<Drawable>

    init {

        // It uses the same center-crop and 8dp rounded-corner transforms as the network cover, so
        // the placeholder and the final image have the same shape.
        defaultCoverRequest = ImageLoader.with(context).load(R.drawable.C3).transform(i_2(), RoundedCorners(DensityUtils.dip2px(8f)))
        // set content view
        LayoutInflater.from(context).inflate(R.layout.party_top_room_item_head, this, true)

        // Each getDimension returns pixels, and a dip2px default is used when the attribute is
        // absent. indexBg falls back to -1.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.u3)
        val size = ta.getDimension(R.styleable.u3_v3, DensityUtils.dip2px(60f).toFloat())
        val topMargin = ta.getDimension(R.styleable.u3_w3, DensityUtils.dip2px(40f).toFloat())
        val levelSize = ta.getDimension(R.styleable.u3_C3, DensityUtils.dip2px(16f).toFloat())
        val indexSize = ta.getDimension(R.styleable.u3_y3, DensityUtils.dip2px(24f).toFloat())
        val indexBg = ta.getResourceId(R.styleable.u3_z3, -1)
        val indexTopMargin = ta.getDimension(R.styleable.u3_A3, DensityUtils.dip2px(88f).toFloat())
        val indexBottomMargin = ta.getDimension(R.styleable.u3_x3, DensityUtils.dip2px(5f).toFloat())
        val indexHide = ta.getBoolean(R.styleable.u3_B3, false)
        // All values are copied out before recycle, because the TypedArray must not be read after
        // it.
        ta.recycle()
        try {
            // The container is size plus dip2px(4f) on each side. For example, if dip2px(60f) is
            // 180 and dip2px(4f) is 12, it is 192 square. If the layout params are not
            // MarginLayoutParams, the cast throws; the exception is logged, the XML size stays,
            // and the blocks that follow still run.
            val coverLayLp = coverLay.layoutParams as MarginLayoutParams
            coverLayLp.width = size.toInt() + DensityUtils.dip2px(4f)
            coverLayLp.height = size.toInt() + DensityUtils.dip2px(4f)
            coverLayLp.topMargin = topMargin.toInt()
            coverLay.layoutParams = coverLayLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val coverImgLp = coverImg.layoutParams as MarginLayoutParams
            coverImgLp.width = size.toInt()
            // Copying the width into the height keeps the cover square.
            coverImgLp.height = coverImgLp.width
            coverImg.layoutParams = coverImgLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val coverDefaultBorderImgLp = coverDefaultBorderImg.layoutParams as MarginLayoutParams
            // The default border is dip2px(1f) larger than the cover, while the custom border
            // below is dip2px(4f) larger, the same as the container.
            coverDefaultBorderImgLp.width = size.toInt() + DensityUtils.dip2px(1f)
            coverDefaultBorderImgLp.height = size.toInt() + DensityUtils.dip2px(1f)
            coverDefaultBorderImg.layoutParams = coverDefaultBorderImgLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val coverBorderImgLp = coverBorderImg.layoutParams as MarginLayoutParams
            coverBorderImgLp.width = size.toInt() + DensityUtils.dip2px(4f)
            coverBorderImgLp.height = size.toInt() + DensityUtils.dip2px(4f)
            coverBorderImg.layoutParams = coverBorderImgLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val roomLevelImgLp = roomLevelImg.layoutParams as MarginLayoutParams
            roomLevelImgLp.width = levelSize.toInt()
            roomLevelImgLp.height = roomLevelImgLp.width
            roomLevelImg.layoutParams = roomLevelImgLp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The index badge is a square of indexSize, with its own top and bottom margins.
            val roomIndexTxvLp = roomIndexTxv.layoutParams as MarginLayoutParams
            roomIndexTxvLp.width = indexSize.toInt()
            roomIndexTxvLp.height = roomIndexTxvLp.width
            roomIndexTxvLp.topMargin = indexTopMargin.toInt()
            roomIndexTxvLp.bottomMargin = indexBottomMargin.toInt()
            roomIndexTxv.layoutParams = roomIndexTxvLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        roomIndexTxv.setBackgroundResource(indexBg)
        // indexHide sets the room id text to GONE, so it frees its space; the index badge stays
        // visible.
        if (indexHide) {
            roomIdTxv.visibility = View.GONE
        }
    }

    /**
     * Restores the default border look: clears the custom border's background and shows the
     * default border. It is used for an empty entry, a blank border URL or a failed GIF load.
     */
    private fun resetCoverBorder() {
        coverBorderImg.background = null
        coverDefaultBorderImg.visibility = View.VISIBLE
    }


    /**
     * 绑定房间信息
     */
    fun bindRoomData(partyRoomRankData: PartyRankRoomData?, index: Int) {
        // A null entry and an entry with no roomInfo both take the placeholder branch.
        val partyRoomData = partyRoomRankData?.roomInfo
        if (partyRoomData == null) {
            // Shows the placeholder look, then returns early so no image requests are made.
            // INVISIBLE keeps the layout space of the level badge and score row.
            coverImg.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.B0)
            roomNameTxv.text = "——"
            roomIdTxv.text = ""
            roomStarLightTxv.text = ""
            roomLevelImg.background = null
            roomLevelImg.visibility = View.INVISIBLE
            roomStarLightLay.visibility = View.INVISIBLE
            resetCoverBorder()
            return
        }

        // 设置房间名称
        roomNameTxv.text = partyRoomData.roomName ?: ""
        // 房间等级
        if (partyRoomData.level > 0) {
            // A level above zero shows the badge loaded from levelImageUrl; zero or a negative
            // level hides it but keeps its space.
            roomLevelImg.visibility = View.VISIBLE
            ImageLoader.with(context).load(partyRoomData.levelImageUrl).into(roomLevelImg)
        } else {
            roomLevelImg.visibility = View.INVISIBLE
        }

        // 设置房间id
        roomIdTxv.text = ResourceUtils.getString(R.string.T8, partyRoomData.index)
        // The !! cannot throw here, because a non-null partyRoomData means partyRoomRankData was
        // non-null.
        roomStarLightTxv.text = partyRoomRankData!!.rankScore.toString()
        roomStarLightLay.visibility = View.VISIBLE

        // When there is no connection, the cover and border keep whatever an earlier bind showed.
        if (ConnectionChecker.isConnected(context)) {
            ImageLoader.with(context).load(partyRoomData.coverImageUrl).transform(i_2(), RoundedCorners(DensityUtils.dip2px(8f))).thumbnail(defaultCoverRequest).into(coverImg)

            // A non-empty border URL hides the default border and loads the URL as a GIF. An
            // exception thrown while the load is set up falls back to the default border.
            if (!TextUtils.isEmpty(partyRoomData.borderImageUrl)) {
                coverDefaultBorderImg.visibility = View.INVISIBLE
                try {
                    ImageLoader.with(context).asGif().load(partyRoomData.borderImageUrl).into(coverBorderImg)
                } catch (e: Exception) {
                    resetCoverBorder()
                }
            } else {
                resetCoverBorder()
            }

        }
    }

}
