/*
 * Wraps a member-row view tree and holds typed references to six of its child views, so callers do
 * not repeat lookups. An instance comes either from inflate, which inflates the layout and then
 * calls bind, or from bind on a view that is already inflated. bind resolves each child once and
 * throws as soon as one is absent. The instance keeps no state beyond these final references.
 */
package databinding;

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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_member_item.
 */
public final class CommunityMemberItemBinding implements ViewBinding {

  /**
   * Handed out by getRoot; bind builds an instance only after casting the passed view to
   * LinearLayout, so a root of another type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtEmptyTip;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final View userFollowContainer;

  @NonNull
  public final TextView txtFollow;

  private CommunityMemberItemBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull TextView txtEmptyTip, @NonNull ImageView imgAvatar, @NonNull TextView txtName, @NonNull View userFollowContainer, @NonNull TextView txtFollow) {
    this.rootView = rootView;
    this.divider = divider;
    this.txtEmptyTip = txtEmptyTip;
    this.imgAvatar = imgAvatar;
    this.txtName = txtName;
    this.userFollowContainer = userFollowContainer;
    this.txtFollow = txtFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout's own root rather than the
    // parent, while the parent still supplies layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.community_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityMemberItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before searching, so a break leaves id on the first
    // view not found. For example, if divider, txt_empty_tip and img_avatar are found but txt_name
    // is not, the message names txt_name and txt_follow is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txt_empty_tip;
      TextView txtEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyTip == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.user_follow_container;
      View userFollowContainer = ViewBindings.findChildViewById(rootView, id);
      if (userFollowContainer == null) {
        break missingId;
      }

      id = R.id.txt_follow;
      TextView txtFollow = ViewBindings.findChildViewById(rootView, id);
      if (txtFollow == null) {
        break missingId;
      }

      return new CommunityMemberItemBinding((LinearLayout) rootView, divider, txtEmptyTip, imgAvatar, txtName, userFollowContainer, txtFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
