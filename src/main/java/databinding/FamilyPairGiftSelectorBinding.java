/*
 * Wraps the pair gift selector layout: a LinearLayout root split into left and right halves, each
 * a LinearLayout with a family icon, a family name and an arrow frame. inflate builds the tree and
 * hands it to bind. bind looks up all four left views and then all four right views, returning a
 * binding with all eight or throwing with the first id not found. The two halves have the same
 * shape, so code filling one side can mirror the other by swapping the Left and Right fields.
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
 * Holds the views of R.layout.family_pair_gift_selector.
 */
public final class FamilyPairGiftSelectorBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The left half's container; its icon, name and arrow views are looked up under rootView, not
   * under this view, so bind does not check that they sit inside it.
   */
  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final ImageView ivFamilyIconLeft;

  @NonNull
  public final TextView tvFamilyNameLeft;

  @NonNull
  public final FrameLayout flArrowLeft;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final ImageView ivFamilyIconRight;

  @NonNull
  public final TextView tvFamilyNameRight;

  @NonNull
  public final FrameLayout flArrowRight;

  private FamilyPairGiftSelectorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutLeft, @NonNull ImageView ivFamilyIconLeft, @NonNull TextView tvFamilyNameLeft, @NonNull FrameLayout flArrowLeft, @NonNull LinearLayout layoutRight, @NonNull ImageView ivFamilyIconRight, @NonNull TextView tvFamilyNameRight, @NonNull FrameLayout flArrowRight) {
    this.rootView = rootView;
    this.layoutLeft = layoutLeft;
    this.ivFamilyIconLeft = ivFamilyIconLeft;
    this.tvFamilyNameLeft = tvFamilyNameLeft;
    this.flArrowLeft = flArrowLeft;
    this.layoutRight = layoutRight;
    this.ivFamilyIconRight = ivFamilyIconRight;
    this.tvFamilyNameRight = tvFamilyNameRight;
    this.flArrowRight = flArrowRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyPairGiftSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyPairGiftSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params; with attachToParent true, addView runs on it, so it
    // must be non-null.
    View root = inflater.inflate(R.layout.family_pair_gift_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyPairGiftSelectorBinding bind(@NonNull View rootView) {
    // After a break this holds the failing id; e.g. if every left view exists but layout_right
    // does not, it is R.id.layout_right and the right side's other views are never searched.
    int id;
    missingId: {
      id = R.id.layout_left;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.iv_family_icon_left;
      ImageView ivFamilyIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIconLeft == null) {
        break missingId;
      }

      id = R.id.tv_family_name_left;
      TextView tvFamilyNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNameLeft == null) {
        break missingId;
      }

      id = R.id.fl_arrow_left;
      FrameLayout flArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (flArrowLeft == null) {
        break missingId;
      }

      // The right half starts here, in the same order as the left: container, icon, name, arrow.
      id = R.id.layout_right;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.iv_family_icon_right;
      ImageView ivFamilyIconRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIconRight == null) {
        break missingId;
      }

      id = R.id.tv_family_name_right;
      TextView tvFamilyNameRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNameRight == null) {
        break missingId;
      }

      id = R.id.fl_arrow_right;
      FrameLayout flArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (flArrowRight == null) {
        break missingId;
      }

      // Built only after all eight lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FamilyPairGiftSelectorBinding((LinearLayout) rootView, layoutLeft, ivFamilyIconLeft, tvFamilyNameLeft, flArrowLeft, layoutRight, ivFamilyIconRight, tvFamilyNameRight, flArrowRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the id's name in package:type/entry form, ending with e.g.
    // id/layout_right.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
