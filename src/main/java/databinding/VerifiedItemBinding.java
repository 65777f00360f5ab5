/*
 * Wraps an inflated verified_item layout with three required children: an icon ImageView, a
 * description TextView and a background View. Only the three-argument inflate exists, so callers
 * always state the parent and whether to attach. It calls bind, which checks the children in order
 * and casts the root to FrameLayout.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.verified_item.
 */
public final class VerifiedItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivVerifiedIcon;

  @NonNull
  public final TextView tvVerifiedDesc;

  @NonNull
  public final View vwVerifiedBg;

  /**
   * Private, and reached only through bind after every child has been found.
   */
  private VerifiedItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivVerifiedIcon,
      @NonNull TextView tvVerifiedDesc, @NonNull View vwVerifiedBg) {
    this.rootView = rootView;
    this.ivVerifiedIcon = ivVerifiedIcon;
    this.tvVerifiedDesc = tvVerifiedDesc;
    this.vwVerifiedBg = vwVerifiedBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifiedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params at inflation, and attaching happens in
    // the next step. attachToParent true with a null parent fails with a NullPointerException on
    // addView.
    View root = inflater.inflate(R.layout.verified_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifiedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_verified_icon;
      ImageView ivVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.tv_verified_desc;
      TextView tvVerifiedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifiedDesc == null) {
        break missingId;
      }

      id = R.id.vw_verified_bg;
      View vwVerifiedBg = ViewBindings.findChildViewById(rootView, id);
      if (vwVerifiedBg == null) {
        break missingId;
      }

      return new VerifiedItemBinding((FrameLayout) rootView, ivVerifiedIcon, tvVerifiedDesc, vwVerifiedBg);
    }
    // Reached only by a break, with id naming the first of iv_verified_icon, tv_verified_desc and
    // vw_verified_bg that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
