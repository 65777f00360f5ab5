/*
 * Renders one entry of a family's daily activity feed: the member's avatar, a sentence describing
 * what earned experience, and the time of day. onBindData picks between two title forms. Task
 * entries get a plain formatted string. Gift entries get a string built around the gift icon once
 * Glide delivers the bitmap, so that title appears asynchronously. FamilyDailyItem flattens a
 * FamilyDailyBean into the fields the binder reads, and addImageSpan turns the loaded icon into an
 * inline span of fixed size.
 */
package com.lorrenia.quasato.trend.component

import a6.i_2
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import b6.d_2
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter
import timeformat.DateFormatType
import timeformat.DateFormatUtil
import span.ImageSpan2
import com.lorrenia.live.model.GiftInfoModel

class MomentFamilyDailyChildItemConponent :
    LegoComponent<MomentFamilyDailyChildItemConponent.ViewHolder, MomentFamilyDailyChildItemConponent.FamilyDailyItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.Vb, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: FamilyDailyItem) {
        holder.imgCover.loadAnimatedAvatar(model.user?.avatar)
        holder.imgCover.setOnClickListener { DeepLinkRouter.open(it.context, CommunityRouter.getProfileUrl(model.user?.userID)) }
        // Only taskExpType 1 uses the task string filled with name, task name and exp; any other
        // value, null included, takes the gift path.
        if (model.taskExpType == 1) {
            holder.tvTitle.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Vh, model.user?.name, model.taskName, model.expNum)
        } else {
            // Only load the gift icon while the view's context can still be used by Glide
            if (isValidContext(holder.tvTitle.context)) {
                Glide.with(holder.tvTitle)
                    .asBitmap()
                    .load(model.baseUrl + model.gift?.icon)
                    .placeholder(com.lorrenia.live.R.drawable.o0)
                    .centerCrop()
                    .into(object : i_2<Bitmap?>() {
                        // Runs when the bitmap arrives and builds the title in this order: the
                        // gift string with name and gift count, a space, the 15dp icon span, a
                        // space, then the exp string. It then replaces the title text.
                        override fun d(resource: Bitmap, transition: d_2<in Bitmap?>?) {
                            val bitmapDrawable = BitmapDrawable(resource)
                            val span1 = addImageSpan(bitmapDrawable)
                            val builder = SpannableStringBuilder()
                            builder.append(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Uh, model.user?.name, model.giftNum))
                            builder.append(" ")
                            builder.append(span1)
                            builder.append(" ")
                            builder.append(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Th, model.expNum))
                            holder.tvTitle.text = builder
                        }
                    })
            }
        }
        // timeStamp is scaled by 1000 before formatting with the HH_MM pattern; for example, 90
        // becomes 90000.
        holder.tvTime.text =
            DateFormatUtil.format(model.timeStamp * 1000, DateFormatType.HH_MM.value)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: AvatarView by bindView(R.id.rc)
        val tvTitle: TextView by bindView(R.id.vM)
        val tvTime: TextView by bindView(R.id.pM)
    }

    /**
     * Wraps a drawable in a one-character SpannableString, where the single space is a placeholder
     * that ImageSpan2 draws over. The bounds make the icon a 15dp square, converted to pixels for
     * the screen density.
     */
    private fun addImageSpan(drawable: Drawable): SpannableString {
        val spanString = SpannableString(" ")
        val size = DensityUtils.dp2px(15f)
        drawable.setBounds(0, 0, size, size)
        val imageSpan = ImageSpan2(drawable, -1)
        // Exclusive-exclusive flags keep text appended on either side of this string from being
        // absorbed into the image span.
        spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    class FamilyDailyItem(
        val taskExpType: Int?, val user: UserModel?, val timeStamp: Long, val expNum: Int?,
        val giftNum: Int?,
        val taskName: String?, val gift: GiftInfoModel?, val baseUrl: String?
    ) {
        /**
         * Copies each bean field one-to-one, except user, which is read from the nested user
         * inside bean.user.
         */
        constructor(bean: FamilyDailyBean) : this(
            bean.taskExpType,
            bean.user.user,
            bean.timeStamp,
            bean.expNum,
            bean.giftNum,
            bean.taskName,
            bean.gift,
            bean.baseUrl
        )
    }
}
