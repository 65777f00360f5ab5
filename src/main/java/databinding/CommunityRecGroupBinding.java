/*
 * Binds a layout rooted in a LinearLayout that holds two TextViews, an ImageView and a
 * RecyclerView. inflate creates the tree detached, adds it to parent only when asked, and passes
 * it to bind. bind looks up the four children in a fixed order, and the binding is built only when
 * all of them are found. If one is not found, a NullPointerException naming it is thrown instead.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_rec_group (a group of recommended communities in the community feed).
 */
public final class CommunityRecGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTagName;

  @NonNull
  public final TextView txtMoreCommunity;

  @NonNull
  public final ImageView ivMoreCommunity;

  /**
   * Found by id only. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyPopularCommunity;

  private CommunityRecGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTagName, @NonNull TextView txtMoreCommunity, @NonNull ImageView ivMoreCommunity, @NonNull RecyclerView recyPopularCommunity) {
    this.rootView = rootView;
    this.txtTagName = txtTagName;
    this.txtMoreCommunity = txtMoreCommunity;
    this.ivMoreCommunity = ivMoreCommunity;
    this.recyPopularCommunity = recyPopularCommunity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRecGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives root parent's layout params while leaving it detached
    // until the check below.
    View root = inflater.inflate(R.layout.community_rec_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches below root, so the four ids must belong to descendants of root, not to root
    // itself.
    return bind(root);
  }

  @NonNull
  public static CommunityRecGroupBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Its value at a break names the absent view; for example it is
    // R.id.iv_more_community if the first two views are present and that one is not.
    int id;
    missingId: {
      id = R.id.txt_tag_name;
      TextView txtTagName = ViewBindings.findChildViewById(rootView, id);
      if (txtTagName == null) {
        break missingId;
      }

      id = R.id.txt_more_community;
      TextView txtMoreCommunity = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreCommunity == null) {
        break missingId;
      }

      id = R.id.iv_more_community;
      ImageView ivMoreCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreCommunity == null) {
        break missingId;
      }

      id = R.id.recy_popular_community;
      RecyclerView recyPopularCommunity = ViewBindings.findChildViewById(rootView, id);
      if (recyPopularCommunity == null) {
        break missingId;
      }

      // The cast to LinearLayout is unchecked until this point, and a root of any other class
      // throws ClassCastException.
      return new CommunityRecGroupBinding((LinearLayout) rootView, txtTagName, txtMoreCommunity, ivMoreCommunity, recyPopularCommunity);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
