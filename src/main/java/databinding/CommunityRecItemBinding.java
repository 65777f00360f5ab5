/*
 * Binds a layout whose FrameLayout root holds three ImageViews and two TextViews. Either inflate
 * path ends in bind, which resolves the five child ids one after another. On success all five are
 * stored; on the first miss a NullPointerException with that view's resource name is thrown and no
 * binding is created. The fields are final and set once in the private constructor, so a binding
 * always refers to the views it was built from.
 */
package databinding;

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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_rec_item (a community cell of the community feed).
 */
public final class CommunityRecItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCommunityCover;

  /**
   * imgCommunityCover and imgCover use two separate ids, and both must be present in the tree for
   * bind to succeed.
   */
  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView ivIdFlag;

  /**
   * Declared as TextView. A view with this id of an unrelated class makes the assignment in bind
   * fail with ClassCastException.
   */
  @NonNull
  public final TextView unreadCountView;

  @NonNull
  public final TextView txtCommunityName;

  private CommunityRecItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCommunityCover, @NonNull ImageView imgCover, @NonNull ImageView ivIdFlag, @NonNull TextView unreadCountView, @NonNull TextView txtCommunityName) {
    this.rootView = rootView;
    this.imgCommunityCover = imgCommunityCover;
    this.imgCover = imgCover;
    this.ivIdFlag = ivIdFlag;
    this.unreadCountView = unreadCountView;
    this.txtCommunityName = txtCommunityName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the layout's own top view, not parent, which is why bind can cast it to FrameLayout.
    View root = inflater.inflate(R.layout.community_rec_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityRecItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_community_cover;
      ImageView imgCommunityCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCommunityCover == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // The order of the lookups decides which id is reported. If both iv_id_flag and
      // unread_count_view are absent, only iv_id_flag is named.
      id = R.id.iv_id_flag;
      ImageView ivIdFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivIdFlag == null) {
        break missingId;
      }

      id = R.id.unread_count_view;
      TextView unreadCountView = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountView == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      return new CommunityRecItemBinding((FrameLayout) rootView, imgCommunityCover, imgCover, ivIdFlag, unreadCountView, txtCommunityName);
    }
    // getResourceName gives the id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
