/*
 * Binds one recording entry of a list to a row view: a rounded cover image, song title, stage
 * name, a video marker, a detail line and an optional chorus-gift badge. getViewHolder inflates
 * the row and attaches the click handler once, and onBindData fills the row from a Model each time
 * it is bound. The click handler reads the holder's current model, so a row that is reused always
 * reports the recording it was last bound to.
 */
package com.lorrenia.quasato.playdetail.component

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR
import imageloader.loadImage
import config.AppConfig
import appinfo.AppInfo

class CollabRecordComponent(val interaction: InteractionListener) : LegoComponent<CollabRecordComponent.ViewHolder, CollabRecordComponent.Model>() {

    /**
     * Evaluated once per component instance, on first use, so later config changes do not affect
     * it.
     */
    private val supportChorusGift: Boolean by lazy {
        AppConfig.isChorusGiftEnabled() && (AppInfo.isPrimaryVariant() || AppInfo.isSecondaryVariant())
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.model = model
        val coverView: View? = holder.cover
        // Glide is only used when the view's context is alive; otherwise no image request is made
        // and the cover keeps whatever it last showed.
        val requestManager = if (coverView != null && coverView.context.isAlive()) Glide.with(coverView) else null
        requestManager?.load(model.post.recording?.cover_image)
                ?.placeholder(R.drawable.M)
                ?.error(R.drawable.M)
                ?.transform(RoundedCorners(DensityUtils.dp(8.0f)))
                ?.into(holder.cover)

        holder.title.text = model.post.songName
        holder.author.text = model.post.user?.stageName
        if (model.post.isVideo) {
            holder.ivPlayVideoType.visibility = View.VISIBLE
        } else {
            holder.ivPlayVideoType.visibility = View.INVISIBLE
        }

        // With no recommend reason, including a null recording, the detail line falls back to the
        // view count formatted into a string resource.
        if (model.post.recording?.recommend_reason.isNullOrEmpty()) {
            holder.detail.text = ResourceUtils.getString(R.string.Zj0, model.post.recording?.views)
        } else {
            holder.detail.text = model.post.recording?.recommend_reason
        }
        // A null reward or null count counts as 0, so the badge appears only when the feature is
        // on and the count is positive. Otherwise it is GONE and takes no space.
        if (supportChorusGift && (model.post.proInviteReward?.rewardCount ?: 0) > 0) {
            holder.llChorusGift.visibility = View.VISIBLE
            holder.tvChorusGift.text = getStyledText(holder.itemView.context, model.post.proInviteReward?.rewardCount
                    ?: 0)
            holder.ivChorusGift.loadImage(model.post.proInviteReward?.rewardIcon)
        } else {
            holder.llChorusGift.visibility = View.GONE
        }
    }

    /**
     * Builds "X" followed by the count. For example, 25 gives "X25". If anything throws, it
     * returns a plain, unstyled lowercase "x" plus the count.
     */
    private fun getStyledText(context: Context, rewardeCount: Int): SpannableString {
        try {
            val rewardString = "X$rewardeCount"
            return SpannableString(rewardString).apply {
                val beforeTextSize = 8F
                // Scale the leading "X" relative to the text size; the count is bold
                val scaledDensityBefore = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, beforeTextSize, context.resources.displayMetrics)
                val realScaledDensityDpi = ResourceUtils.getScaledDensity()
                // Converts the 8dp size into a ratio against the scaled density, which the next
                // span divides further.
                val percent = scaledDensityBefore / realScaledDensityDpi

                // The relative size span covers only index 0, the leading "X".
                setSpan(RelativeSizeSpan(percent / 14.0F), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The bold span runs from index 1 to the end. For "X25" that is the range 1 to 3,
                // the two digits.
                setSpan(StyleSpan(Typeface.BOLD), 1, rewardeCount.toString().length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            return SpannableString("x$rewardeCount")
        }
    }


    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(AppR.layout.b9, parent, false)
        val holder = ViewHolder(itemView)
        // The listener is set once per holder and reads holder.model when clicked. This relies on
        // onBindData having assigned the lateinit model before any click.
        holder.itemView.setOnClickListener {
            interaction.onRecordingClick(holder.model.post)
        }
        return holder
    }

    /**
     * Equality and hash use id, post and play. A change to any of them makes two models differ.
     */
    data class Model(@JvmField val id: String, @JvmField val post: Recordings, @JvmField var play: Boolean) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Model) return false

            if (id != other.id) return false
            if (post != other.post) return false
            return play == other.play
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + post.hashCode()
            result = 31 * result + play.hashCode()
            return result
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cover: ImageView by bindView(AppR.id.Ac)
        val title: TextView by bindView(AppR.id.XO)
        val ivPlayVideoType: ImageView by bindView(AppR.id.Ki)
        val author: TextView by bindView(AppR.id.JN)
        val detail: TextView by bindView(AppR.id.WN)
        val llChorusGift: ConstraintLayout by bindView(AppR.id.a4)
        val tvChorusGift: TextView by bindView(AppR.id.BE)
        val ivChorusGift: ImageView by bindView(AppR.id.Tf)

        /**
         * Assigned on every bind and read by the click listener.
         */
        lateinit var model: Model
    }

    interface InteractionListener {
        fun onRecordingClick(record: Recordings)
    }
}
