/*
 * Binds a ConstraintLayout root and its single child el_add_admin. Inflating passes the root to
 * bind, which fails with the child's resource name if that child is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_group_tips. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemGroupTipsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so callers get no type-specific methods and the layout can use any view
   * type for el_add_admin.
   */
  @NonNull
  public final View elAddAdmin;

  private ItemGroupTipsBinding(@NonNull ConstraintLayout rootView, @NonNull View elAddAdmin) {
    this.rootView = rootView;
    this.elAddAdmin = elAddAdmin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; a true attachToParent needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_group_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches below rootView only; the root itself is never matched against
      // el_add_admin.
      id = R.id.el_add_admin;
      View elAddAdmin = ViewBindings.findChildViewById(rootView, id);
      if (elAddAdmin == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after the child is found, so a wrong root type
      // shows up as ClassCastException.
      return new ItemGroupTipsBinding((ConstraintLayout) rootView, elAddAdmin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With one lookup, id here is always R.id.el_add_admin.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
