/*
 * Renders one room row in a list: getViewHolder inflates the row layout, the ViewHolder holds its
 * views by ID, and onBindData fills them from a Model. Text fields come straight from the Model.
 * The cover, the optional border and the optional level badge are loaded through Glide, and each
 * load is skipped when the context fails isValidContext. A tap hands the Model's roomBean to the
 * supplied OnItemClickListener. The Model's isReported flag makes the block at the end of binding
 * run once per Model instance.
 */
package com.lorrenia.ktvlib.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import a6.i_2
import b6.d_2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.shared.resource.R as SharedR

import listener.OnItemClickListener

import page.PageNameProvider

class PartySingleRowComponent(val context: Context,
                              val onItemClickListener: OnItemClickListener,
                              val isShowRoomId: Boolean = true
):LegoComponent<PartySingleRowComponent.ViewHolder,PartySingleRowComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.N4,viewGroup,false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        with(holder){
            // The badge and border are hidden first because rows are recycled. They are shown
            // again below only when this Model has a level above 0 or a non-empty borderImage.
            roomLevel.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the border's space in the layout while it is
            // hidden.
            coverBorder.visibility = View.INVISIBLE
            onlineCount.text = model.onlineCount.toString()
            singerCount.text = model.singerCount.toString()
            index.text = model.index.toString()
            roomIdContainer.visibility = if (isShowRoomId) View.VISIBLE else View.GONE
            title.text = model.name
            // The listener is replaced on every bind so it captures this Model's roomBean, not one
            // from a row bound earlier.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(it,model.roomBean)
            }
        }
        (if (context.isValidContext()) Glide.with(context) else null)?.load(model.cover)?.placeholder(SharedR.drawable.x)?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))?.into(holder.cover)
        // An empty borderImage leaves the border invisible; otherwise the border is made visible
        // before its image loads.
        model.borderImage.takeIf { it.isNotEmpty() }?.let {
            holder.coverBorder.visibility = View.VISIBLE
            (if (context.isValidContext()) Glide.with(context) else null)?.load(model.borderImage)?.into(holder.coverBorder)
        }

        // Level 0 means no level. For example, level 0 keeps roomLevel GONE, while level 3 loads
        // levelImage.
        if (model.level > 0) {
            class DrawableTarget(private val holder: ViewHolder): i_2<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                    // The badge is shown only here, once the image has arrived, not when the load
                    // starts.
                    holder.roomLevel.background = resource
                    holder.roomLevel.visibility = View.VISIBLE
                }
            }

            (if (context.isValidContext()) Glide.with(context) else null)?.load(model.levelImage)?.into(DrawableTarget(holder))
        }

        if (!model.isReported) {
            val pageNameProvider = context as? PageNameProvider
            // 埋点参数，目前未上报
            mapOf(
                "room_id" to model.roomId,
                "people" to model.onlineCount,
                "queue" to model.singerCount
            )
            // Setting the flag keeps this block from running again when the same Model instance is
            // rebound.
            model.isReported = true
        }
    }

    class ViewHolder(view: View):androidx.recyclerview.widget.RecyclerView.ViewHolder(view){
        val cover:ImageView by bindView(R.id.P9)
        val onlineCount:TextView by bindView(R.id.ND)
        val singerCount:TextView by bindView(R.id.nE)
        val roomLevel:ImageView by bindView(R.id.ka)
        val title:TextView by bindView(R.id.mF)
        val coverBorder:ImageView by bindView(R.id.Q9)
        val index:TextView by bindView(R.id.cE)
        val roomIdContainer:View by bindView(R.id.ns)
    }

    /**
     *  @param roomId 房间ID
     *  @param name 房间名字
     *  @param cover 房间封面url
     *  @param borderImage 边框
     *  @param levelImage 房间等级
     *  @param level 0 代表没有
     *  @param index 排行
     *  @param onlineCount 観众数量
     *  @param roomBean 大对象
     *
     * @property isReported 控制上报埋点的属性
     */
    data class Model(
        @JvmField val roomId:Long,
        @JvmField val name:String,
        @JvmField val cover:String,
        @JvmField val borderImage:String,
        @JvmField val levelImage:String,
        @JvmField val level:Int,
        @JvmField val index:Int,
        @JvmField val onlineCount:Int,
        @JvmField val singerCount:Int,
        val roomBean:RoomBean,
    ){
        /**
         * It is declared in the body, so it is not part of the data class's equals, hashCode or
         * copy, and a copied Model starts as false.
         */
        var isReported: Boolean = false
    }
}
