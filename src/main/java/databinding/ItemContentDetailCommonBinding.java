/*
 * Binds item_content_detail_common: a LinearLayout root with six required descendants, four
 * TextViews and two ImageViews, resolved in declaration order. inflate takes a parent and an
 * attach flag and always ends in bind. bind throws with the name of the first absent view and
 * otherwise returns a holder with every field set.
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
 * Holds the views of R.layout.item_content_detail_common.
 */
public final class ItemContentDetailCommonBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivHeadPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStarlight;

  @NonNull
  public final ImageView ivStarlight;

  @NonNull
  public final TextView tvStatus;

  private ItemContentDetailCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRank, @NonNull ImageView ivHeadPhoto, @NonNull TextView tvName, @NonNull TextView tvStarlight, @NonNull ImageView ivStarlight, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.ivHeadPhoto = ivHeadPhoto;
    this.tvName = tvName;
    this.tvStarlight = tvStarlight;
    this.ivStarlight = ivStarlight;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the addView call below
   * dereferences it whenever the flag is true.
   */
  @NonNull
  public static ItemContentDetailCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content_detail_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentDetailCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_rank is checked first, so a layout missing it reports tv_rank regardless of which other
      // views are absent.
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.iv_head_photo;
      ImageView ivHeadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPhoto == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // tv_starlight and iv_starlight are separate lookups with different types. Swapping their
      // IDs in the layout would fail with ClassCastException at assignment, not with the
      // missing-view error.
      id = R.id.tv_starlight;
      TextView tvStarlight = ViewBindings.findChildViewById(rootView, id);
      if (tvStarlight == null) {
        break missingId;
      }

      id = R.id.iv_starlight;
      ImageView ivStarlight = ViewBindings.findChildViewById(rootView, id);
      if (ivStarlight == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new ItemContentDetailCommonBinding((LinearLayout) rootView, tvRank, ivHeadPhoto, tvName, tvStarlight, ivStarlight, tvStatus);
    }
    // For example, with the first three views present and tv_starlight absent, id is
    // R.id.tv_starlight here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
