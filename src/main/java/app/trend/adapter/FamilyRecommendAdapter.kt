/*
 * Binds a recommended-family card: the avatars of up to five users are loaded as one bitmap into
 * the card image, and a follow button reports taps to RecommendListener. Exposure is reported once
 * per model. On attach, a delayed task is stored on the view holder. When it runs, it calls onShow
 * only if the item is still attached with a valid adapter position, then sets isShow so that later
 * attaches skip it. A follow tap sets showFolled, which the next bind turns into a disabled,
 * followed button.
 */
package app.trend.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import delegate.AdapterDelegate
import image.ImageLoader
import yl0.a_2
import app.prefs.AppPrefs
import zl0.b_2
import java.util.concurrent.TimeUnit

class FamilyRecommendAdapter : AdapterDelegate<FamilyRecommendAdapter.RecommendViewHolder, TrendRecommendFamilyViewModel>() {

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImgAvatar by bindView<ImageView>(R.id.item_recommend_card_avatar)
        val mBtnFollow by bindView<FollowButton>(R.id.item_recommend_card_follow)

        /**
         * Pending exposure task for this holder; it is replaced on each qualifying attach and set
         * to null when cancelled.
         */
        var disposable: b_2? = null
    }

    private var listener: RecommendListener? = null

    override fun createViewHolder(viewGroup: ViewGroup): RecommendViewHolder {
        return RecommendViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_family_all_user_recommend, viewGroup, false))
    }

    /**
     * The fixed 200x200 size makes the loaded bitmap arrive at that size, and it is set directly
     * on the avatar view; onLoadCleared leaves the current image in place.
     */
    private class AvatarTarget(val holder: RecommendViewHolder) : CustomTarget<Bitmap>(200, 200) {
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            holder.mImgAvatar.setImageBitmap(resource)
        }
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        val userAvatars = ArrayList<Any>()
        // At most five avatars are combined into the card image
        val size = if (model.users == null) {
            0
        } else if ((model.users?.size ?: 0) <= 5) {
            model.users?.size ?: 0
        } else {
            5
        }

        // take(size) keeps the first size users. A user that is not a FamilyRecommendUser, or has
        // no avatar, adds an empty string, so the list length always equals size.
        model.users?.take(size).orEmpty().forEach {
            userAvatars.add((it as? FamilyRecommendUser)?.familyMember?.user?.avatar ?: "")
        }

        ImageLoader.with(App.INSTANCE)
                .asBitmap()
                .load(if (userAvatars.size == 1) userAvatars[0] else userAvatars)
                .into(AvatarTarget(holder))

        // When showFolled is true, the button shows the followed state and is disabled, so no
        // second follow is sent. Otherwise it is reset to unfollowed and enabled, which a recycled
        // holder from another model needs.
        if (model.showFolled) {
            holder.mBtnFollow.setFollowState(false, true)
            holder.mBtnFollow.isEnabled = false
        } else {
            holder.mBtnFollow.setFollowState(false, false)
            holder.mBtnFollow.isEnabled = true
        }

        holder.mBtnFollow.setOnClickListener {
            // The flag is set before the listener is notified, but the button is not redrawn here;
            // it shows the followed state on the next bind.
            model.showFolled = true
            listener?.onFollow(model)
            listener?.onTrack(buildTrackParams(holder, model))
        }

    }

    // Reports the exposure once the item is still attached after the configured delay
    override fun onViewAttached(holder: RecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        if (!model.isShow) {
            // getLocationInWindow writes x and then y, so location[1] is the item's top edge in
            // window pixels.
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val viewHeight = holder.itemView.height
            val topPosition = location[1]
            // The task is scheduled if the top is above the screen height or the bottom is above
            // the display height; for example, a top of 1500 on a 1920-pixel screen qualifies.
            if (topPosition < ScreenUtils2.getScreenHeight() || topPosition + viewHeight < ScreenUtils2.getDisplayHeight()) {
                // Any earlier pending task is cancelled first, so at most one task is pending per
                // holder.
                cancelVisibleTimer(holder, "onViewVisible")
                // The delay, in milliseconds, is read from AppPrefs.getLastShownTime.
                holder.disposable = a_2.a().scheduleDirect({ showAfterVisible(holder, model) }, AppPrefs.getLastShownTime(), TimeUnit.MILLISECONDS)
            }
        }
    }

    fun setListener(listener: RecommendListener?) {
        this.listener = listener
    }

    private fun isItemAttached(holder: RecommendViewHolder): Boolean {
        val itemView = holder.itemView
        // API 19 and above use isAttachedToWindow; older versions treat a non-null parent as
        // attached.
        if (Build.VERSION.SDK_INT >= 19) {
            return itemView.isAttachedToWindow
        } else {
            return itemView.parent != null
        }
    }

    private fun showAfterVisible(holder: RecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        // Skips the report if the item left the window or lost its position before the delay ran;
        // isShow stays false, so a later attach schedules the task again.
        if (!isItemAttached(holder) || holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        model.isShow = true
        listener?.onShow(buildTrackParams(holder, model))
    }

    private fun cancelVisibleTimer(holder: RecommendViewHolder, reason: String) {
        // Only a task that is not yet disposed gets disposed and cleared; a handle that is already
        // disposed stays in the field until it is replaced.
        holder.disposable?.run {
            if (!isDisposed) {
                dispose()
                holder.disposable = null
            }
        }
    }

    /**
     * Both keys carry the holder's current adapter position, which is NO_POSITION (-1) when the
     * item has no bound position.
     */
    private fun buildTrackParams(holder: RecommendViewHolder, model: TrendRecommendFamilyViewModel): Map<String, Any> {
        return ArrayMap<String, Any>().apply {
            this.put("index", holder.adapterPosition)
            this.put("data_source_index", holder.adapterPosition)
        }
    }

    interface RecommendListener {
        fun onFollow(model: TrendRecommendFamilyViewModel)
        fun onShow(params: Map<String, Any>)
        fun onTrack(params: Map<String, Any>)
    }

}
