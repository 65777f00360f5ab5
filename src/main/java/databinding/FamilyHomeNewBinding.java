/*
 * Wraps the family home page's frame layout, which has no child view to look up, so the binding
 * keeps only its root. inflate builds the tree, optionally adds it to a parent and passes it to
 * bind, which just casts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_new. The family home page's frame: family_home_container holds the FamilyHomeNewFragment that the activity shows.
 */
public final class FamilyHomeNewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private FamilyHomeNewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.family_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeNewBinding bind(@NonNull View rootView) {
    // No lookups are made, so the only failure is a ClassCastException when the root is not a
    // FrameLayout.
    return new FamilyHomeNewBinding((FrameLayout) rootView);
  }
}
