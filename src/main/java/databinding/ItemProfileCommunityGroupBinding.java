/*
 * Wraps an inflated community row with a LinearLayout root, exposing a cover image and text views
 * for the community name, member count and comment count. An instance comes from inflate or from
 * bind on an existing view. inflate inflates without attaching and then attaches by hand when
 * asked. bind resolves the four children in a fixed order and throws on the first one missing.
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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.item_profile_community_group (a community row of a profile's communities).
 */
public final class ItemProfileCommunityGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView txtCommunityName;

  @NonNull
  public final TextView txtMemberCount;

  @NonNull
  public final TextView txtCommentCount;

  private ItemProfileCommunityGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView txtCommunityName, @NonNull TextView txtMemberCount, @NonNull TextView txtCommentCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.txtCommunityName = txtCommunityName;
    this.txtMemberCount = txtMemberCount;
    this.txtCommentCount = txtCommentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileCommunityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind expects to receive.
    View root = inflater.inflate(R.layout.item_profile_community_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCommunityGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the code after the block knows which view failed.
    // For example, a row missing txt_member_count reports that id, and txt_comment_count is never
    // looked up.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      id = R.id.txt_member_count;
      TextView txtMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberCount == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of another type fails here even after every
      // child was found.
      return new ItemProfileCommunityGroupBinding((LinearLayout) rootView, ivCover, txtCommunityName, txtMemberCount, txtCommentCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
