/*
 * Binds the video post card's layout to typed view fields: inflate builds the layout and hands its
 * root to bind, which finds each required child by id and passes them all to the private
 * constructor. Lookups run in a fixed order and stop at the first missing view, which is reported
 * by its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.core.view.AspectFrameLayout;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.video_publish_bar: a post card of the stagger feed, with its cover
 * (and the video's container) at the post's ratio, the type label, the author and the reply button.
 */
public final class VideoPublishBarBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AspectFrameLayout ratioLayout;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final UserNameView userNameView;

  @NonNull
  public final ImageView replyView;

  /**
   * Only bind calls this, once all seven child lookups have succeeded, so every field is non-null;
   * rootView and cardView receive the same card.
   */
  private VideoPublishBarBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AspectFrameLayout ratioLayout, @NonNull FrameLayout videoContainer,
      @NonNull ImageView ivCover, @NonNull ImageView ivLabel, @NonNull AvatarView avatarView,
      @NonNull UserNameView userNameView, @NonNull ImageView replyView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ratioLayout = ratioLayout;
    this.videoContainer = videoContainer;
    this.ivCover = ivCover;
    this.ivLabel = ivLabel;
    this.avatarView = avatarView;
    this.userNameView = userNameView;
    this.replyView = replyView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPublishBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; inflating with true would return the parent
    // rather than the card that bind needs, so the card is added by hand. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.video_publish_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPublishBarBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that a break out of the labelled block leaves the missing view's
    // id for the error message.
    int id;
    // The root is cast before any lookup, so a root that is not a CardView fails with
    // ClassCastException rather than the missing-view error.
    missingId: {
      // The layout root is the card itself, so cardView and rootView are the same object.
      CardView cardView = (CardView) rootView;

      id = R.id.ratio_layout;
      // findChildViewById searches only below the root and returns null when no view there has the
      // id.
      AspectFrameLayout ratioLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.user_name_view;
      UserNameView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      id = R.id.reply_view;
      ImageView replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      return new VideoPublishBarBinding((CardView) rootView, cardView, ratioLayout, videoContainer,
          ivCover, ivLabel, avatarView, userNameView, replyView);
    }
    // For example, if ratio_layout and video_container are found but iv_cover is not, id is
    // R.id.iv_cover here and the message ends with the resource's full name, such as
    // "...:id/iv_cover".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
