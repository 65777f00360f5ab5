/*
 * Binds a ConstraintLayout root to a TextView found by tv_guide_txt and a plain View found by
 * v_divider. Both inflate overloads create the tree and defer to bind, which checks the children
 * in that order. A binding is returned only when both are present; otherwise bind throws, naming
 * the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_guide_multi_voice.
 */
public final class ItemGuideMultiVoiceBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvGuideTxt;

  /**
   * Typed as View, so any view type under v_divider is accepted and callers can only use generic
   * View methods on it.
   */
  @NonNull
  public final View vDivider;

  private ItemGuideMultiVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGuideTxt, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvGuideTxt = tvGuideTxt;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideMultiVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and no attaching, so the root carries
    // no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideMultiVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root that bind needs. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_guide_multi_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideMultiVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_guide_txt;
      // findChildViewById searches the root's descendants only.
      TextView tvGuideTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTxt == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when both children exist; the cast then requires the root to be a
      // ConstraintLayout.
      return new ItemGuideMultiVoiceBinding((ConstraintLayout) rootView, tvGuideTxt, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if v_divider is missing, id was last set to R.id.v_divider and the message names
    // that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
