/*
 * Binds one family daily-activity row, with an avatar, a title and a time, from a FamilyDailyModel
 * that is built from a FamilyDailyBean. The title comes from one of two paths. A taskExpType of 1
 * gives a plain formatted string. Any other value, null included, loads the gift icon as a bitmap
 * and builds a spanned title that holds the icon inline. The time is always formatted as hour and
 * minute.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean
import com.lorrenia.quasato.user.model.UserModel
import image.ImageLoader
import span.IconImageSpan
import w2.i_2
import x2.d_2

/**
 * createViewHolder inflates the row layout, and onBindViewHolder fills it for each model.
 */
class FamilyDailyBinder : ViewHolderDelegate<FamilyDailyBinder.FamilyDailyViewHolder, FamilyDailyBinder.FamilyDailyModel>() {

    override fun createViewHolder(parent: ViewGroup): FamilyDailyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.item_trend_family_daily_child, parent, false)
        return FamilyDailyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: FamilyDailyViewHolder, model: FamilyDailyModel) {
        holder.imgCover.loadAvatar(model.user?.avatar)
        // The listener reads model.user at click time and passes its userID, possibly null, to the
        // profile deep link.
        holder.imgCover.setOnClickListener { view ->
            DeeplinkRouter.route(view.context, DeepLinks.getProfileUrl(model.user?.userID))
        }
        val taskExpType = model.taskExpType
        // Only the value 1 takes this branch; null or any other number falls through to the gift
        // branch.
        if (taskExpType != null && (taskExpType == 1)) {  // 经验值任务
            holder.tvTitle.text = ResourceUtils.getString(
                R.string.family_daily_title,
                model.user?.name,
                model.taskName,
                model.expNum
            )
        } else { // 送礼任务
            // The load runs through the App context rather than the row's view, and the title is
            // assigned only once the bitmap arrives in onResourceReady.
            ImageLoader.with(App)
                .asBitmap()
                .load(model.baseUrl + model.gift?.iconUrl)
                .error(R.drawable.icon_gift_noble)
                .dontAnimate()
                .into(object : i_2<Bitmap>() {
                    // Builds "<start text> [icon] <end text>": the start string takes the user
                    // name and gift count, and the end string takes expNum.
                    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                        val drawable = BitmapDrawable(resource)
                        val spanImage = buildIconSpan(drawable)

                        val spanBuilder = SpannableStringBuilder()
                        spanBuilder.append(
                            ResourceUtils.getString(
                                R.string.family_daily_consumption_title_start_new,
                                model.user?.name, model.giftNum
                            )
                        )

                        // Single spaces on both sides keep the icon from touching the surrounding
                        // words.
                        spanBuilder.append(" ")
                        spanBuilder.append(spanImage)
                        spanBuilder.append(" ")

                        spanBuilder.append(ResourceUtils.getString(R.string.family_daily_consumption_title_end, model.expNum))
                        holder.tvTitle.text = spanBuilder
                    }
                })
        }

        // timeStamp is multiplied by 1000 before formatting, so the stored value is in units 1000
        // times coarser than the one DateFormatter receives.
        holder.tvTime.text = DateFormatter.format(model.timeStamp * 1000, DateFormatType.HH_MM.value)
    }

    /**
     * Returns a one-character string whose only character carries an IconImageSpan that draws the
     * drawable at a square of 15 dp.
     */
    private fun buildIconSpan(drawable: Drawable): SpannableString {
        val imageSpan = SpannableString(" ")
        val targetSize = DensityUtils.dpToPx(15f)
        // The bounds must be set before the span is built, because an image span draws the
        // drawable at its bounds.
        drawable.setBounds(0, 0, targetSize, targetSize)
        val iconSpan = IconImageSpan(drawable, Color.WHITE)
        // Exclusive-exclusive means text inserted at either edge of the span does not take on the
        // icon.
        imageSpan.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return imageSpan
    }


    /**
     * Views are bound lazily through bindView using the row layout's ids.
     */
    class FamilyDailyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: AvatarView by bindView(R.id.img_avatar)

        val tvTitle: TextView by bindView(R.id.tv_title)

        val tvTime: TextView by bindView(R.id.tv_time)
    }

    /**
     * All fields are nullable except timeStamp; expNum, giftNum and taskName go straight into the
     * format strings.
     */
    class FamilyDailyModel(
        @JvmField val taskExpType: Int?,
        @JvmField val user: UserModel?,
        @JvmField val timeStamp: Long,
        @JvmField val expNum: Int?,
        @JvmField val giftNum: Int?,
        @JvmField val taskName: String?,
        @JvmField val gift: GiftInfoModel?,
        @JvmField val baseUrl: String?,
    ) {
        /**
         * The user comes from the nested bean.user.user, and the other fields are copied
         * one-to-one.
         */
        constructor(bean: FamilyDailyBean) : this(
            bean.taskExpType,
            bean.user.user,
            bean.timeStamp,
            bean.expNum,
            bean.giftNum, bean.taskName, bean.gift, bean.baseUrl
        )
    }
}
