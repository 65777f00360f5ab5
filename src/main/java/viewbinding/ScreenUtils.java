/*
 * Binds a layout with a FrameLayout root to six children. These are two ImageViews (userAvatar,
 * userVerifiedView), three TextViews (userName, userFollowStatusText, userPostTime) and a
 * FrameLayout (userFollowContainer). Either inflate overload inflates the layout and hands the
 * root to bind, which requires all six children and otherwise throws, naming the first id missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post_detail_user_info.
 */
public final class ScreenUtils implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userVerifiedView;

  /**
   * userFollowContainer and userFollowStatusText are separate fields, each found from the root;
   * bind does not check that one lies inside the other.
   */
  @NonNull
  public final FrameLayout userFollowContainer;

  @NonNull
  public final TextView userFollowStatusText;

  @NonNull
  public final TextView userPostTime;

  private ScreenUtils(@NonNull FrameLayout rootView, @NonNull ImageView userAvatar, @NonNull TextView userName, @NonNull ImageView userVerifiedView, @NonNull FrameLayout userFollowContainer, @NonNull TextView userFollowStatusText, @NonNull TextView userPostTime) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userVerifiedView = userVerifiedView;
    this.userFollowContainer = userFollowContainer;
    this.userFollowStatusText = userFollowStatusText;
    this.userPostTime = userPostTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenUtils inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenUtils inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params. The manual add below runs only when
    // attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.community_post_detail_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenUtils bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order and the first null breaks out. For instance, with both
    // user_name and user_post_time absent, the message reports user_name only.
    missingId: {
      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_verified_view;
      ImageView userVerifiedView = ViewBindings.findChildViewById(rootView, id);
      if (userVerifiedView == null) {
        break missingId;
      }

      id = R.id.user_follow_container;
      FrameLayout userFollowContainer = ViewBindings.findChildViewById(rootView, id);
      if (userFollowContainer == null) {
        break missingId;
      }

      id = R.id.user_follow_status_text;
      TextView userFollowStatusText = ViewBindings.findChildViewById(rootView, id);
      if (userFollowStatusText == null) {
        break missingId;
      }

      id = R.id.user_post_time;
      TextView userPostTime = ViewBindings.findChildViewById(rootView, id);
      if (userPostTime == null) {
        break missingId;
      }

      return new ScreenUtils((FrameLayout) rootView, userAvatar, userName, userVerifiedView, userFollowContainer, userFollowStatusText, userPostTime);
    }
    // getResourceName turns the int id into a readable name for the message; if the id itself
    // cannot be resolved, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
