/*
 * Binds the header of a community post, whose views are added straight into a given parent. The
 * two-argument inflate puts the layout's views into that parent, and bind then looks up six
 * required child views under it and keeps them in final fields. The parent itself becomes the root
 * that getRoot returns, so the binding has no separate top view of its own. The lookups run in a
 * fixed order and stop at the first view not found, which ends in a NullPointerException naming
 * that view's resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.comment.ReadMoreTextView;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityPostDetailUserInfoView;

/**
 * Holds the views of R.layout.community_post_item_header.
 */
public final class CommunityPostItemHeaderBinding implements ViewBinding {

  /**
   * This is the view whose children were searched. For a binding made by inflate it is the parent
   * passed in, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CommunityPostDetailUserInfoView userInfoView;

  @NonNull
  public final ReadMoreTextView postContent;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View groupCommunity;

  @NonNull
  public final ImageView ivCommunityIcon;

  @NonNull
  public final TextView txtCommunityName;

  @NonNull
  public final TextView txtCommunityTitle;

  private CommunityPostItemHeaderBinding(@NonNull View rootView, @NonNull CommunityPostDetailUserInfoView userInfoView, @NonNull ReadMoreTextView postContent, @NonNull View groupCommunity, @NonNull ImageView ivCommunityIcon, @NonNull TextView txtCommunityName, @NonNull TextView txtCommunityTitle) {
    this.rootView = rootView;
    this.userInfoView = userInfoView;
    this.postContent = postContent;
    this.groupCommunity = groupCommunity;
    this.ivCommunityIcon = ivCommunityIcon;
    this.txtCommunityName = txtCommunityName;
    this.txtCommunityTitle = txtCommunityTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This overload attaches the inflated views to parent, so parent must be non-null, and it
    // already holds them when bind runs.
    inflater.inflate(R.layout.community_post_item_header, parent);
    // bind gets parent, not a new root, so the ids are searched among parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static CommunityPostItemHeaderBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id of the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.user_info_view;
      CommunityPostDetailUserInfoView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        // A break skips every later lookup. For example, if user_info_view is found but
        // post_content is not, id equals R.id.post_content when the block exits, and the four
        // later ids are never searched.
        break missingId;
      }

      id = R.id.post_content;
      ReadMoreTextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.group_community;
      View groupCommunity = ViewBindings.findChildViewById(rootView, id);
      if (groupCommunity == null) {
        break missingId;
      }

      id = R.id.iv_community_icon;
      ImageView ivCommunityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityIcon == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      id = R.id.txt_community_title;
      TextView txtCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityTitle == null) {
        break missingId;
      }

      return new CommunityPostItemHeaderBinding(rootView, userInfoView, postContent, groupCommunity, ivCommunityIcon, txtCommunityName, txtCommunityTitle);
    }
    // This line is reached only through a break. The resource name of id makes the message name
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
