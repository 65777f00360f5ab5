/*
 * Binds R.layout.home_party_square_fast_entry to a LinearLayout root and eight child views: icon
 * and accent images, title, count and tag texts, and two containers. inflate builds the tree from
 * the layout and passes it to bind. bind searches for each required ID in turn and returns a
 * binding only if every one is present; otherwise it throws with the resource name of the first ID
 * not found.
 */
package viewbinding;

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
 * Holds the views of R.layout.home_party_square_fast_entry.
 */
public final class HomePartySquareFastEntryBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as LinearLayout, so the view under ll_user_count must be one or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llUserCount;

  @NonNull
  public final ImageView ivAccent;

  @NonNull
  public final TextView tvCount;

  /**
   * Typed FrameLayout despite the cl prefix of its name and ID. bind requires the view under
   * cl_tag to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout clTag;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final ImageView ivTagIcon;

  private HomePartySquareFastEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull LinearLayout llUserCount, @NonNull ImageView ivAccent, @NonNull TextView tvCount, @NonNull FrameLayout clTag, @NonNull TextView tvTag, @NonNull ImageView ivTagIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.llUserCount = llUserCount;
    this.ivAccent = ivAccent;
    this.tvCount = tvCount;
    this.clTag = clTag;
    this.tvTag = tvTag;
    this.ivTagIcon = ivTagIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePartySquareFastEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePartySquareFastEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate returning the entry's own root. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.home_party_square_fast_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePartySquareFastEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so on the first null the error names that view. For
    // example, a missing tv_count leaves cl_tag, tv_tag and iv_tag_icon unsearched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ll_user_count;
      LinearLayout llUserCount = ViewBindings.findChildViewById(rootView, id);
      if (llUserCount == null) {
        break missingId;
      }

      id = R.id.iv_accent;
      ImageView ivAccent = ViewBindings.findChildViewById(rootView, id);
      if (ivAccent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.cl_tag;
      FrameLayout clTag = ViewBindings.findChildViewById(rootView, id);
      if (clTag == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.iv_tag_icon;
      ImageView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new HomePartySquareFastEntryBinding((LinearLayout) rootView, ivIcon, tvTitle, llUserCount, ivAccent, tvCount, clTag, tvTag, ivTagIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
