/*
 * Binds celebrity review video cards in a RecyclerView list. On bind it loads the images, the
 * reviewer and the like state into a CelebrityReviewViewHolder, then wires the clicks. Each click
 * and each recycle is forwarded to an optional ReviewCardInterAction, which performs the
 * navigation, the like request and the analytics. The delegate itself never changes the model. A
 * null interaction makes every click a no-op, apart from the network and login checks on the like
 * button.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import app.session.LoginSource
import com.airbnb.lottie.LottieAnimationView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import adapter.AdapterDelegate
import format.SizeFormatter
import transformation.BlurTransformation
import image.ImageLoader

/**
 * Every use of reviewCardInterAction is null-safe, so the delegate can render cards without any
 * interaction handler.
 */
class CelebrityReviewDelegate(private val reviewCardInterAction: ReviewCardInterAction?) : AdapterDelegate<CelebrityReviewDelegate.CelebrityReviewViewHolder, CelebrityReviewVideoModel>() {

    override fun createViewHolder(parent: ViewGroup): CelebrityReviewViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_celebrity_reviews, parent, false)
        return CelebrityReviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        // The same cover URL is loaded twice: once with a blur transformation into the background
        // image, and once unmodified into the foreground cover.
        ImageLoader.withContext(holder.back.context).load(model.coverUrl).transform(BlurTransformation(holder.back.context, 10, 4))
            .into(holder.back)
        ImageLoader.withView(holder.cover).load(model.coverUrl).into(holder.cover)

        // The reviewer may be null; the avatar, verified icon and stage name are then bound with
        // null values.
        holder.ivHeader.loadAvatar(model.reviewUser?.avatar)
        holder.ivHeader.showVerifiedIcon(model.reviewUser?.verifiedInfo?.verifiedType)

        // The review text is set only when a precomputed layout exists, so a recycled holder keeps
        // its previous text if reviewTextLayout is null.
        model.reviewTextLayout?.let { holder.tvReviewContent.setTextLayout(it) }
        holder.tvUserName.text = model.reviewUser?.stageName

        bindLikeButton(holder, model)

        // Listeners are reassigned on every bind so that they capture the model currently shown by
        // this holder.
        holder.itemView.setOnClickListener {
            onItemClick(holder, model, it)
        }
        holder.lytUserInfo.setOnClickListener {
            onUserClick(model, holder, it)
        }
        holder.tvComment.setOnClickListener {
            onCommentClick(holder, model, it)
        }
    }

    /**
     * Recycling a card is reported as the card being hidden, which pairs with the exposure
     * reported on item click.
     */
    override fun onViewRecycled(holder: CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        reviewCardInterAction?.onCardHidden(holder, model)
    }

    /**
     * Exposure is reported before the click. adapterPosition can be RecyclerView.NO_POSITION (-1)
     * if the holder is no longer attached to the adapter.
     */
    private fun onItemClick(holder: CelebrityReviewViewHolder, item: CelebrityReviewVideoModel, view: View) {
        reviewCardInterAction?.onCardExposed(holder, item)
        reviewCardInterAction?.onItemClicked(view.context, item, holder.adapterPosition)
    }

    private fun onUserClick(item: CelebrityReviewVideoModel, holder: CelebrityReviewViewHolder, view: View) {
        reviewCardInterAction?.onUserClicked(view.context, item, holder.adapterPosition)
    }

    /**
     * Tracking runs before the comment navigation callback, matching the order used for item
     * clicks.
     */
    private fun onCommentClick(holder: CelebrityReviewViewHolder, item: CelebrityReviewVideoModel, view: View) {
        reviewCardInterAction?.onCommentTracked(holder, item)
        reviewCardInterAction?.onCommentClicked(view.context, item, holder.adapterPosition)
    }

    private fun bindLikeButton(holder: CelebrityReviewViewHolder, item: CelebrityReviewVideoModel) {
        // A missing tweetBean counts as zero likes. For example, 0 shows the generic like label
        // instead of a number, while any positive count is shown through SizeFormatter.
        val likeNum = item.tweetBean?.likeNum ?: 0
        if (likeNum > 0) {
            holder.tvLikeNum.text = SizeFormatter.format(likeNum)
        } else {
            holder.tvLikeNum.text = ResourceUtils.getString(R.string.detail_action_content_like)
        }
        // The Lottie progress is set to its end (1f) for a liked tweet and its start (0f)
        // otherwise. No animation plays here; the icon only reflects the model state at bind time.
        holder.hartView.progress = if (item.tweetBean?.isLiked == true) 1f else 0f
        holder.hartView.setOnClickListener {
            onLikeClick(holder, item, it)
        }
    }

    /**
     * The steps run in a fixed order: with no network a toast is shown and nothing else happens.
     * Otherwise the login check runs, and the like tracking and toggle callbacks fire only when it
     * reports a logged-in user.
     */
    private fun onLikeClick(holder: CelebrityReviewViewHolder, item: CelebrityReviewVideoModel, view: View) {
        if (!NetworkUtils2.isNetworkAvailable(MelodiApplication.applicationComponent)) {
            ToastUtils.showShortRes(R.string.no_network_toast)
            return
        }
        LoginGuard(view.context).checkLogin(false, LoginSource.LIKE).F0 { isLogin ->
            if (isLogin) {
                reviewCardInterAction?.onLikeTracked(holder, item)
                reviewCardInterAction?.onLikeToggled(view.context, item, holder.adapterPosition)
            }
        }
    }

    /**
     * Views are resolved through bindView delegates on the inflated item_celebrity_reviews layout.
     */
    class CelebrityReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val back: ImageView by bindView(R.id.img_recording_cover)
        val cover: ImageView by bindView(R.id.img_cover)
        val lytUserInfo: View by bindView(R.id.lyt_user_info)
        val ivHeader: AvatarView by bindView(R.id.iv_review_header)
        val tvUserName: TextView by bindView(R.id.tv_review_user_name)
        val tvReviewContent: TrendTextView by bindView(R.id.tv_review_content)
        val tvComment: TextView by bindView(R.id.tv_comment)
        val hartView: LottieAnimationView by bindView(R.id.iv_review_like)
        val ivLiked: ImageView by bindView(R.id.iv_review_liked)
        val tvLikeNum: TextView by bindView(R.id.tv_like_num)
    }

    /**
     * Callbacks that take a context handle navigation or network actions with the holder's current
     * adapter position. Callbacks that take a holder are used for exposure and click analytics.
     */
    interface ReviewCardInterAction {
        fun onItemClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int)
        fun onUserClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int)
        fun onLikeToggled(context: Context?, model: CelebrityReviewVideoModel, position: Int)
        fun onCommentClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int)

        fun onCardExposed(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel)
        fun onCardHidden(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel)
        fun onLikeTracked(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel)
        fun onCommentTracked(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel)
    }
}
