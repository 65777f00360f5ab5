/*
 * Wraps R.layout.family_trait_label so its single text view is a field. Each inflate overload
 * builds the layout and calls bind, which finds the text by id or throws NullPointerException
 * naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_trait_label.
 */
public final class FamilyTraitLabelBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  private FamilyTraitLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyTraitLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root carries no parent-generated LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyTraitLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the root view is returned. A true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.family_trait_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyTraitLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new FamilyTraitLabelBinding((LinearLayout) rootView, labelText);
    }
    // Only one id is checked, so the name reported is always that of label_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
