/*
 * Holds typed references to the eight child views of R.layout.community_popular_item, with ids
 * taken from the com.seldarel.community R class imported here. inflate inflates that layout,
 * optionally adds it to a parent, and hands the root to bind. bind resolves every child once in a
 * fixed order and either returns a filled binding or throws, naming the first id it could not
 * find. The fields are final and public, so callers read the views directly.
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
 * Holds the views of R.layout.community_popular_item. A popular community's row (CommunityPopularListItemComponent): cover, name, description, join button and its hot post.
 */
public final class CommunityPopularItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCommunityCover;

  @NonNull
  public final TextView txtCommunityName;

  @NonNull
  public final TextView txtCommunityDesc;

  @NonNull
  public final TextView txtJoin;

  /**
   * The only child typed as a LinearLayout; the assignment in bind casts to it, so group_hot_post
   * must stay a LinearLayout in the layout.
   */
  @NonNull
  public final LinearLayout groupHotPost;

  @NonNull
  public final ImageView imgPostIcon;

  @NonNull
  public final TextView txtPostTitle;

  @NonNull
  public final TextView txtPostShowNum;

  /**
   * Takes nine views in one fixed order, and bind must pass them in that order. Several share the
   * TextView type, so swapping two of them would still compile.
   */
  private CommunityPopularItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCommunityCover, @NonNull TextView txtCommunityName, @NonNull TextView txtCommunityDesc, @NonNull TextView txtJoin, @NonNull LinearLayout groupHotPost, @NonNull ImageView imgPostIcon, @NonNull TextView txtPostTitle, @NonNull TextView txtPostShowNum) {
    this.rootView = rootView;
    this.imgCommunityCover = imgCommunityCover;
    this.txtCommunityName = txtCommunityName;
    this.txtCommunityDesc = txtCommunityDesc;
    this.txtJoin = txtJoin;
    this.groupHotPost = groupHotPost;
    this.imgPostIcon = imgPostIcon;
    this.txtPostTitle = txtPostTitle;
    this.txtPostShowNum = txtPostShowNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPopularItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPopularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; adding to the parent happens
    // separately below, so bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.community_popular_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPopularItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_community_cover;
      ImageView imgCommunityCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCommunityCover == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      id = R.id.txt_community_desc;
      TextView txtCommunityDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityDesc == null) {
        break missingId;
      }

      id = R.id.txt_join;
      TextView txtJoin = ViewBindings.findChildViewById(rootView, id);
      if (txtJoin == null) {
        break missingId;
      }

      id = R.id.group_hot_post;
      LinearLayout groupHotPost = ViewBindings.findChildViewById(rootView, id);
      if (groupHotPost == null) {
        break missingId;
      }

      id = R.id.img_post_icon;
      ImageView imgPostIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPostIcon == null) {
        break missingId;
      }

      id = R.id.txt_post_title;
      TextView txtPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPostTitle == null) {
        break missingId;
      }

      // Last lookup; the binding is built only after it succeeds, so a layout missing only this
      // view still fails the whole bind.
      id = R.id.txt_post_show_num;
      TextView txtPostShowNum = ViewBindings.findChildViewById(rootView, id);
      if (txtPostShowNum == null) {
        break missingId;
      }

      return new CommunityPopularItemBinding((LinearLayout) rootView, imgCommunityCover, txtCommunityName, txtCommunityDesc, txtJoin, groupHotPost, imgPostIcon, txtPostTitle, txtPostShowNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
