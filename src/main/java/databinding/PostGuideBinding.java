/*
 * Binds the eight child views of a quick post card, so a caller can fill the label, description,
 * avatars, member count and button without searching the tree again. inflate builds post_guide and
 * passes its root to bind. bind resolves each id in a fixed order and stops at the first missing
 * one, throwing with its resource name. Otherwise it hands all eight views to the private
 * constructor. No one-argument inflate exists, so callers always state a parent and whether to
 * attach.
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

/**
 * Holds the views of R.layout.post_guide: a quick post's card in the stagger feed, with its label,
 * description, the first members' avatars and count, and the join button.
 */
public final class PostGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutLabel;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvDescription;

  /**
   * The three avatar fields map one to one onto iv_avatar1, iv_avatar2 and iv_avatar3, and all
   * three must exist in the layout for bind to succeed.
   */
  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final TextView tvMemberNum;

  @NonNull
  public final TextView tvButton;

  /**
   * Private, so a PostGuideBinding comes only from bind, which supplies every argument non-null.
   * Several arguments share a type, so swapping two of them would still compile but wire the wrong
   * views.
   */
  private PostGuideBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutLabel,
      @NonNull TextView tvLabel, @NonNull TextView tvDescription, @NonNull ImageView ivAvatar1,
      @NonNull ImageView ivAvatar2, @NonNull ImageView ivAvatar3, @NonNull TextView tvMemberNum,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.layoutLabel = layoutLabel;
    this.tvLabel = tvLabel;
    this.tvDescription = tvDescription;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.tvMemberNum = tvMemberNum;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.post_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, a layout missing iv_avatar2 reports iv_avatar2 and never checks iv_avatar3,
    // tv_member_num or tv_button.
    missingId: {
      id = R.id.layout_label;
      FrameLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.iv_avatar1;
      ImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar2;
      ImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar3;
      ImageView ivAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.tv_member_num;
      TextView tvMemberNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNum == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PostGuideBinding((LinearLayout) rootView, layoutLabel, tvLabel, tvDescription,
          ivAvatar1, ivAvatar2, ivAvatar3, tvMemberNum, tvButton);
    }
    // This path is reached only by a break, never by falling through, since the block ends in a
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
