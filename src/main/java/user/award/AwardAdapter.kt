/*
 * Binds an award row and plays its entry animations. onBindViewHolder loads the image and the
 * count text, then starts three animations together. The row layout narrows from 192dp to 130dp
 * over 700 ms, and the award block slides 40dp left between 1 s and 2 s. A view animation on the
 * count text starts after a 1 s offset; when it ends, AwardAnimationListener swaps in the total
 * with a unit and plays a second animation. imgSunshine is handed to hideAfterDelay(8000).
 */
package user.award

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.hideAfterDelay
import com.lorrenia.quasato.core.toolkit.ext.setTextWithSuffix
import com.lorrenia.quasato.core.toolkit.ext.setViewWidth
import com.lorrenia.quasato.user.R
import image.ImageLoader

class AwardAdapter :
    ViewHolderDelegate<AwardAdapter.AwardViewHolder, AwardAdapter.AwardModel>() {

    /**
     * awardCount fills the first text through R.string.T1; awardTotalCount replaces it when the
     * first count animation ends.
     */
    data class AwardModel(var awardImageUrl: String, var awardCount: Int, var awardTotalCount: Int) {
        override fun toString(): String {
            return "Model(awardImageUrl=$awardImageUrl, awardCount=$awardCount, awardTotalCount=$awardTotalCount)"
        }
    }

    override fun onBindViewHolder(holder: AwardViewHolder, item: AwardModel) {

        ImageLoader.with(holder.imgAward.context)
            .load(item.awardImageUrl)
            .into(holder.imgAward)
        holder.tvAwardCount.text = ResourceUtils.formatString(R.string.T1 , item.awardCount)

        //设置布局宽度收缩动画
        val shareAnim: ValueAnimator = ValueAnimator.ofInt(ResourceUtils.dpToPx(192f), ResourceUtils.dpToPx(130f))
        shareAnim.duration = 700
        // Each frame writes the animated Int into the layout width. With the default easing
        // interpolator, the width changes fastest mid-run.
        shareAnim.addUpdateListener { animation -> updateLayoutWidth (holder, animation) }
        shareAnim.start()
        holder.imgSunshine.hideAfterDelay(8000)

        //设置奖励布局translation动画
        val translationAnim: ValueAnimator = ValueAnimator.ofInt(0, -ResourceUtils.dpToPx(40f))
        translationAnim.duration = 1000
        // The 1000 ms delay starts the slide only after the 700 ms shrink has ended.
        translationAnim.startDelay = 1000
        // Linear timing keeps the slide even: 500 ms into the run, the block sits at -20dp.
        translationAnim.interpolator = LinearInterpolator()
        translationAnim.addUpdateListener { animation -> updateAwardTranslation (holder, animation) }
        translationAnim.start()

        //设置数字变化动画
        val context = holder.tvAwardCount.context
        // Both view animations play in turn on tvAwardCount: this one first, and countAnimation
        // only once the listener sees this one end.
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.c
        )

        val countAnimation = AnimationUtils.loadAnimation(context, R.anim.b)

        val listener = AwardAnimationListener(holder, item, countAnimation)
        anim.setAnimationListener(listener)
        anim.startOffset = 1000
        holder.tvAwardCount.startAnimation(anim)
    }
    private fun updateLayoutWidth (
        holder: AwardViewHolder,
        animation: ValueAnimator
    ) {
        // animatedValue is an Int because the animator was built with ofInt.
        val width = animation.animatedValue as Int
        holder.layout.setViewWidth (width)
        holder.layout.requestLayout()
    }

    private fun updateAwardTranslation (
        holder: AwardViewHolder,
        animation: ValueAnimator
    ) {
        // translationX moves where the block is drawn without a layout pass, unlike the width
        // change.
        val translationX = animation.animatedValue as Int
        holder.layoutAward.translationX = translationX.toFloat()
    }

    override fun createViewHolder(parent: ViewGroup): AwardViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.i0,
            parent, false
        )
        return AwardViewHolder(view)
    }

    class AwardAnimationListener(holder: AwardViewHolder, model: AwardModel, animation: Animation) :
        Animation.AnimationListener {
        private val holder: AwardViewHolder = holder
        private val model: AwardModel = model
        private val countAnimation: Animation = animation
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animtion: Animation?) {
            // Posting defers the text swap and the next startAnimation until after this end
            // callback returns.
            holder.tvAwardCount.post (
                object : Runnable {
                    override fun run () =
                        updateCountText(model, holder, countAnimation)
                }
            )
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        private fun updateCountText(
            model: AwardModel,
            holder: AwardViewHolder,
            countAnimation: Animation
        ) {
            // unit is R.string.j2 formatted with R.string.g2. text puts awardTotalCount before it,
            // so a total of 5 reads 5 followed by unit.
            val unit: String = ResourceUtils.formatString(R.string.j2 , ResourceUtils.getString(
                R.string.g2
            ))
            val text : String = String.format ("%d%s", model.awardTotalCount, unit)
            holder.tvAwardCount.setTextWithSuffix (
                text,
                unit,
                24
            )
            holder.tvAwardCount.startAnimation (countAnimation)
        }

    }

    /**
     * Child views are looked up by id through the bindView delegate.
     */
    class AwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAward: ImageView by bindView(R.id.D0)
        val imgSunshine: ImageView by bindView(R.id.T0)
        val tvAwardCount: TextView by bindView(R.id.u3)
        val layout: RelativeLayout by bindView(R.id.B)
        val layoutAward: RelativeLayout by bindView(R.id.K1)
    }

}
