/*
 * Gives typed access to the post card shown inside the publish bar: an aspect-ratio frame holding
 * the cover and a label image, and a user row with an avatar and a name. bind checks six children
 * in the order of the fields and returns only when all six are found. The root must be a
 * LinearLayout because the constructor takes one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.core.view.AspectFrameLayout;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_bar_post: the post being published, its cover with the type
 * label, and the user's row.
 */
public final class PublishBarPostBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The field types here must match the views declared in the layout. findChildViewById's result
   * is assigned to these types in bind, so a mismatch fails there with ClassCastException.
   */
  @NonNull
  public final AspectFrameLayout ratioLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final LinearLayout viewUserInfo;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final UserNameView tvUserName;

  private PublishBarPostBinding(@NonNull LinearLayout rootView,
      @NonNull AspectFrameLayout ratioLayout, @NonNull ImageView ivCover,
      @NonNull ImageView ivLabel, @NonNull LinearLayout viewUserInfo,
      @NonNull AvatarView ivAvatar, @NonNull UserNameView tvUserName) {
    this.rootView = rootView;
    this.ratioLayout = ratioLayout;
    this.ivCover = ivCover;
    this.ivLabel = ivLabel;
    this.viewUserInfo = viewUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishBarPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated LinearLayout itself. When attachToParent is true it is
    // added to parent afterwards, and parent then must not be null.
    View root = inflater.inflate(R.layout.publish_bar_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishBarPostBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so the throw below can name the first missing view;
    // the views after it are then not looked up.
    missingId: {
      id = R.id.ratio_layout;
      AspectFrameLayout ratioLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratioLayout == null) {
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

      id = R.id.view_user_info;
      LinearLayout viewUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      UserNameView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new PublishBarPostBinding((LinearLayout) rootView, ratioLayout, ivCover, ivLabel,
          viewUserInfo, ivAvatar, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
