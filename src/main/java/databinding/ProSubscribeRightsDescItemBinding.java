/*
 * Binds the same shape as the in-full rights item: a LinearLayout root holding views found by
 * R.id.icon and R.id.desc. Only the inflated layout differs, so code that sets the icon and text
 * can treat both bindings alike field by field, though they share no common type beyond
 * ViewBinding.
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
 * Holds the views of R.layout.pro_subscribe_rights_desc_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ProSubscribeRightsDescItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  private ProSubscribeRightsDescItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView desc) {
    this.rootView = rootView;
    this.icon = icon;
    this.desc = desc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProSubscribeRightsDescItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always attaches: equivalent to the three-argument overload with true, so parent must not be
   * null.
   */
  @NonNull
  public static ProSubscribeRightsDescItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ProSubscribeRightsDescItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the row root; the parent only contributes layout
    // params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.pro_subscribe_rights_desc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProSubscribeRightsDescItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast throws ClassCastException if rootView is not
      // a LinearLayout.
      return new ProSubscribeRightsDescItemBinding((LinearLayout) rootView, icon, desc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
