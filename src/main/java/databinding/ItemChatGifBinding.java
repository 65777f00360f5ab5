/*
 * Wraps a row inflated from item_chat_gif and holds ten of its inner views as final fields, among
 * them a bubble layout, a title, images and a LightingAnimationView. The one-argument inflate
 * forwards to the three-argument one with no parent, and that one inflates, attaches on request
 * and calls bind. bind fetches all ten ids in field order and throws a NullPointerException naming
 * the first missing id. A layout change that drops or renames any of these views therefore fails
 * here rather than later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.view.LightingAnimationView;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

/** Holds the views of R.layout.item_chat_gif: a live chat row of a GIF a user sent, in its bubble with the bubble's light and corners. */
public final class ItemChatGifBinding implements ViewBinding {

  /**
   * The outer FrameLayout returned by getRoot; chatGifRoot below is fetched separately, by its own
   * id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout chatGifRoot;

  @NonNull
  public final RelativeLayout rlBubble;

  @NonNull
  public final ChatCommentTextView tvTitle;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LightingAnimationView animLight;

  @NonNull
  public final ImageView ivTopLeft;

  @NonNull
  public final ImageView ivTopRight;

  @NonNull
  public final ImageView ivBottomLeft;

  @NonNull
  public final ImageView ivBottomRight;

  /**
   * Private, so instances come only from bind once every lookup has passed. The arguments follow
   * the same order as the lookups.
   */
  private ItemChatGifBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout chatGifRoot, @NonNull RelativeLayout rlBubble, @NonNull ChatCommentTextView tvTitle, @NonNull ImageView ivMsg, @NonNull ImageView ivWatermark, @NonNull LightingAnimationView animLight, @NonNull ImageView ivTopLeft, @NonNull ImageView ivTopRight, @NonNull ImageView ivBottomLeft, @NonNull ImageView ivBottomRight) {
    this.rootView = rootView;
    this.chatGifRoot = chatGifRoot;
    this.rlBubble = rlBubble;
    this.tvTitle = tvTitle;
    this.ivMsg = ivMsg;
    this.ivWatermark = ivWatermark;
    this.animLight = animLight;
    this.ivTopLeft = ivTopLeft;
    this.ivTopRight = ivTopRight;
    this.ivBottomLeft = ivBottomLeft;
    this.ivBottomRight = ivBottomRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGifBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the row is returned unattached, and the inflater has no parent to
    // build layout params for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The addView below attaches only when asked, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_chat_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGifBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was missing. With
    // ten lookups only the first missing view is reported, so restoring it may reveal the next.
    missingId: {
      id = R.id.chat_gif_root;
      FrameLayout chatGifRoot = ViewBindings.findChildViewById(rootView, id);
      if (chatGifRoot == null) {
        break missingId;
      }

      id = R.id.rl_bubble;
      RelativeLayout rlBubble = ViewBindings.findChildViewById(rootView, id);
      if (rlBubble == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ChatCommentTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_watermark;
      ImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.anim_light;
      // The view at anim_light must be a LightingAnimationView or a subclass, or this assignment
      // fails with ClassCastException.
      LightingAnimationView animLight = ViewBindings.findChildViewById(rootView, id);
      if (animLight == null) {
        break missingId;
      }

      id = R.id.iv_top_left;
      ImageView ivTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeft == null) {
        break missingId;
      }

      id = R.id.iv_top_right;
      ImageView ivTopRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRight == null) {
        break missingId;
      }

      id = R.id.iv_bottom_left;
      ImageView ivBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeft == null) {
        break missingId;
      }

      id = R.id.iv_bottom_right;
      ImageView ivBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomRight == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new ItemChatGifBinding((FrameLayout) rootView, chatGifRoot, rlBubble, tvTitle, ivMsg, ivWatermark, animLight, ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
