/*
 * Shows one PK history entry in a recycler list: createViewHolder inflates the row and
 * PkHistoryViewHolder looks up its nine views by id, then onBindViewHolder copies a PkHistoryModel
 * into them. The model is a plain mutable holder whose fields are read only by the bind step. Each
 * bind also starts image loads for the level icon and the header background and restarts two
 * animations, so all of this runs again whenever a row is recycled or rebound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomPkHistoryLevelInfo
import com.lorrenia.quasato.online.utils.CornerRadii
import com.lorrenia.quasato.user.R as UserR
import image.ImageLoader

class PkHistoryAdapter :
    ViewHolderDelegate<PkHistoryAdapter.PkHistoryViewHolder, PkHistoryAdapter.PkHistoryModel>() {

    override fun onBindViewHolder(holder: PkHistoryViewHolder, model: PkHistoryModel) {
        holder.tvHeadLevelName.text = model.levelName
        // The two Long counters go through StringUtils.formatCount, while rate and levelName are
        // set as given; a null String shows as empty text.
        holder.tvHeadCredits.text = StringUtils.formatCount(model.credits)
        holder.tvHeadTimes.text = StringUtils.formatCount(model.times)
        holder.tvHeadRate.text = model.rate

        // The star count is passed as a format argument to the UserR.string.T1 resource, so the
        // count appears wherever that string places its argument.
        holder.tvStarCount.text = ResourceUtils.getString(UserR.string.T1, model.starCount)

        // numStars and max are both set to maxStars so each star is one step; with maxStars 5 and
        // starCount 3 the bar shows three filled stars out of five.
        holder.starRatingBar.numStars = model.maxStars
        holder.starRatingBar.max = model.maxStars
        holder.starRatingBar.rating = model.starCount.toFloat()

        // Exactly one of the two star displays is visible: the text count when hidden is false,
        // the rating bar when hidden is true.
        holder.tvStarCount.visibility =
            if (!model.hidden) View.VISIBLE else View.GONE
        holder.starRatingBar.visibility =
            if (model.hidden) View.VISIBLE else View.GONE

        // Both images load on every bind into views that may be recycled. The header background is
        // transformed in order, first by i_2 (Glide's CenterCrop) and then by 10dp corners
        // converted to pixels, so the corners are cut from the already cropped bitmap.
        ImageLoader.with(holder.imgHeadLevel).load(model.levelImageUrl).into(holder.imgHeadLevel)

        ImageLoader.with(holder.imgHeadBg)
            .load(model.headBgUrl)
            .transform(
                i_2(),
                CornerRadii(DensityUtils.dpToPx(10f))
            )
            .into(holder.imgHeadBg)

        // A new animation is loaded and started on each bind. imgHeadLevelBg takes its context
        // from imgHeadLevel, which is the same row.
        holder.imgHeadLevel.startAnimation(
            AnimationUtils.loadAnimation(holder.imgHeadLevel.context, R.anim.h)
        )
        holder.imgHeadLevelBg.startAnimation(
            AnimationUtils.loadAnimation(holder.imgHeadLevel.context, R.anim.i)
        )
    }

    override fun createViewHolder(parent: ViewGroup): PkHistoryViewHolder {
        return PkHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.m3, parent, false)
        )
    }

    class PkHistoryModel {
        @JvmField
        var id: Long = 0L
        @JvmField
        var times: Long = 0L
        @JvmField
        var credits: Long = 0L

        @JvmField
        var rate: String? = null

        @JvmField
        var headBgUrl: String? = null

        @JvmField
        var levelName: String? = null
        @JvmField
        var levelImageUrl: String? = null

        @JvmField
        var maxStars: Int = 0
        @JvmField
        var starCount: Int = 0
        @JvmField
        var hidden: Boolean = false

        @JvmField
        var levelInfo: KtvRoomPkHistoryLevelInfo? = null
    }

    /**
     * Each view is reached through a bindView property delegate on itemView, using the id shown.
     */
    class PkHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgHeadBg: ImageView by bindView(R.id.M6)
        val imgHeadLevel: ImageView by bindView(R.id.Sb)
        val imgHeadLevelBg: ImageView by bindView(R.id.q7)
        val tvHeadLevelName: TextView by bindView(R.id.qq)
        val tvHeadCredits: TextView by bindView(R.id.bc)
        val tvHeadTimes: TextView by bindView(R.id.dc)
        val tvHeadRate: TextView by bindView(R.id.cc)
        val tvStarCount: TextView by bindView(R.id.ac)
        val starRatingBar: RatingBar by bindView(R.id.Yb)
    }
}
