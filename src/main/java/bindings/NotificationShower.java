/*
 * Gives typed access to an entry view's pieces under a ConstraintLayout root: background, icon and
 * arrow images, a name text and a plain View for a red point. inflate builds
 * view_love_space_token_entry. bind requires all five children and throws on the first one
 * missing.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_love_space_token_entry.
 */
public final class NotificationShower implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as a plain View, so only generic properties such as visibility can be changed without a
   * cast.
   */
  @NonNull
  public final View viewRedPoint;

  private NotificationShower(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow, @NonNull ImageView ivBg, @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull View viewRedPoint) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.viewRedPoint = viewRedPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationShower inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationShower inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach stays false so inflate returns the entry's root; a true attachToParent then adds it
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_love_space_token_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationShower bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order arrow, background, icon, name, red point. A null breaks out with id
    // at that view, so a layout lacking both iv_bg and tv_name reports iv_bg.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new NotificationShower((ConstraintLayout) rootView, ivArrow, ivBg, ivIcon, tvName, viewRedPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
