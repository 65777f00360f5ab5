/*
 * Finds the thirteen required views of the feed action bar layout under its LinearLayout root and
 * keeps them on final fields. inflate creates the tree and delegates to bind. FeedItemBinding.bind
 * also calls bind on the action bar include it finds, so a missing view here surfaces while
 * binding a whole feed item. Lookups run in declaration order and stop at the first absent ID,
 * which the exception names.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.layout_feed_action_bar: the recording card's action bar: avatar (its live animation), follow, like, comment, gift, share. */
public final class LayoutFeedActionBarBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * This field and lavFollow are looked up as LottieAnimationView, so the views under those IDs
   * must be that class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lavAvatarLive;

  @NonNull
  public final LottieAnimationView lavFollow;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLikeNum;

  /**
   * Comment and share each have a LinearLayout field besides their icon and count; like and gift
   * have only icon and count.
   */
  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final TextView tvCommentNum;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvGiftNum;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvShareNum;

  /**
   * Private; only bind creates instances, after all thirteen lookups.
   */
  private LayoutFeedActionBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull LottieAnimationView lavAvatarLive, @NonNull LottieAnimationView lavFollow, @NonNull ImageView ivLike, @NonNull TextView tvLikeNum, @NonNull LinearLayout llComment, @NonNull ImageView ivComment, @NonNull TextView tvCommentNum, @NonNull ImageView ivGift, @NonNull TextView tvGiftNum, @NonNull LinearLayout llShare, @NonNull ImageView ivShare, @NonNull TextView tvShareNum) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.lavAvatarLive = lavAvatarLive;
    this.lavFollow = lavFollow;
    this.ivLike = ivLike;
    this.tvLikeNum = tvLikeNum;
    this.llComment = llComment;
    this.ivComment = ivComment;
    this.tvCommentNum = tvCommentNum;
    this.ivGift = ivGift;
    this.tvGiftNum = tvGiftNum;
    this.llShare = llShare;
    this.ivShare = ivShare;
    this.tvShareNum = tvShareNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout parameters only. Attaching is done by hand after inflation, and
   * with attachToParent true parent must not be null.
   */
  @NonNull
  public static LayoutFeedActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feed_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedActionBarBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so that the throw after the block can name it.
    int id;
    // Every null lookup breaks to the code after this block. For example, with tv_comment_num
    // absent, seven lookups succeed, id is R.id.tv_comment_num, and the message names it.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lav_avatar_live;
      LottieAnimationView lavAvatarLive = ViewBindings.findChildViewById(rootView, id);
      if (lavAvatarLive == null) {
        break missingId;
      }

      id = R.id.lav_follow;
      LottieAnimationView lavFollow = ViewBindings.findChildViewById(rootView, id);
      if (lavFollow == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_num;
      TextView tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_gift_num;
      TextView tvGiftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNum == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_share_num;
      TextView tvShareNum = ViewBindings.findChildViewById(rootView, id);
      if (tvShareNum == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to LinearLayout here, and this
      // cast is what FeedItemBinding's action bar include must satisfy.
      return new LayoutFeedActionBarBinding((LinearLayout) rootView, ivAvatar, lavAvatarLive, lavFollow, ivLike, tvLikeNum, llComment, ivComment, tvCommentNum, ivGift, tvGiftNum, llShare, ivShare, tvShareNum);
    }
    // The resource name of the failing ID completes the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
