/*
 * Wraps an inflated user_view layout and eleven required children: the PAGView fields
 * speakingAnimView and invite, an avatar FrameLayout, five ImageViews, a background View, a name
 * LinearLayout and a name TextView. inflate builds and optionally attaches the view tree, then
 * passes the root to bind. bind resolves each child by id and only then constructs the holder, so
 * no partly filled instance can exist. The root must be a FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;
import org.libpag.PAGView;

/** Holds the views of R.layout.user_view: a heartbeat chorus user (HeartbeatChorusUserView). */
public final class UserViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final PAGView speakingAnimView;
  @NonNull
  public final FrameLayout userAvatarLayout;
  @NonNull
  public final ImageView ivUserAvatar;
  @NonNull
  public final View vMatchingBg;
  @NonNull
  public final ImageView userMatchingAvatar;
  @NonNull
  public final PAGView invite;
  @NonNull
  public final ImageView heartbeatChorusMute;
  @NonNull
  public final ImageView ibUserFollow;
  @NonNull
  public final LinearLayout nameLayout;
  @NonNull
  public final ImageView userGender;
  @NonNull
  public final TextView tvUserName;

  private UserViewBinding(@NonNull FrameLayout rootView, @NonNull PAGView speakingAnimView, @NonNull FrameLayout userAvatarLayout, @NonNull ImageView ivUserAvatar, @NonNull View vMatchingBg, @NonNull ImageView userMatchingAvatar, @NonNull PAGView invite, @NonNull ImageView heartbeatChorusMute, @NonNull ImageView ibUserFollow, @NonNull LinearLayout nameLayout, @NonNull ImageView userGender, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.speakingAnimView = speakingAnimView;
    this.userAvatarLayout = userAvatarLayout;
    this.ivUserAvatar = ivUserAvatar;
    this.vMatchingBg = vMatchingBg;
    this.userMatchingAvatar = userMatchingAvatar;
    this.invite = invite;
    this.heartbeatChorusMute = heartbeatChorusMute;
    this.ibUserFollow = ibUserFollow;
    this.nameLayout = nameLayout;
    this.userGender = userGender;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root, not the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from speaking_anim_view to tv_user_name. The first missing id
    // breaks out with id still set to it, and later ids are never tried.
    missingId: {
      id = R.id.speaking_anim_view;
      // findChildViewById returns the view typed to the variable, so a view of the wrong class
      // under this id fails with ClassCastException here rather than with the missing-view error.
      PAGView speakingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (speakingAnimView == null) {
        break missingId;
      }

      id = R.id.user_avatar_layout;
      FrameLayout userAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarLayout == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.v_matching_bg;
      View vMatchingBg = ViewBindings.findChildViewById(rootView, id);
      if (vMatchingBg == null) {
        break missingId;
      }

      id = R.id.user_matching_avatar;
      ImageView userMatchingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userMatchingAvatar == null) {
        break missingId;
      }

      id = R.id.invite;
      PAGView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.heartbeat_chorus_mute;
      ImageView heartbeatChorusMute = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatChorusMute == null) {
        break missingId;
      }

      id = R.id.ib_user_follow;
      ImageView ibUserFollow = ViewBindings.findChildViewById(rootView, id);
      if (ibUserFollow == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.user_gender;
      ImageView userGender = ViewBindings.findChildViewById(rootView, id);
      if (userGender == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }
      // The root cast is the last check, so a non-FrameLayout root fails here only after all
      // eleven lookups succeed.
      return new UserViewBinding((FrameLayout) rootView, speakingAnimView, userAvatarLayout, ivUserAvatar, vMatchingBg, userMatchingAvatar, invite, heartbeatChorusMute, ibUserFollow, nameLayout, userGender, tvUserName);
    }
    // Example: a layout without name_layout gets past the first eight lookups and throws with a
    // message ending in id/name_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
