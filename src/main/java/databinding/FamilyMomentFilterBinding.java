/*
 * Wraps the moment filter layout: a LinearLayout root with views for all and cover, a check image
 * for each, and confirm and close views. inflate builds the tree and hands it to bind. bind looks
 * up the six children in a fixed order, then either returns a binding holding them all or throws
 * naming the first id not found. No checked state is stored here; the binding only keeps
 * references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_moment_filter.
 */
public final class FamilyMomentFilterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so whatever view class the layout uses for this id is accepted without a
   * narrower cast; the same holds for coverLayout, confirmButton and closeButton.
   */
  @NonNull
  public final View allLayout;

  @NonNull
  public final View coverLayout;

  @NonNull
  public final View confirmButton;

  @NonNull
  public final View closeButton;

  @NonNull
  public final ImageView allCheck;

  @NonNull
  public final ImageView coverCheck;

  private FamilyMomentFilterBinding(@NonNull LinearLayout rootView, @NonNull View allLayout, @NonNull View coverLayout, @NonNull View confirmButton, @NonNull View closeButton, @NonNull ImageView allCheck, @NonNull ImageView coverCheck) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.coverLayout = coverLayout;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
    this.allCheck = allCheck;
    this.coverCheck = coverCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMomentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMomentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params; attachToParent true requires a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.family_moment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMomentFilterBinding bind(@NonNull View rootView) {
    // After a break this still names the failing lookup; e.g. with only all_layout and
    // cover_layout present, it holds R.id.confirm_button.
    int id;
    missingId: {
      id = R.id.all_layout;
      View allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      View coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.all_check;
      ImageView allCheck = ViewBindings.findChildViewById(rootView, id);
      if (allCheck == null) {
        break missingId;
      }

      id = R.id.cover_check;
      ImageView coverCheck = ViewBindings.findChildViewById(rootView, id);
      if (coverCheck == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FamilyMomentFilterBinding((LinearLayout) rootView, allLayout, coverLayout, confirmButton, closeButton, allCheck, coverCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the id's entry name, e.g. id/confirm_button in the case above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
