/*
 * Binds one recommended family member row (avatar, name, follow button, delete icon, and either a
 * recommendation reason or a role/title block) and forwards every tap to a FamilyRecommendListener
 * given through setListener. Exposure is tracked from onViewAttached, which schedules a delayed
 * one-shot task on the main thread; when it runs it checks that the holder is still attached and
 * has an adapter position, then marks the model shown and reports it. The pending task is kept on
 * the ViewHolder, so a new attach cancels the earlier one before scheduling again. Every tracking
 * map comes from buildTrackParams, which reads the holder's adapter position at the moment of the
 * call.
 */
package app.trend.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import app.session.UserManager
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.user.tourist.LoginGuard
import delegates.AdapterDelegate
import java.util.concurrent.TimeUnit
import schedulers.RxSchedulers
import disposables.Disposable

/**
 * 家族推荐关注用户
 */
class FamilyRecommendUserAdapter : AdapterDelegate<FamilyRecommendUserAdapter.ViewHolder, FamilyRecommendUser>() {

    companion object

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * method of the same signature.
     */
    @set:JvmName("assignListener")
    private var listener: FamilyRecommendListener? = null

    fun setListener(listener: FamilyRecommendListener?) {
        this.listener = listener
    }

    override fun createViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.item_trend_family_user_recommend, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Click listeners are set again on each bind and capture the current model, so a recycled
     * holder always reports the user of the item it was last bound to.
     */
    override fun bindViewHolder(holder: ViewHolder, model: FamilyRecommendUser) {
        holder.mImgAvatar.showVerifiedBadge(model.familyMember?.user?.verifiedInfo?.verifiedType)
        holder.mImgAvatar.loadAvatar(model.familyMember?.user?.avatar)
        holder.mTvName.text = model.familyMember?.user?.stageName
        holder.mTvName.setOnClickListener {
            val userId = model.familyMember?.user?.userID
            listener?.onUserClick(userId)
        }

        holder.mImgDelete.setOnClickListener {
            val userId = model.familyMember?.user?.userID
            listener?.onDeleteClick(userId)
        }

        holder.mBtnFollow.setOnClickListener {
            // Tourists only get the login guide; neither the follow callback nor the follow
            // tracking fires for them.
            if (UserManager.isTourist()) {
                LoginGuard(it.context).showLoginGuide(true, "")
            } else {
                //关注用户接口
                listener?.onFollowClick(model.familyMember?.user?.userID)
                // Params are built at click time, so the reported index is the holder's position
                // when tapped.
                listener?.trackFollowClick(buildTrackParams(holder, model))
            }
        }
        // Any category other than 30, null included, shows the reason text from desc; category 30
        // shows the role block instead.
        if (model.category == null || model.category != 30) {
            holder.mTvReason.visibility = View.VISIBLE
            holder.llRole.visibility = View.GONE
            holder.mTvReason.text = model.desc
        } else {
            holder.llRole.visibility = View.VISIBLE
            holder.mTvReason.visibility = View.GONE
            // The role name is shown only when at least one of the owner, admin or elder flags is
            // true; a null role or flag counts as false.
            if ((model.familyMember?.role?.isOwner) ?: false
                    || (model.familyMember?.role?.isAdmin) ?: false
                    || (model.familyMember?.role?.isElder) ?: false
            ) {
                holder.tvPosition.text = model.familyMember?.role?.name
                holder.tvPosition.visibility = View.VISIBLE
            } else {
                holder.tvPosition.visibility = View.GONE
            }
            if (model.familyMember?.title?.titleName?.isNotEmpty() == true) {
                // A non-empty title name is still hidden when titleId is 0; a null titleId is not
                // 0, so that title is shown.
                val isHiddenTitle = model.familyMember?.title?.titleId == 0
                if (!isHiddenTitle) {
                    holder.txtTitle.visibility = View.VISIBLE
                    holder.txtTitle.text = model.familyMember?.title?.titleName
                } else {
                    holder.txtTitle.visibility = View.GONE
                }
            } else {
                holder.txtTitle.visibility = View.GONE
            }
        }
        holder.mImgAvatar.setOnClickListener {
            val userId = model.familyMember?.user?.userID
            listener?.onUserClick(userId)
            listener?.trackUserClick(buildTrackParams(holder, model))
        }

        // When isFollowed is null neither branch runs and the button keeps whatever state and
        // enabled flag it had before.
        if (model.familyMember?.user?.isFollowed == true) {
            holder.mBtnFollow.setFollowState(false, true)
            holder.mBtnFollow.isEnabled = false
        } else if (model.familyMember?.user?.isFollowed == false) {
            holder.mBtnFollow.setFollowState(false, false)
            holder.mBtnFollow.isEnabled = true
        }
    }

    override fun onViewAttached(holder: ViewHolder, model: FamilyRecommendUser) {
        // A model already marked shown is never scheduled again, so this path reports each model
        // at most once.
        if (model.isShow) return
        val locations = IntArray(2)
        holder.itemView.getLocationInWindow(locations)
        val viewHeight = holder.itemView.height
        // Skips scheduling when the item's top is at or below the screen height and its bottom is
        // at or below the display height; for example, with both heights at 2000, a top of 2100
        // returns here.
        if (locations[1] >= ScreenUtils2.getScreenHeight() && locations[1] + viewHeight >= ScreenUtils2.getDisplayHeight()) {
            return
        }
        cancelVisibilityTimer(holder, "onViewVisible")
        // Report the exposure only if the item is still attached after the delay
        holder.visibilityDisposable = RxSchedulers.mainThread().scheduleDirect({
            if (isHolderAttached(holder)) {
                // An item detached from the adapter has NO_POSITION, so it is neither marked shown
                // nor reported.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    model.isShow = true
                    listener?.trackExposure(buildTrackParams(holder, model))
                }
            }
        }, AppPrefs.getLastShownTime().toLong(), TimeUnit.MILLISECONDS)

    }

    private fun cancelVisibilityTimer(holder: ViewHolder, message: String) {
        // Disposes only a task that is still pending; a reference to an already disposed task is
        // left in place until the next schedule overwrites it.
        if (holder.visibilityDisposable?.isDisposed == false) {
            holder.visibilityDisposable?.dispose()
            holder.visibilityDisposable = null
        }
    }

    /**
     * Both keys carry the same adapter position, which is -1 (NO_POSITION) when the holder is not
     * bound to an item.
     */
    private fun buildTrackParams(holder: ViewHolder, model: FamilyRecommendUser): Map<String, Any?> {
        val params = ParamMap<String, Any?>()
        params.put("index", holder.adapterPosition)
        params.put("data_source_index", holder.adapterPosition)
        return params
    }

    private fun isHolderAttached(holder: ViewHolder): Boolean {
        // Below KITKAT, View.isAttachedToWindow is not available, so having a parent is used as
        // the attached test.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) holder.itemView.isAttachedToWindow else holder.itemView.parent != null
    }

    /**
     * Each view field is looked up lazily through bindView on first access.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The pending exposure task for this row; it is replaced on each attach of an item not yet
         * shown.
         */
        var visibilityDisposable: Disposable? = null
        val llRole: View by bindView(R.id.ll_role)
        val mBtnFollow: FollowButton by bindView(R.id.item_recommend_card_follow)
        val mImgAvatar: AvatarView by bindView(R.id.item_recommend_card_avatar)
        val mImgDelete: AppCompatImageView by bindView(R.id.item_recommend_card_delete)
        val mTvName: AppCompatTextView by bindView(R.id.item_recommend_card_username)
        val mTvReason: AppCompatTextView by bindView(R.id.item_recommend_card_reason)
        val tvPosition: TextView by bindView(R.id.txt_position)
        val txtTitle: TextView by bindView(R.id.txt_title)

    }

    /**
     * Callbacks for taps on the row's user, delete and follow controls, plus the three tracking
     * events built from buildTrackParams.
     */
    interface FamilyRecommendListener {
        fun onFollowClick(userId: String?)
        fun onUserClick(userId: String?)
        fun onDeleteClick(userId: String?)
        fun trackExposure(params: Map<String, Any?>)
        fun trackFollowClick(params: Map<String, Any?>)
        fun trackUserClick(params: Map<String, Any?>)
    }
}
