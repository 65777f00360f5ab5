/*
 * Binds a LinearLayout-rooted layout with a heading text, a count text and two groups, each made
 * of a LinearLayout, an icon and two texts. PreposeAlbumBinding also binds it for its sn_recommend
 * include. bind requires all ten children, checks them in a fixed order and throws for the first
 * one absent. Inflation always passes false to the inflater and attaches separately, so bind
 * always receives the layout root.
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
 * Holds the views of R.layout.prepose_incite.
 */
public final class PreposeInciteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The heading and its count are the first two ids checked in bind.
   */
  @NonNull
  public final TextView tvIncite;

  @NonNull
  public final TextView tvInciteCount;

  /**
   * By name and lookup order the rest form two groups, v0 with ivIcon0, tvText0 and tvText1, and
   * v1 with ivIcon1, tvText2 and tvText3; text indexes run 0 to 3 across both groups, while
   * container and icon indexes run 0 to 1.
   */
  @NonNull
  public final LinearLayout v0;

  @NonNull
  public final ImageView ivIcon0;

  @NonNull
  public final TextView tvText0;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvText3;

  private PreposeInciteBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIncite, @NonNull TextView tvInciteCount, @NonNull LinearLayout v0, @NonNull ImageView ivIcon0, @NonNull TextView tvText0, @NonNull TextView tvText1, @NonNull LinearLayout v1, @NonNull ImageView ivIcon1, @NonNull TextView tvText2, @NonNull TextView tvText3) {
    this.rootView = rootView;
    this.tvIncite = tvIncite;
    this.tvInciteCount = tvInciteCount;
    this.v0 = v0;
    this.ivIcon0 = ivIcon0;
    this.tvText0 = tvText0;
    this.tvText1 = tvText1;
    this.v1 = v1;
    this.ivIcon1 = ivIcon1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeInciteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeInciteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root; attaching through addView
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.prepose_incite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeInciteBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If tv_incite and tv_incite_count exist but v0 does not,
    // the break leaves id at v0 and the exception names it.
    missingId: {
      id = R.id.tv_incite;
      TextView tvIncite = ViewBindings.findChildViewById(rootView, id);
      if (tvIncite == null) {
        break missingId;
      }

      id = R.id.tv_incite_count;
      TextView tvInciteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInciteCount == null) {
        break missingId;
      }

      // v0 and v1 are assigned as LinearLayout, so a view of another class at either id throws
      // ClassCastException at the assignment.
      id = R.id.v0;
      LinearLayout v0 = ViewBindings.findChildViewById(rootView, id);
      if (v0 == null) {
        break missingId;
      }

      id = R.id.iv_icon0;
      ImageView ivIcon0 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon0 == null) {
        break missingId;
      }

      id = R.id.tv_text0;
      TextView tvText0 = ViewBindings.findChildViewById(rootView, id);
      if (tvText0 == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.v1;
      LinearLayout v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.tv_text3;
      TextView tvText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      // Constructed only when all ten children were found; the root cast requires a LinearLayout.
      return new PreposeInciteBinding((LinearLayout) rootView, tvIncite, tvInciteCount, v0, ivIcon0, tvText0, tvText1, v1, ivIcon1, tvText2, tvText3);
    }
    // Reached only through a break, so id names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
